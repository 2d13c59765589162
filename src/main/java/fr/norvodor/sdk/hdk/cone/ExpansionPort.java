package fr.norvodor.sdk.hdk.cone;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import fr.norvodor.sdk.hdk.internal.IntentSender;
import fr.norvodor.sdk.hdk.system.Gpio;
import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Access to C-One expansion port
 */
@Deprecated
public final class ExpansionPort {
    private static final String TAG = "ExpansionPort";
    private static final String EXTERNAL_COUT1_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_COUT1";
    private static final String EXTERNAL_COUT2_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_COUT2";
    private static final String EXTERNAL_COUT3_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_COUT3";
    private static final String EXTERNAL_COUT4_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_COUT4";
    private static final String EXTERNAL_USB_EN_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_USB_EN";
    private static final String EXTERNAL_EN_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_EN";
    private static final String EXTERNAL_CINPUT1_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_CINPUT1";
    private static final String EXTERNAL_CINPUT2_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_CINPUT2";
    private static final String EXTERNAL_CINPUT3_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_CINPUT3";
    private static final String EXTERNAL_CINPUT4_GPIO_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_CINPUT4";
    private static final String EXTERNAL_INPUT_FILE = "/sys/kernel/debug/askey_gpio/external/EXTERNAL_INPUT";

    /**
     * Last seen level of each input, indexed by pin number minus one. The poller only uses index 3
     * (input 4). All start false, so a first read of true on input 4 is broadcast as a change.
     */
    private final boolean[] mInputVal = new boolean[4];

    /**
     * Constants to identify GPIO
     */
    public static final int EXTERNAL_GPIO_1 = 1;
    public static final int EXTERNAL_GPIO_2 = 2;
    public static final int EXTERNAL_GPIO_3 = 3;
    public static final int EXTERNAL_GPIO_4 = 4;
    /**
     * EN and INPUT use numbers far outside 1..4 so they never match a numbered pin. setPin and
     * getPinState accept EN; only getPin accepts INPUT.
     */
    public static final int EXTERNAL_GPIO_EN = 10000;
    public static final int EXTERNAL_GPIO_INPUT = 10001;

    public static final int PIN_UP = 1;
    public static final int PIN_DOWN = 0;

    private static final int READ_RATE = 500;

    private final Object mutex = new Object();
    private int mRefreshTime = READ_RATE;
    private boolean pollingEnabled = false;
    private Context mNotifCtx = null;
    private Thread mPollingThread = null;

