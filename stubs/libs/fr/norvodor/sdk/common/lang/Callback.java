// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): one-value callback.
// Written from the SDK's callers (settings.Nfc).
package fr.norvodor.sdk.common.lang;

public interface Callback<T> {

    void onCallBack(T value);
}
