package fr.norvodor.sdk.hdk.idplatform;

/**
 * HalController powers only Usb, Uart and Spi devices; Unknown gets an ERROR result.
 */
public enum InterfaceType {
    /** USB bus */
    Usb,
    /** UART bus */
    Uart,
    /** SPI bus */
    Spi,
    /** Unknown bus */
    Unknown;
}
