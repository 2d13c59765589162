/*
 * Base for dialogs that collect a number on a keypad, either the ID pad or the plain one, and pass
 * each entered value to the subclass through handleEnteredValue.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.Context;

import com.norvelin.legacy.pcc.forms.panels.IDPadWidget;
import com.norvelin.legacy.pcc.forms.panels.KeyPadWidget;

public abstract class EnterNumberDialog extends PCCDialog {
    private KeyPadWidget.KeyPadListener keyListener = new KeyPadWidget.KeyPadListener() {
        @Override
        public void keyPadValueEntered(double value) {
            handleEnteredValue(value);
        }
    };

    public EnterNumberDialog(Context context, String title, boolean idpad, int value) {
        super(context, 1);

        setTitle(title);

        KeyPadWidget keyPad = idpad ? new IDPadWidget(context, keyListener) : new KeyPadWidget(context, keyListener);
        setContentView(keyPad);
        // Only values of zero or more are shown; -1 or lower leaves the pad blank.
        if (value > -1) {
            keyPad.setTextValue(value);
        }
    }

    protected abstract void handleEnteredValue(double value);
}
