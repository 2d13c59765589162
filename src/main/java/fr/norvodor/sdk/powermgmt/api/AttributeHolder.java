/*
 * Holds the PowerMgmt settings as public mutable fields, filled through PowerMgmtFactory's
 * setters. checkParams requires exactly four of them: peripheral types, manufacturers, models and
 * interfaces. If any are null, it logs and throws one InvalidParameterException naming all of
 * them. The context, notifier, sleep times and device type are never checked here.
 */
package fr.norvodor.sdk.powermgmt.api;

import android.content.Context;
import android.util.Log;

import fr.norvodor.sdk.powermgmt.PowerMgmt;
import fr.norvodor.sdk.powermgmt.PowerMgmtFactory;
import fr.norvodor.sdk.powermgmt.PowerUtilsNotifier;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public final class AttributeHolder {

    private static final String TAG = "PowerMgmtAttr";

    public Context context = null;
    public PowerUtilsNotifier notifier = null;
    public PowerMgmt.PeripheralTypes peripheralTypes = null;
    public PowerMgmt.Manufacturers manufacturers = null;
    public PowerMgmt.Models models = null;
    public PowerMgmt.Interfaces interfaces = null;
    public long timeToSleepAfterPowerOn = 0;
    public long timeToSleepAfterPowerOff = 0;
    /**
     * The factory's build and getPowerMgmtSingle methods set this before handing the holder on.
     */
    public PowerMgmtFactory.Device type;

    /**
     * This is package-private, so only code in the api package can run the check.
     */
    void checkParams() {
        ArrayList<String> notSet = new ArrayList<>();

        if (peripheralTypes == null) {
            notSet.add("Peripheral type");
        }

        if (manufacturers == null) {
            notSet.add("Manufacturers");
        }

        if (models == null) {
            notSet.add("Models");
        }

        if (interfaces == null) {
            notSet.add("Interface");
        }

        if (notSet.size() != 0) {
            StringBuilder sb = new StringBuilder("Not set : ");
            for (String ns : notSet) {
                sb.append(ns).append(", ");
            }
            // This strips the trailing ", ". For example, with manufacturers and models null, the
            // message becomes "Not set : Manufacturers, Models".
            sb.replace(sb.length() - 2, sb.length(), "");
            Log.e(TAG, sb.toString());
            throw new InvalidParameterException(sb.toString());
        }
    }
}
