/*
 * Shows a network test dialog whose whole content is one TestNetworkWidget, which is started as
 * soon as the activity is created. A "repeat" menu item resets and restarts that same widget, and
 * destroying the activity stops it, so the widget runs only while the form exists.
 */
package com.norvelin.legacy.pcc.forms;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.forms.panels.TestNetworkWidget;

public class TestNetworkForm extends DialogView
{
    /**
     * Assigned in onCreateActivity; onDestroy checks for null in case the activity is destroyed
     * before that assignment ran.
     */
    private TestNetworkWidget testNetwork;

    @Override protected void onCreateActivity(final Bundle savedInstanceState) throws Exception
    {
        // set the theme according to preference
        setTheme(((PCC) getApplicationContext()).getSavedTheme());

        boolean portrait = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
        VASLogger.v(getClass(), "onCreate " + (portrait ? "portrait" : "landscape") + " 0x" + Integer.toHexString(hashCode()));

        setTitle(R.string.test_network);

        setContentView(testNetwork = new TestNetworkWidget(this));
        testNetwork.start(1500);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.menuitem_repeat)
            .setShortcut('1', 'r')
            .setIcon(android.R.drawable.ic_menu_rotate);

        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {

            // Does nothing while the widget reports busy, so a run in progress is never reset
            // mid-way, yet the item is still reported as handled.
            case Menu.FIRST:

                if (false == testNetwork.isBusy()) {
                    testNetwork.reset();
                    testNetwork.start(2000); }

                return true; }

        return false;
    }

    @Override public void onDestroy()
    {
        super.onDestroy();

        if (null != testNetwork)
            testNetwork.stop();
    }
}
