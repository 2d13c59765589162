// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the kinds of reader
// measurement that Reader reports through OnDataReceivedListener. Written from Reader's callers.
package fr.norvodor.sdk.agrident;

public enum ReaderInformation {
    AMPLITUDE,
    RSSI,
    AVERAGE_FDX_RSSI,
    AVERAGE_HDX_RSSI,
    AVERAGE_HDX_FREQ,
    RF_STATE
}
