package fr.norvodor.sdk.hdk.idplatform;

/**
 * Each constant's ordinal is the key in the HalController per-type cache, which holds one device
 * per type.
 */
public enum DeviceType {
    /**
     * Barcode scanner
     */
    Barcode,
    /**
     * Biometric fingerprint scanner
     */
    FingerPrint,
    /**
     * Optical Character Recognition device
     */
    Ocr,
    /**
     * RFID antenna
     */
    Rfid,
    /**
     * SmartCard reader
     */
    SmartCard,
    /**
     * Usb host
     */
    Usb
}