    // Runnable object
    private final Runnable run = new Runnable() {
        @Override
        public void run() {

            // The loop only ends at the top of an iteration, so a stop request takes effect after
            // the current sleep and at most one more read.
            while (true) {
                if (!pollingEnabled) {
                    return;
                }

                // The read, compare, update and broadcast all run under the mutex, so
                // enableInputChangeNotif cannot swap mNotifCtx or the period in the middle of a
                // step.
                synchronized (mutex) {
                    boolean newVal = getPin(EXTERNAL_GPIO_4);
                    if (newVal != mInputVal[3]) {
                        Log.d(TAG, "Input 4 state change old : " + mInputVal[3] + ", new : " + newVal);
                        mInputVal[3] = newVal;
                        sendBroadcastInputStateChange(4, newVal);

                    }
                }
                // Sleeping outside the lock keeps enableInputChangeNotif from blocking for a whole
                // period. An interrupt is only logged and polling continues; only pollingEnabled
                // stops the loop.
                try {
                    Thread.sleep(mRefreshTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Set the power on an external pin
     *
     * @param ctx  Android context
     * @param num  Pin number (use constants : EXTERNAL_GPIO_XXX)
     * @param powr Pin power value (true : up, false : down)
     * @return Success or not
     */
    public static CpcResult.RESULT setPin(Context ctx, int num, boolean powr) {
        // Numbers 1..4 write the COUT output files and EN writes the enable file. Any other
        // number, including EXTERNAL_GPIO_INPUT, returns INVALID_PARAM without touching a file.
        Gpio gpio = new Gpio(ctx);

        switch (num) {
            case EXTERNAL_GPIO_1:
                return gpio.setPower(EXTERNAL_COUT1_GPIO_FILE, powr);
            case EXTERNAL_GPIO_2:
                return gpio.setPower(EXTERNAL_COUT2_GPIO_FILE, powr);
            case EXTERNAL_GPIO_3:
                return gpio.setPower(EXTERNAL_COUT3_GPIO_FILE, powr);
            case EXTERNAL_GPIO_4:
                return gpio.setPower(EXTERNAL_COUT4_GPIO_FILE, powr);
            case EXTERNAL_GPIO_EN:
                return gpio.setPower(EXTERNAL_EN_FILE, powr);
            default:
                return CpcResult.RESULT.INVALID_PARAM;
        }
    }

    /**
     * Get the power of input pin
     *
     * @param num Pin number (use constants : EXTERNAL_GPIO_XXX)
     * @return Power state (true : up, false : down)
     */
    public static boolean getPin(int num) {
        // Reads the CINPUT input files, not the outputs. The result is true only when the read
        // value is exactly 1. An unknown number, including EN, returns false, the same as a low
        // pin.
        switch (num) {
            case EXTERNAL_GPIO_1:
                return (Gpio.getGpio(EXTERNAL_CINPUT1_GPIO_FILE) == 1);
            case EXTERNAL_GPIO_2:
                return (Gpio.getGpio(EXTERNAL_CINPUT2_GPIO_FILE) == 1);
            case EXTERNAL_GPIO_3:
                return (Gpio.getGpio(EXTERNAL_CINPUT3_GPIO_FILE) == 1);
            case EXTERNAL_GPIO_4:
                return (Gpio.getGpio(EXTERNAL_CINPUT4_GPIO_FILE) == 1);
            case EXTERNAL_GPIO_INPUT:
                return (Gpio.getGpio(EXTERNAL_INPUT_FILE) == 1);
            default:
                return false;
        }
    }

    /**
     * Get the power of output pin
     *
     * @param num Pin number (use constants : EXTERNAL_GPIO_XXX)
     * @return Power state (true : up, false : down)
     */
    public static boolean getPinState(Context ctx, int num) {
        // Reads back the output side (COUT/EN). An unknown number returns false, the same as a low
        // pin.
        Gpio gpio = new Gpio(ctx);

        switch (num) {
            case EXTERNAL_GPIO_1:
                return gpio.getPower(EXTERNAL_COUT1_GPIO_FILE);
            case EXTERNAL_GPIO_2:
                return gpio.getPower(EXTERNAL_COUT2_GPIO_FILE);
            case EXTERNAL_GPIO_3:
                return gpio.getPower(EXTERNAL_COUT3_GPIO_FILE);
            case EXTERNAL_GPIO_4:
                return gpio.getPower(EXTERNAL_COUT4_GPIO_FILE);
            case EXTERNAL_GPIO_EN:
                return gpio.getPower(EXTERNAL_EN_FILE);
            default:
                return false;
        }
    }

    /**
     * Send an intent to notify a pin state change
     *
     * @param ctx Android context
     * @param lvl true : logic 1, false : logic 0
     */
    public static void sendIntentGpio1(Context ctx, boolean lvl) {
        IntentSender.sendIntent(ctx, "EXTERNAL_GPIO_1", lvl);
    }

    /**
     * Send an intent to notify a pin state change
     *
     * @param ctx Android context
     * @param lvl true : logic 1, false : logic 0
     */
    public static void sendIntentGpio2(Context ctx, boolean lvl) {
        IntentSender.sendIntent(ctx, "EXTERNAL_GPIO_2", lvl);
    }

    /**
     * Send an intent to notify a pin state change
     *
     * @param ctx Android context
     * @param lvl true : logic 1, false : logic 0
     */
    public static void sendIntentGpio3(Context ctx, boolean lvl) {
        IntentSender.sendIntent(ctx, "EXTERNAL_GPIO_3", lvl);
    }

    /**
     * Send an intent to notify a pin state change
     *
     * @param ctx Android context
     * @param lvl true : logic 1, false : logic 0
     */
    public static void sendIntentGpio4(Context ctx, boolean lvl) {
        IntentSender.sendIntent(ctx, "EXTERNAL_GPIO_4", lvl);
    }

    /**
     * Send an intent to notify a pin state change
     *
     * @param ctx Android context
     * @param lvl true : logic 1, false : logic 0
     */
    public static void sendIntentGpioEn(Context ctx, boolean lvl) {
        IntentSender.sendIntent(ctx, "EXTERNAL_GPIO_EN", lvl);
    }

    /**
     * Notify input pin state changed
     */
    private void sendBroadcastInputStateChange(int inputNumber, boolean pinVal) {
        // Nothing is sent until enableInputChangeNotif has stored a context. The EXTERNAL_GPIO
        // extra is the 1-based input number, for example 4 for index 3.
        if (mNotifCtx != null) {
            Intent intent = new Intent("fr.norvodor.broadcast.inputstatechange");
            intent.putExtra("EXTERNAL_GPIO", inputNumber);
            intent.putExtra("PIN_VAL", pinVal);
            mNotifCtx.sendBroadcast(intent);
        }
    }

    /**
     * Enable input change notification
     * Launch a polling thread that will check input change with 500ms period
     *
     * @param ctx    Android context
     * @param enable Enable polling
     */
    public void enableInputChangeNotif(Context ctx, boolean enable) {
        enableInputChangeNotif(ctx, enable, READ_RATE);
    }

    /**
     * Enable input change notification
     * Launch a polling thread that will check input change with the specified period
     *
     * @param ctx         Android context
     * @param enable      Enable polling
     * @param refreshTime Specify the polling period
     */
    public void enableInputChangeNotif(Context ctx, boolean enable, int refreshTime) {
        // All three fields are set together under the mutex, so the poller sees either the old set
        // or the new one.
        synchronized (mutex) {
            mRefreshTime = refreshTime;
            mNotifCtx = ctx;
            pollingEnabled = enable;
        }
        // Every call with enable true starts another thread. Only the latest thread is kept in
        // mPollingThread for the join below.
        if (enable) {
            mPollingThread = new Thread(run);
            mPollingThread.start();
        } else {
            // The join blocks the caller until the poller sees pollingEnabled false, up to about
            // one refresh period. If polling was never enabled, there is nothing to join.
            if (mPollingThread != null) {
                try {
                    mPollingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
