/*
 * Translates between two descriptions of a peripheral: a quadruple of enum identifiers (peripheral
 * type, manufacturer, model, interface) and an IdPlatformDevice that is found by a string id such
 * as "CBM_USB2". The forward path runs peripheralIdsToIdPlatformDevice, then fpToIdPlatformDevice,
 * then modelAndInterfaceToDevice. Each step narrows the enums until a fixed id string is handed to
 * IdPlatformDevice.getDeviceFromId. The reverse path, idPlatformDeviceToIds, matches the device's
 * id string directly against the same set of ids and builds an IdsHolder. The class holds no
 * state, so calls need no ordering and the methods can be used from any thread.
 */
package fr.norvodor.sdk.powermgmt.idplatform.identifiers;

import fr.norvodor.sdk.hdk.idplatform.IdPlatformDevice;
import fr.norvodor.sdk.powermgmt.api.IdsHolder;

public final class Converter {

    /**
     * The private constructor blocks instantiation, so every member is reached statically.
     */
    private Converter() {
    }

    /**
     * Only the FingerPrint peripheral type leads to a lookup, and every other type returns null. A
     * null peripheralType throws NullPointerException, because a Java switch on an enum
     * dereferences it.
     */
    public static IdPlatformDevice peripheralIdsToIdPlatformDevice(PeripheralTypesIdPlatform peripheralType,
                                                                   ManufacturersIdPlatform manufacturer,
                                                                   ModelsIdPlatform model,
                                                                   InterfacesIdPlatform interfac) {
        switch (peripheralType) {
            case FingerPrint:
                return fpToIdPlatformDevice(manufacturer, model, interfac);
            default:
                break;
        }
        // Reached for each non-FingerPrint type, including Ocr. So a quadruple produced by
        // idPlatformDeviceToIds for an "MRZ_..." id maps back to null here.
        return null;
    }

