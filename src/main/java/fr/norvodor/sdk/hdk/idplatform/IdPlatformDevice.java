/*
 * Catalogs the hardware devices the platform knows, each tied to a DeviceType, a bus
 * InterfaceType, a UsbId and the hardware id strings under which the HAL may report it.
 * getDeviceFromId scans the constants in declaration order and returns the first whose id list
 * holds the given string, recording that string on the constant. HalController then passes that
 * recorded id back to the HAL when switching power. Because enum constants are singletons, the
 * recorded id is shared by every holder and the last matching lookup wins.
 */
package fr.norvodor.sdk.hdk.idplatform;

import fr.norvodor.sdk.utils.core.CpcString;
import fr.norvodor.sdk.utils.usb.UsbId;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum IdPlatformDevice {
    /** CBM USB fingerprint reader */
    CBM(DeviceType.FingerPrint, InterfaceType.Usb, "CBM_USB1", "CBM_USB2", "CBM_USB3"),
    /** FS81H USB fingerprint reader */
    FS81H(DeviceType.FingerPrint, InterfaceType.Usb, "FS81H_USB1", "FS81H_USB2", "FS81H_USB3"),
    /** FS89H USB fingerprint reader */
    FS89H(DeviceType.FingerPrint, InterfaceType.Usb, "FS89H_USB1", "FS89H_USB2", "FS89H_USB3"),
    /** LF1 USB fingerprint reader */
    LF1(DeviceType.FingerPrint, InterfaceType.Usb, "LF1_USB1", "LF1_USB2", "LF1_USB3"),
    /** MRZ Optical Character Reader */
    MRZ(DeviceType.Ocr, InterfaceType.Usb, "MRZ_USB1", "MRZ_USB2", "MRZ_USB3"),
    /** NEXT USB fingerprint reader */
    NEXT(DeviceType.FingerPrint, InterfaceType.Usb, "NEXT_USB1", "NEXT_USB2", "NEXT_USB3"),
    /** NEXT SPI fingerprint reader */
    NEXT_SPI(DeviceType.FingerPrint, InterfaceType.Spi, "NEXT_SPI"),
    /** ACS smartcard reader */
    SCR_ACS(DeviceType.SmartCard, InterfaceType.Usb, new UsbId(1839, 37068), "SCR_USB1", "SCR_USB2", "SCR_USB3"),
    /** SFU_S21 USB fingerprint reader */
    SFU_S21(DeviceType.FingerPrint, InterfaceType.Usb, new UsbId(5841,1032), "SFU_S21_USB1", "SFU_S21_USB2", "SFU_S21_USB3"),
    /** Tx1 Usb fingerprint reader*/
    TCE_Tx1(DeviceType.FingerPrint, InterfaceType.Usb, "TCE_Tx1_USB1", "TCE_Tx1_USB2", "TCE_Tx1_USB3"),
    /** Tx1 SPI fingerprint reader*/
    TCE_Tx1_SPI(DeviceType.FingerPrint, InterfaceType.Spi, "TCE_Tx1_SPI"),
    /** Built-in NFC antenna */
    NFC(DeviceType.Rfid, InterfaceType.Unknown, "NFC"),
    /** Hid UART antenna */
    HID(DeviceType.Rfid, InterfaceType.Uart, "HID_UART1", "HID_UART2"),
    /** Ad002 UART barcode scanner */
    AD002(DeviceType.Barcode, InterfaceType.Uart, "AD002_BARCODE_UART1", "AD002_BARCODE_UART2"),
    /** SD_02 UART barcode scanner */
    SD_02(DeviceType.Barcode, InterfaceType.Uart, "SD_02_BARCODE_UART1", "SD_02_BARCODE_UART2"),
    /** AU9560 SPI barcode scanner */
    AU9560(DeviceType.Barcode, InterfaceType.Spi, "AU9560_SPI"),
    /** Usb Host connector */
    USB_HOST(DeviceType.Usb, InterfaceType.Usb, "USB_HOST");

    private final List<String> ids;
    private final InterfaceType interfaceType;
    private final UsbId usbId;
    private final DeviceType type;
    /**
     * Starts empty until a lookup matches. For example, after getDeviceFromId("CBM_USB2") and then
     * getDeviceFromId("CBM_USB3"), CBM.getId() returns "CBM_USB3" everywhere.
     */
    private String id = "";

    IdPlatformDevice(DeviceType type, InterfaceType interfaceType, UsbId usbId, String... deviceIds) {
        this.interfaceType = interfaceType;
        // Wraps the varargs array in an unmodifiable list so callers cannot change a constant's
        // ids; getIds hands out a fresh array copy for the same reason.
        this.ids = Collections.unmodifiableList(Arrays.asList(deviceIds));
        this.type = type;
        this.usbId = usbId;
    }

    /**
     * Constants declared without a UsbId get UsbId.NONE rather than null.
     */
    IdPlatformDevice(DeviceType type, InterfaceType interfaceType, String... deviceIds) {
        this(type, interfaceType, UsbId.NONE, deviceIds);
    }

    /**
     * Returns null for a null id or one that no constant lists. On a match it has the side effect
     * of setting that constant's current id.
     */
    public static IdPlatformDevice getDeviceFromId(String id) {
        if (id == null) {
            return null;
        }
        final IdPlatformDevice[] values = IdPlatformDevice.values();
        for (IdPlatformDevice d : values) {
            if (CpcString.isStringInList(d.ids, id)) {
                d.setId(id);
                return d;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    /**
     * Package-private, so only code in this package can change the shared id.
     */
    IdPlatformDevice setId(String id) {
        this.id = id;
        return this;
    }

    public DeviceType getType() {
        return type;
    }

    public String[] getIds() {
        return ids.toArray(new String[0]);
    }

    public InterfaceType getInterfaceType() {
        return interfaceType;
    }

    public UsbId getUsbId() {
        return usbId;
    }

    @Override
    public String toString() {
        // Produces output such as "CBM [CBM_USB2]", or "NFC []" before any lookup has matched NFC.
        return super.toString() + " [" + id + "]";
    }
}
