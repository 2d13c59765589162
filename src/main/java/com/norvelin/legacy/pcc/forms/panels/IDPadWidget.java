/*
 * Keypad for entering a cow ID that forces its activity into portrait. getDecimalValue turns the
 * entered text into an ID, expanding dotted short forms through the herd and returning -1 for
 * blank or unresolved entries. The dot key tries the typed number against each source farm of the
 * herd: no match plays a not-found sound, one match is entered at once, and several open a picker
 * activity.
 */
package com.norvelin.legacy.pcc.forms.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

import java.util.ArrayList;

public class IDPadWidget extends KeyPadWidget {

    private Context localContext;

    /**
     * Class Constructor
     *
     * @param context
     * @param kpl
     */
    public IDPadWidget(final Context context, final KeyPadWidget.KeyPadListener kpl) {
        super(context, kpl);
        this.localContext = context;
        // The context must be an Activity; orientation is locked as soon as the pad is built.
        final Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.norvelin.legacy.pcc.forms.panels.KeyPadWidget#getDecimalValue()
     */
    @Override
    public double getDecimalValue() {
        // no decimal digit entry on this keypad, will return an ID number
        final String widgetValue = getTextValue();

        if ((widgetValue != null) && (widgetValue.trim().length() != 0)) {
            // process entered cow ID, as long as it is not empty
            final PCC application = (PCC) getContext().getApplicationContext();

            if (application.getHerd() == null) {
                // Without a herd the raw text is parsed as it stands, with no dot expansion.
                return Double.parseDouble(widgetValue);
            } else {
                final String value = application.getHerd().expandDotID(widgetValue);
                // A null or blank expansion counts as invalid and yields -1.
                if ((value != null) && (value.trim().length() != 0)) {
                    return Double.parseDouble(value);
                } else {
                    // invalid ID entry
                    return -1;
                }
            }
        } else {
            // invalid ID entry
            return -1;
        }
    }

    @Override
    protected void handleDotEntry() {
        final PCC application = (PCC) getContext().getApplicationContext();
        if (application.getHerd() != null) {
            if (application.getHerd().isSourceFarmDotCow()) {
                return; // ignore dot if it's a dot cow herd
            }

            final String text = getTextValue();

            // Nothing typed yet: the dot is ignored.
            if (text.length() == 0) {
                return;
            } else {
                // The typed text is parsed as an int; each candidate is that number expanded with
                // one source farm's ID, kept only if the herd holds it.
                final int n = Integer.parseInt(text);

                /* contains all possible valid IDs */
                final ArrayList<Integer> allIds = new ArrayList<Integer>();

                for (int sfId : application.getHerd().getSourceFarmIds()) {
                    int id = application.getHerd().expandDotID(sfId, n);
                    if (application.getHerd().hasId(id)) {
                        allIds.add(id);
                    }
                }

                int size = allIds.size();

                if (size == 0) {
                    /*
                     * no matching cow: signal it and put the entered number back
                     */
                    application.playSound(R.raw.cownotfound);
                    setTextValue(n);
                } else if (size == 1) {
                    // Exactly one candidate is filled in and submitted as if Enter were pressed.
                    setTextValue(allIds.get(0).intValue());
                    handleEnter();
                } else {
                    // Two or more candidates go to a picker activity along with the list; its
                    // result returns to the activity under SF_COW_ID_CODE, and the entry is
                    // cleared meanwhile.
                    Intent intent = new Intent("com.norvelin.legacy.pcc.action.PICKCOW");
                    intent.putExtra("args", new Object[]{allIds});
                    ((Activity) getContext()).startActivityForResult(intent, Intents.SF_COW_ID_CODE);
                    handleClear();
                }
            }
        }
    }
}