    /**
     * Never returns null, because ids that are not listed fall through to an all-None holder. For
     * example, a device whose id is "LF1_USB2" yields (Dermalog, FingerPrint, LF1, Usb2). The
     * IdsHolder constructor takes manufacturer first and peripheral type second, which differs
     * from the argument order of peripheralIdsToIdPlatformDevice.
     */
    public static IdsHolder idPlatformDeviceToIds(IdPlatformDevice device) {
        // The String switch compares ids with equals, so matching is exact and case-sensitive:
        // "cbm_usb1" falls to the all-None result. A null device, or a null id, throws
        // NullPointerException.
        switch (device.getId()) {
            case "NEXT_USB1":
                // Several entries carry manufacturer None, for example TCE_Tx1, SFU_S21 and SCR.
                // fpToIdPlatformDevice returns null for None, so those quadruples do not lead back
                // to a device through peripheralIdsToIdPlatformDevice.
                return new IdsHolder(ManufacturersIdPlatform.NextBiometrics, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.Next, InterfacesIdPlatform.Usb1);
            case "TCE_Tx1_USB1":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.TCE_Tx1, InterfacesIdPlatform.Usb1);
            case "CBM_USB1":
                return new IdsHolder(ManufacturersIdPlatform.Morpho, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.CBM, InterfacesIdPlatform.Usb1);
            case "SFU_S21_USB1":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.SFU_S21, InterfacesIdPlatform.Usb1);
            case "MRZ_USB1":
                // The "MRZ" ids are the only entries typed Ocr instead of FingerPrint, and they
                // map to the model constant MZR.
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.Ocr, ModelsIdPlatform.MZR, InterfacesIdPlatform.Usb1);
            case "SCR_USB1":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.SCR, InterfacesIdPlatform.Usb1);
            case "LF1_USB1":
                return new IdsHolder(ManufacturersIdPlatform.Dermalog, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.LF1, InterfacesIdPlatform.Usb1);
            case "FS89H_USB1":
                return new IdsHolder(ManufacturersIdPlatform.Futronic, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.FS89H, InterfacesIdPlatform.Usb1);
            case "FS81H_USB1":
                return new IdsHolder(ManufacturersIdPlatform.Futronic, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.FS81H, InterfacesIdPlatform.Usb1);

            case "NEXT_USB2":
                return new IdsHolder(ManufacturersIdPlatform.NextBiometrics, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.Next, InterfacesIdPlatform.Usb2);
            case "TCE_Tx1_USB2":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.TCE_Tx1, InterfacesIdPlatform.Usb2);
            case "CBM_USB2":
                return new IdsHolder(ManufacturersIdPlatform.Morpho, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.CBM, InterfacesIdPlatform.Usb2);
            case "SFU_S21_USB2":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.SFU_S21, InterfacesIdPlatform.Usb2);
            case "MRZ_USB2":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.Ocr, ModelsIdPlatform.MZR, InterfacesIdPlatform.Usb2);
            case "SCR_USB2":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.SCR, InterfacesIdPlatform.Usb2);
            case "LF1_USB2":
                return new IdsHolder(ManufacturersIdPlatform.Dermalog, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.LF1, InterfacesIdPlatform.Usb2);
            case "FS89H_USB2":
                return new IdsHolder(ManufacturersIdPlatform.Futronic, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.FS89H, InterfacesIdPlatform.Usb2);
            case "FS81H_USB2":
                return new IdsHolder(ManufacturersIdPlatform.Futronic, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.FS81H, InterfacesIdPlatform.Usb2);

            case "NEXT_USB3":
                return new IdsHolder(ManufacturersIdPlatform.NextBiometrics, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.Next, InterfacesIdPlatform.Usb3);
            case "TCE_Tx1_USB3":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.TCE_Tx1, InterfacesIdPlatform.Usb3);
            case "CBM_USB3":
                return new IdsHolder(ManufacturersIdPlatform.Morpho, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.CBM, InterfacesIdPlatform.Usb3);
            case "SFU_S21_USB3":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.SFU_S21, InterfacesIdPlatform.Usb3);
            case "MRZ_USB3":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.Ocr, ModelsIdPlatform.MZR, InterfacesIdPlatform.Usb3);
            case "SCR_USB3":
                return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.SCR, InterfacesIdPlatform.Usb3);
            case "LF1_USB3":
                return new IdsHolder(ManufacturersIdPlatform.Dermalog, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.LF1, InterfacesIdPlatform.Usb3);
            case "FS89H_USB3":
                return new IdsHolder(ManufacturersIdPlatform.Futronic, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.FS89H, InterfacesIdPlatform.Usb3);
            case "FS81H_USB3":
                return new IdsHolder(ManufacturersIdPlatform.Futronic, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.FS81H, InterfacesIdPlatform.Usb3);

            case "NEXT_SPI":
                // Spi appears only for the Next model. This matches the single Spi branch in
                // modelAndInterfaceToDevice.
                return new IdsHolder(ManufacturersIdPlatform.NextBiometrics, PeripheralTypesIdPlatform.FingerPrint, ModelsIdPlatform.Next, InterfacesIdPlatform.Spi);
        }

        // The fallback for any id not listed above. Callers can test for
        // PeripheralTypesIdPlatform.None to detect an unrecognised device.
        return new IdsHolder(ManufacturersIdPlatform.None, PeripheralTypesIdPlatform.None, ModelsIdPlatform.None, InterfacesIdPlatform.None);
    }

    /**
     * The manufacturer acts only as a gate. The four accepted manufacturers delegate identically,
     * and any other value, such as None, returns null. The model is never checked against the
     * manufacturer. For example, Morpho with FS81H and Usb2 still resolves to the "FS81H_USB2"
     * device.
     */
    private static IdPlatformDevice fpToIdPlatformDevice(ManufacturersIdPlatform manufacturer,
                                                         ModelsIdPlatform model,
                                                         InterfacesIdPlatform interfac) {
        switch (manufacturer) {
            case Morpho:
                return modelAndInterfaceToDevice(model, interfac);
            case Futronic:
                return modelAndInterfaceToDevice(model, interfac);
            case Dermalog:
                return modelAndInterfaceToDevice(model, interfac);
            case NextBiometrics:
                return modelAndInterfaceToDevice(model, interfac);
        }

        return null;
    }

    /**
     * A nested switch picks one hard-coded id per model and interface pair; for example, (LF1,
     * Usb3) gives "LF1_USB3". An interface with no case under the model breaks out of the outer
     * switch and reaches the final null. The MZR model resolves to ids spelled "MRZ_...". A null
     * model or a null interface throws NullPointerException.
     */
    private static IdPlatformDevice modelAndInterfaceToDevice(ModelsIdPlatform model,
                                                              InterfacesIdPlatform interfac) {
        switch (model) {
            case CBM:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("CBM_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("CBM_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("CBM_USB3");
                }
                // Reached when CBM is paired with an interface other than Usb1, Usb2 or Usb3, such
                // as Spi or None. The method then returns null.
                break;
            case FS81H:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("FS81H_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("FS81H_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("FS81H_USB3");
                }
                break;
            case FS89H:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("FS89H_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("FS89H_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("FS89H_USB3");
                }
                break;
            case LF1:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("LF1_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("LF1_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("LF1_USB3");
                }
                break;
            case MZR:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("MRZ_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("MRZ_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("MRZ_USB3");
                }
                break;
            case SCR:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("SCR_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("SCR_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("SCR_USB3");
                }
                break;
            case SFU_S21:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("SFU_S21_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("SFU_S21_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("SFU_S21_USB3");
                }
                break;
            case TCE_Tx1:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("TCE_Tx1_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("TCE_Tx1_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("TCE_Tx1_USB3");
                }
                break;
            case Next:
                switch (interfac) {
                    case Usb1:
                        return IdPlatformDevice.getDeviceFromId("NEXT_USB1");
                    case Usb2:
                        return IdPlatformDevice.getDeviceFromId("NEXT_USB2");
                    case Usb3:
                        return IdPlatformDevice.getDeviceFromId("NEXT_USB3");
                    // Next is the only model with a Spi branch, so (Next, Spi) resolves to
                    // "NEXT_SPI", while Spi with any other model returns null.
                    case Spi:
                        return IdPlatformDevice.getDeviceFromId("NEXT_SPI");
                }
                break;
            // The None model, and any model constant without a case, end in the null result below.
            case None:
                break;
        }

        return null;
    }
}
