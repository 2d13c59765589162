/*
 * Holds fixed string identifiers for hardware devices and for permission names, exposed as public
 * static final constants with no methods or state. Most device identifiers pair a model token with
 * an interface suffix (UART, USB or SPI, often numbered), and callers compare these strings rather
 * than creating instances.
 */
package com.drabelia.library;

/**
 * Only constants are declared, so the class is used through static references and instances carry
 * nothing.
 */
public class ID2MPDevices
{

    public final static String DEVICE_IRIS = "IRIS";
    public final static String DEVICE_NFC = "NFC";


    /**
     * Each barcode model appears in two variants that differ only in the trailing UART1 or UART2,
     * so code choosing between them must match the full string.
     */
    public final static String DEVICE_AD002_BARCODE_UART1 = "AD002_BARCODE_UART1";
    public final static String DEVICE_AD002_BARCODE_UART2 = "AD002_BARCODE_UART2";
    public final static String DEVICE_SD_02_BARCODE_UART1 = "SD_02_BARCODE_UART1";
    public final static String DEVICE_SD_02_BARCODE_UART2 = "SD_02_BARCODE_UART2";

    /**
     * From here, many models come in a group of three whose values end in USB1, USB2 and USB3, and
     * the group members differ only in that final digit.
     */
    public final static String DEVICE_FS89H_USB1 = "FS89H_USB1";
    public final static String DEVICE_FS89H_USB2 = "FS89H_USB2";
    public final static String DEVICE_FS89H_USB3 = "FS89H_USB3";

    public final static String DEVICE_FS81H_USB1 = "FS81H_USB1";
    public final static String DEVICE_FS81H_USB2 = "FS81H_USB2";
    public final static String DEVICE_FS81H_USB3 = "FS81H_USB3";

    public final static String DEVICE_SFU_S21_USB1 = "SFU_S21_USB1";
    public final static String DEVICE_SFU_S21_USB2 = "SFU_S21_USB2";
    public final static String DEVICE_SFU_S21_USB3 = "SFU_S21_USB3";

    public final static String DEVICE_NEXT_USB1 = "NEXT_USB1";
    public final static String DEVICE_NEXT_USB2 = "NEXT_USB2";
    public final static String DEVICE_NEXT_USB3 = "NEXT_USB3";

    public final static String DEVICE_CBM_USB1 = "CBM_USB1";
    public final static String DEVICE_CBM_USB2 = "CBM_USB2";
    public final static String DEVICE_CBM_USB3 = "CBM_USB3";


    /**
     * Only this model and TCE_Tx1 also have an SPI variant, with no number after SPI.
     */
    public final static String DEVICE_NEXT_SPI = "NEXT_SPI";

    public final static String DEVICE_LF1_USB1 = "LF1_USB1";
    public final static String DEVICE_LF1_USB2 = "LF1_USB2";
    public final static String DEVICE_LF1_USB3 = "LF1_USB3";

    public final static String DEVICE_TCE_Tx1_USB1 = "TCE_Tx1_USB1";
    public final static String DEVICE_TCE_Tx1_USB2 = "TCE_Tx1_USB2";
    public final static String DEVICE_TCE_Tx1_USB3 = "TCE_Tx1_USB3";
    
    public final static String DEVICE_TCE_Tx1_SPI = "TCE_Tx1_SPI";
    public final static String DEVICE_MRZ_USB1 = "MRZ_USB1";
    public final static String DEVICE_MRZ_USB2 = "MRZ_USB2";
    public final static String DEVICE_MRZ_USB3 = "MRZ_USB3";

    public final static String DEVICE_SCR_USB1 = "SCR_USB1";
    public final static String DEVICE_SCR_USB2 = "SCR_USB2";
    public final static String DEVICE_SCR_USB3 = "SCR_USB3";



    public final static String DEVICE_AU9560_SPI = "AU9560_SPI";

    public final static String DEVICE_HID_UART1 = "HID_UART1";
    public final static String DEVICE_HID_UART2 = "HID_UART2";
    /**
     * The VB3 suffix follows UART2, so a test on the prefix HID_UART2 would match both of these
     * values.
     */
    public final static String DEVICE_HID_UART2_VB3 = "HID_UART2_VB3";

    /**
     * The value is USB_HOST without the USB4 in the constant's name, so the stored string must be
     * matched by its value, not its name.
     */
    public final static String DEVICE_USB_HOST_USB4 = "USB_HOST";

    /**
     * Because new String creates a separate object, == against an equal literal is false; these
     * permission values need equals for comparison.
     */
    public final static String FINGERPRINT_PERMISSION = new String("com.drabelia.permissions.FINGERPRINT");
    public final static String MRZ_PERMISSION = new String("com.drabelia.permissions.MRZ");
    public final static String SCR_PERMISSION = new String("com.drabelia.permissions.SCR");
    public final static String BARCODE_PERMISSION = new String("com.drabelia.permissions.BARCODE");
    
    
}
