// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): a USB vendor and
// product id pair; -1 for either means "not a USB device". Written from the SDK's callers.
package fr.norvodor.sdk.utils.usb;

public class UsbId {

    /** No USB id. */
    public static final UsbId NONE = new UsbId(-1, -1);

    private final int vid;
    private final int pid;

    public UsbId(int vid, int pid) {
        this.vid = vid;
        this.pid = pid;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    /** True when both ids are set. */
    public boolean isUsb() {
        return vid >= 0 && pid >= 0;
    }

    @Override
    public String toString() {
        return String.format("%04x:%04x", vid, pid);
    }
}
