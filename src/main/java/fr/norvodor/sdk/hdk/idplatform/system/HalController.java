package fr.norvodor.sdk.hdk.idplatform.system;

import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import fr.norvodor.sdk.hdk.idplatform.DeviceType;
import fr.norvodor.sdk.hdk.idplatform.IdPlatformDevice;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.helpers.CpcApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the hal binder interface. Each query turns a RemoteException into an empty list, null,
 * false or an ERROR result instead of throwing.
 */
public final class HalController {
    private static final String TAG = "HalController";
    private final IHal hal;
    /**
     * Keyed by DeviceType ordinal and holding one device per type. It is filled lazily by init and
     * never cleared.
     */
    private SparseArray<IdPlatformDevice> devices;


    HalController(IHal hal) {
        devices = new SparseArray<>();
        this.hal = hal;
    }

    /**
     * Get a list of all available usb devices
     *
     * @return List of usb devices
     */
    public List<IdPlatformDevice> getUsbDeviceList() {
        List<IdPlatformDevice> usbDeviceList;
        try {
            usbDeviceList = idListToDeviceList(hal.getUsbDeviceList());
        } catch (RemoteException e) {
            e.printStackTrace();
            usbDeviceList = new ArrayList<>();
        }
        return usbDeviceList;
    }

    /**
     * Get a list of all spi devices
     *
     * @return List of spi devices
     */
    public List<IdPlatformDevice> getSpiDeviceList() {
        List<IdPlatformDevice> spiDeviceList;
        try {
            spiDeviceList = idListToDeviceList(hal.getSpiDeviceList());
        } catch (RemoteException e) {
            e.printStackTrace();
            spiDeviceList = new ArrayList<>();
        }
        return spiDeviceList;
    }

    /**
     * Get a list of all uart devices
     *
     * @return List of uart devices
     */
    public List<IdPlatformDevice> getUartDeviceList() {
        List<IdPlatformDevice> uartDeviceList;
        try {
            uartDeviceList = idListToDeviceList(hal.getUartDeviceList());
        } catch (RemoteException e) {
            e.printStackTrace();
            uartDeviceList = new ArrayList<>();
        }
        return uartDeviceList;
    }

    /**
     * Get the active uart device
     *
     * @return The active uart device
     */
    public IdPlatformDevice getUartDevice() {
        IdPlatformDevice ret = null;
        try {
            ret = IdPlatformDevice.getDeviceFromId(hal.getActiveUartDevice());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Get a list of all available devices
     * Including usb, uart and spi devices
     *
     * @return List of all available devices
     */
    public List<IdPlatformDevice> getAllDevices() {
        List<IdPlatformDevice> allDevices = new ArrayList<>();
        // Order matters for the type cache. When two devices share a type, init keeps the last
        // one, so a UART device replaces a USB or SPI device of the same type.
        allDevices.addAll(getUsbDeviceList());
        allDevices.addAll(getSpiDeviceList());
        allDevices.addAll(getUartDeviceList());
        return allDevices;
    }

    /**
     * Set the power of a device
     *
     * @param type type of the device
     * @param on   true to power on, false otherwise
     * @return {@link CpcResult.RESULT}
     */
    public CpcResult.RESULT powerDevice(DeviceType type, boolean on) {
        IdPlatformDevice device = getDeviceFromType(type);
        return setPower(device, on);
    }

    /**
     * Get a device from its type
     *
     * @param type type of the device
     * @return {@link IdPlatformDevice} corresponding to the given type
     */
    public IdPlatformDevice getDeviceFromType(DeviceType type) {
        // A miss rebuilds the cache from the hal, so a type with no device queries the hal again
        // on every call.
        IdPlatformDevice device = devices.get(type.ordinal());
        if (device == null) {
            init();
            device = devices.get(type.ordinal());
        }
        return device;
    }

    /**
     * Set the power of a device
     *
     * @param device {@link IdPlatformDevice}
     * @param on     true to power on, false otherwise
     * @return {@link CpcResult.RESULT}
     */
    public CpcResult.RESULT setPower(IdPlatformDevice device, boolean on) {
        CpcResult.RESULT result = CpcResult.RESULT.OK;

        // getDeviceFromType returns null for an absent type, so powerDevice ends here with
        // INVALID_PARAM.
        if (device == null) {
            Log.e(TAG, "Device not available");
            result = CpcResult.RESULT.INVALID_PARAM;
        } else {
            try {
                switch (device.getInterfaceType()) {
                    case Usb:
                        // The id passed is the one recorded by the last lookup of this constant.
                        // It is empty if the constant was never looked up.
                        hal.setPowerUsb(device.getId(), on);
                        break;

                    case Uart:
                        hal.setPowerUart(device.getId(), on);
                        break;

                    case Spi:
                        hal.setPowerSpi(device.getId(), on);
                        break;

                    // Reached for Unknown interfaces such as NFC, for which the hal offers no
                    // power call.
                    default:
                        String msg = "Cannot power " + device + ", interface is " + device.getInterfaceType();
                        Log.w(TAG, msg);
                        result = CpcResult.RESULT.ERROR.setMessage(msg);
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                result = CpcResult.RESULT.ERROR.setCause(e);
            }
        }

        return result;
    }

    /**
     * Get the power state of a device
     *
     * @param device {@link IdPlatformDevice}
     * @return true if device is powered on, false otherwise
     */
    public boolean getPower(IdPlatformDevice device) {
        // Stays false when the interface has no power call or the remote call fails, so false does
        // not prove the device is off.
        boolean power = false;

        try {
            switch (device.getInterfaceType()) {
                case Usb:
                    power = hal.getPowerUsb(device.getId());
                    break;

                case Uart:
                    power = hal.getPowerUart(device.getId());
                    break;

                case Spi:
                    power = hal.getPowerSpi(device.getId());
                    break;

                default:
                    Log.w(TAG, "Cannot get power from " + device + ", interface is " + device.getInterfaceType());
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return power;
    }

    /**
     * Convert a list of string ids of devices to a list of {@link IdPlatformDevice}
     *
     * @param idList list of string ids
     * @return List of {@link IdPlatformDevice}
     */
    private List<IdPlatformDevice> idListToDeviceList(List<String> idList) {
        List<IdPlatformDevice> devices = new ArrayList<>();
        // Ids the enum does not know are dropped, so the result may be shorter than idList.
        for (String id : idList) {
            IdPlatformDevice device = IdPlatformDevice.getDeviceFromId(id);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Fills the type-to-device cache from all available devices
     */
    private void init() {
        // Called only on a cache miss. Entries already cached are overwritten, not removed.
        for (IdPlatformDevice device : getAllDevices()) {
            if (device == null) {
                continue;
            }
            Log.i(TAG, device.getType() + " is " + device);
            devices.put(device.getType().ordinal(), device);
        }
    }


    /**
     * This function can block until ready. The calling thread shall be a Android Background thread
     * Detect if hal-service is ready and idplatform initialized
     *
     * @return true if hal component is ready
     */
    boolean waitingForBeingReady() {
        // The hal call can block, so it is refused on the UI thread.
        if (CpcApp.isUiThread()) {
            throw new IllegalThreadStateException("Do not call waitingForBeingReady() from UI thread");
        }
        boolean isReady = false;
        try {
            isReady = hal.waitingForBeingReady();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isReady;
    }
}
