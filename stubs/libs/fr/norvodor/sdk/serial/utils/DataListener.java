// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): receives what
// SerialThreadListener reads. Written from its caller.
package fr.norvodor.sdk.serial.utils;

public interface DataListener {

    void onDataReceived(byte[] data);
}
