package com.norvelin.legacy.pcc.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.forms.NumberOfExpectedServersForm;
import com.norvelin.legacy.pcc.forms.SelectServersForm;
import com.norvelin.legacy.pcc.forms.WifiSetupServerForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Server discovery. Discovery probes every neighbour address of each interface, so this class runs only
 * inside the network namespace .ci/discovery makes (pcc-dev, joined by a veth pair to pcc-srv, where the stand-in herd
 * server listens on 10.231.7.2:7780). Its name keeps it out of `mvn verify`; .ci/discovery runs it with
 * `ip netns exec pcc-dev mvn -o test -Dtest=DiscoveryInNamespace`.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryInNamespace {
    static final String NET = "10.231.7.";
    static final String SERVER = NET + "2";

    /** On a refresh with no server set, Discover on the setup form finds the herd server and the one chosen becomes the server. */
    @Test
    public void refreshWithoutServerDiscoversTheHerdServerAndKeepsTheChoice() throws Exception {
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                assertTrue("not in the discovery namespace: " + address, address.isLoopbackAddress()
                        || !(address instanceof Inet4Address) || address.getHostAddress().startsWith(NET));
            }
        }
        PCC pcc = (PCC) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pcc.setupApplication();
        ConnectivityManager cm = (ConnectivityManager) pcc.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        pcc.refreshHerd(false, false);
        WifiSetupServerForm setup = next(pcc, WifiSetupServerForm.class);
        setup.findViewById(R.id.buttonDiscover).performClick();
        NumberOfExpectedServersForm number = next(pcc, NumberOfExpectedServersForm.class);
        ((RadioGroup) number.findViewById(R.id.radioGroup1)).check(R.id.radio1);
        number.findViewById(R.id.buttonDiscover).performClick();

        SelectServersForm select = next(pcc, SelectServersForm.class);
        RadioGroup found = select.findViewById(R.id.radioGroup1);
        assertEquals(1, found.getChildCount());
        RadioButton server = (RadioButton) found.getChildAt(0);
        assertTrue(server.getText().toString(), server.getText().toString().startsWith(SERVER + " ("));
        assertTrue(server.isChecked());
        select.findViewById(R.id.buttonSelectServer).performClick();

        // The refresh goes on with the chosen server: it passes the server check and asks for a read licence.
        assertNotNull(next(pcc, Activity.class));
        assertEquals(SERVER, Settings.getString(Setting.server));
        assertTrue(pcc.getSharedPreferences("Servers", Context.MODE_PRIVATE).contains(SERVER));
        pcc.stopSequence();
    }

    /** Waits for the next activity the app starts and opens it as the host does. */
    static <T extends Activity> T next(PCC pcc, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 180000;
        Intent intent;
        while ((intent = shadowOf(pcc).getNextStartedActivity()) == null) {
            assertTrue("no activity started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        assertTrue(activity.getClass().getName(), type.isInstance(activity));
        return type.cast(activity);
    }
}
