// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): a mutable box that
// lets a callback hand a value back to the waiting caller (settings.Nfc). Written from the callers.
package fr.norvodor.sdk.utils.core;

public final class CpcHolder<T> {
    private volatile T value;

    public CpcHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
