/*
 * Binds to an external SIM switch service so the active SIM slot can be read and changed through
 * its remote interface. The constructor starts the bind, the connection callback stores the
 * interface, and setActive and getActive use it afterwards. dispose ends the binding.
 */
package fr.norvodor.sdk.hdk.cone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.askey.simswitchservice.ISimSwitchAPI;

@Deprecated
public class Sim {
    private static final String SIM_SWITCH_SERVICE = "com.askey.simswitchservice.SimSwitchService";

    private ISimSwitchAPI mISimSwitchAPI = null;
    private final Context mContext;

    /**
     * The interface stays null until the service connects and goes back to null on disconnect.
     */
    private final ServiceConnection sConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mISimSwitchAPI = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Toast.makeText(mContext, "Connected!!!", Toast.LENGTH_SHORT).show();
            mISimSwitchAPI = ISimSwitchAPI.Stub.asInterface(service);
        }
    };

    public enum Slot {
        One,
        Two,
        Unknown
    }

    /**
     * Binding is asynchronous, so the remote interface is not yet usable when the constructor
     * returns.
     */
    public Sim(Context ctx) {
        mContext = ctx;
        Intent intent = new Intent(SIM_SWITCH_SERVICE);
        intent.setPackage(SIM_SWITCH_SERVICE);
        mContext.bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
    }

    public void dispose() {
        mContext.unbindService(sConnection);
    }

    public void setActive(Context ctx, Slot sim) throws NullPointerException, RemoteException {
        // Any slot other than One, Unknown included, selects slot 2.
        int simToActivate = (sim == Slot.One) ? 1 : 2;
        // Throws NullPointerException if the service has not connected yet or has disconnected.
        mISimSwitchAPI.setActiveSim(simToActivate);
    }

    public Slot getActive(Context ctx) {
        Intent intent = new Intent(SIM_SWITCH_SERVICE);
        intent.setPackage(SIM_SWITCH_SERVICE);
        ServiceConnection probe = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        ctx.bindService(intent, probe, Context.BIND_AUTO_CREATE);
        // 0 means no answer: it stays 0 when the interface is null or the call throws, and maps to
        // Unknown below.
        int simActive = 0;
        try {
            // Reads through the interface bound in the constructor; the probe's callbacks do
            // nothing.
            ISimSwitchAPI api = mISimSwitchAPI;
            if (api != null) {
                simActive = api.getActiveSim();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ctx.unbindService(probe);
        switch (simActive) {
            case 1:
                return Slot.One;
            case 2:
                return Slot.Two;
            default:
                return Slot.Unknown;

        }
    }
}
