package fr.norvodor.sdk.hdk.cone;

import android.content.Context;

import fr.norvodor.sdk.hdk.input.GpioInput;
import fr.norvodor.sdk.hdk.internal.BaseGpioPort;
import fr.norvodor.sdk.hdk.internal.BaseGpioPortManager;
import fr.norvodor.sdk.hdk.system.GpioConnector;
import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.helpers.CpcOs;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Access to the expansion port and barcode GPIOs. Instances are only built through GpioManager,
 * because the constructor is private.
 */
public final class GpioPort extends BaseGpioPort {

    /**
     * Pin Up
     */
    public static final boolean PIN_UP = true;
    /**
     * Pin Down
     */
    public static final boolean PIN_DOWN = false;

    private static final String TAG = "GpioPort";
    /**
     * Pin names are appended to one of these prefixes, for example "/dev/EXTERNAL_PORT_" + "COUT1"
     * gives "/dev/EXTERNAL_PORT_COUT1".
     */
    private static final String C_ONE_PREFIX = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_";
    private static final String C_ONE_2_PREFIX = "/dev/EXTERNAL_PORT_";

    private static final String BARCODE_SCAN_POWER_GPIO_FILE = "/sys/kernel/debug/askey_gpio/barcode/barcode_power_gpio_output";
    private static final String BARCODE_SCAN_TRIGGER_GPIO_FILE = "/sys/kernel/debug/askey_gpio/barcode/barcode_trigger_gpio_output";
    private static final String BARCODE_SCAN_WAKEUP_GPIO_FILE = "/sys/kernel/debug/askey_gpio/barcode/barcode_wakeup_gpio_output";
    private static final String BARCODE_SCAN_READ_GOOD_GPIO_FILE = "/sys/kernel/debug/askey_gpio/barcode/barcode_readgood_gpio_input";
    private static final String EXTERNAL_COUT1_GPIO_FILE = "COUT1";
    private static final String EXTERNAL_COUT2_GPIO_FILE = "COUT2";
    private static final String EXTERNAL_COUT3_GPIO_FILE = "COUT3";
    private static final String EXTERNAL_COUT4_GPIO_FILE = "COUT4";
    private static final String EXTERNAL_EN_FILE = "EN";
    /**
     * Full path used as is, without the device prefix, so it is the same on every device type.
     */
    private static final String USB_ID_SW = "/dev/USB_ID_SW";
    private static final String EXTERNAL_USB_EN_FILE = "USB_EN";
    private static final String EXTERNAL_CINPUT1_GPIO_FILE = "CINPUT1";
    private static final String EXTERNAL_CINPUT2_GPIO_FILE = "CINPUT2";
    private static final String EXTERNAL_CINPUT3_GPIO_FILE = "CINPUT3";
    private static final String EXTERNAL_CINPUT4_GPIO_FILE = "CINPUT4";
    private static final String EXTERNAL_CINPUT4_GPIO_FILE_CONE2 = "/dev/EXTERNAL_PORT_CINPUT4";
    private static final String EXTERNAL_INPUT_FILE = "INPUT";


    /**
     * Chosen once when the class loads. Every pin path in this class is built from it, except the
     * barcode files and USB_ID_SW.
     */
    private static String gpioPrefix = initPrefix();

    private static String initPrefix() {
        if (CpcOs.isConeN()) {
            return C_ONE_2_PREFIX;
        } else {
            return C_ONE_PREFIX;
        }
    }

    private final Context context;

    private GpioPort(GpioConnector gpioConnector, Context ctx) {
        super(gpioConnector);
        // The application context is kept instead of the caller's context. It is passed to
        // UsbGpioPort when pin 3 is switched off.
        context = ctx.getApplicationContext();
    }


    /**
     * Observe DIN4 and notifie down - up or up - down transitions.
     * To stop observing, just cancel the subscription
     *
     * @param ctx        Android context
     * @param scanPeriod Scrutation period
     * @param unit       Unit of scrutation period
     * @return an observable to watch DIN4 change
     */
    public static Observable<Boolean> observeInputPin4(final Context ctx, long scanPeriod, TimeUnit unit) {
        // Built from the same device prefix as getInPin4, so both read the same file.
        String path = gpioPrefix + EXTERNAL_CINPUT4_GPIO_FILE;

        return GpioInput.getInputObservable(ctx, path, scanPeriod, unit);
    }


    /**
     * Singleton through a holder class: INSTANCE is created the first time get() is called, and
     * the JVM's class initialisation makes that thread safe.
     */
    public static final class GpioManager extends BaseGpioPortManager<GpioPort> {

        private static final String TAG = "GpioManager";

        private GpioManager() {
        }

        public static GpioManager get() {
            return Holder.INSTANCE;
        }

        @Override
        protected GpioPort getGpioPort(final Context ctx, GpioConnector gpioConnector) {
            // The only place the private GpioPort constructor is called.
            return new GpioPort(gpioConnector, ctx);
        }

        private static final class Holder {
            private static final GpioManager INSTANCE = new GpioManager();
        }
    }

    /**
     * Set barcode power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setBarcodeScanPower(boolean powr) {
        return gpioConnector.setPower(BARCODE_SCAN_POWER_GPIO_FILE, powr);
    }

    /**
     * Get barcode power
     *
     * @return Current power state
     */
    public boolean getBarcodeScanPower() {
        return gpioConnector.getPower(BARCODE_SCAN_POWER_GPIO_FILE);
    }

