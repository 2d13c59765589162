// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): callback that
// receives an instance made asynchronously by a factory. Written from the SDK's callers.
package fr.norvodor.sdk.utils.io;

public interface InstanceListener<T> {

    void onCreated(T instance);

    void onDisposed(T instance);
}
