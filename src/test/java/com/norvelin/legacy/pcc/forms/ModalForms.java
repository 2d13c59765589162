package com.norvelin.legacy.pcc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.pin.PINCodeStateObserver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Test helper: runs a blocking service call as the sequencing thread does, and opens the modal form it starts. */
final class ModalForms {
    private static final ExecutorService caller = Executors.newCachedThreadPool();

    static <T> Future<T> call(Callable<T> call) {
        return caller.submit(call);
    }

    /** Waits for the next activity the app starts, checks its class and opens it. */
    static <A extends Activity> A opened(PCC pcc, Class<A> form) throws InterruptedException {
        return opening(pcc, form).get();
    }

    /** As opened, giving the form's controller to drive its life cycle. */
    static <A extends Activity> ActivityController<A> opening(PCC pcc, Class<A> form) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 1200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(pcc).getNextStartedActivity();
            if (started == null) Thread.sleep(25);
        }
        assertNotNull("no form started", started);
        assertEquals(form.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(form, started).setup();
    }

    /** Clicks the button under root showing text, as a finger would. */
    static void clickText(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString().trim())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** Lets the app know its main screen, as MainForm's start does; built (attached) but not created. */
    static void mainFormBehind(PCC pcc) {
        pcc.onActivityStarted(Robolectric.buildActivity(MainForm.class).get());
    }

    /** The state a server's PIN report leaves: PIN enabled with read-write access. */
    static void pinReadWrite(PCC pcc, boolean on) {
        PINCodeStateObserver.INSTANCE.setPinCodeEnabled(on);
        PINCodeStateObserver.INSTANCE.setPinAccessType(on ? PinAccessType.ReadWrite : PinAccessType.Unknown);
        pcc.refreshLicense();
    }
}