    /**
     * Set barcode trigger power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setBarcodeScanTrigger(boolean powr) {
        // The trigger line is driven inverted: a logical on writes false to the file.
        return gpioConnector.setPower(BARCODE_SCAN_TRIGGER_GPIO_FILE, !powr);
    }

    /**
     * Get barcode trigger power
     *
     * @return Current power state
     */
    public boolean getBarcodeScanTrigger() {
        // Inverted to match setBarcodeScanTrigger, so a value set here reads back as the same
        // logical state.
        return !gpioConnector.getPower(BARCODE_SCAN_TRIGGER_GPIO_FILE, true);
    }

    /**
     * Set barcode wakeup power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setBarcodeScanWakeup(boolean powr) {
        // Wakeup is driven inverted like the trigger: a logical on writes false.
        return gpioConnector.setPower(BARCODE_SCAN_WAKEUP_GPIO_FILE, !powr);
    }

    /**
     * Get barcode wakeup power
     *
     * @return Current power state
     */
    public boolean getBarcodeScanWakeup() {
        // Inverted to match setBarcodeScanWakeup.
        return !gpioConnector.getPower(BARCODE_SCAN_WAKEUP_GPIO_FILE, true);
    }

    /**
     * Indicate if a barcode was well read
     *
     * @return true if barcode was well read, false otherwise
     */
    public boolean getBarcodeReadGood() {
        // A good read is signalled by 0. Any other value returns false.
        return (gpioConnector.getGpio(BARCODE_SCAN_READ_GOOD_GPIO_FILE) == 0);
    }

    /**
     * Set Pin 1 power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPin1(boolean powr) {
        return gpioConnector.setPower(gpioPrefix + EXTERNAL_COUT1_GPIO_FILE, powr);
    }

    /**
     * Set Pin 2 power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPin2(boolean powr) {
        return gpioConnector.setPower(gpioPrefix + EXTERNAL_COUT2_GPIO_FILE, powr);
    }

    /**
     * Set Pin 3 power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPin3(boolean powr) {
        // UsbGpioPort is notified before pin 3 is written, and whatever the result of that write.
        // Switching pin 3 on sends no notification.
        if (!powr)
            UsbGpioPort.get().onPowerOff(context);
        return gpioConnector.setPower(gpioPrefix + EXTERNAL_COUT3_GPIO_FILE, powr);
    }

    /**
     * Set Pin 4 power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPin4(boolean powr) {
        return gpioConnector.setPower(gpioPrefix + EXTERNAL_COUT4_GPIO_FILE, powr);
    }

    /**
     * Set EN pin power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPinEn(boolean powr) {
        return gpioConnector.setPower(gpioPrefix + EXTERNAL_EN_FILE, powr);
    }

    /**
     * Set USB EN pin power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPinUsbEn(boolean powr) {
        return gpioConnector.setPower(gpioPrefix + EXTERNAL_USB_EN_FILE, powr);
    }

    /**
     * Set USB ID SW pin power
     * PIN_UP : On
     * PIN_DOWN : Off
     *
     * @param powr Power state
     * @return a {@link CpcResult.RESULT} if succeed or not
     */
    public CpcResult.RESULT setPinUsbIdSw(boolean powr) {
        return gpioConnector.setPower(USB_ID_SW, powr);
    }

    /**
     * Get Pin 1 state
     *
     * @return true if power is on, false if not
     */
    public boolean  getOutPin1() {
        return gpioConnector.getPower(gpioPrefix + EXTERNAL_COUT1_GPIO_FILE);
    }

    /**
     * Get Pin 2 state
     *
     * @return true if power is on, false if not
     */
    public boolean getOutPin2() {
        return gpioConnector.getPower(gpioPrefix + EXTERNAL_COUT2_GPIO_FILE);
    }

    /**
     * Get Pin 3 state
     *
     * @return true if power is on, false if not
     */
    public boolean getOutPin3() {
        return gpioConnector.getPower(gpioPrefix + EXTERNAL_COUT3_GPIO_FILE);
    }

    /**
     * Get Pin 4 state
     *
     * @return true if power is on, false if not
     */
    public boolean getOutPin4() {
        return gpioConnector.getPower(gpioPrefix + EXTERNAL_COUT4_GPIO_FILE);
    }

    /**
     * Get EN pin state
     *
     * @return true if power is on, false if not
     */
    public boolean getOutPinEn() {
        return gpioConnector.getPower(gpioPrefix + EXTERNAL_EN_FILE);
    }

    /**
     * Get Input pin value
     *
     * @return true if value is 1, false if value is 0
     */
    public boolean getInPin1() {
        // True only when the read value is exactly 1. Any other value reads as false.
        return (gpioConnector.getGpio(gpioPrefix + EXTERNAL_CINPUT1_GPIO_FILE) == 1);
    }

    /**
     * Get Input pin value
     *
     * @return true if value is 1, false if value is 0
     */
    public boolean getInPin2() {
        return (gpioConnector.getGpio(gpioPrefix + EXTERNAL_CINPUT2_GPIO_FILE) == 1);
    }

    /**
     * Get Input pin value
     *
     * @return true if value is 1, false if value is 0
     */
    public boolean  getInPin3() {
        return (gpioConnector.getGpio(gpioPrefix + EXTERNAL_CINPUT3_GPIO_FILE) == 1);
    }

    /**
     * Get Input pin value
     *
     * @return true if value is 1, false if value is 0
     */
    public boolean  getInPin4() {
        return (gpioConnector.getGpio(gpioPrefix + EXTERNAL_CINPUT4_GPIO_FILE) == 1);
    }

    /**
     * Get DIN pin value
     *
     * @return true if value is 1, false if value is 0
     */
    public boolean getInPinInput() {
        return (gpioConnector.getGpio(gpioPrefix + EXTERNAL_INPUT_FILE) == 1);
    }

}
