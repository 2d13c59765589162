/*
 * Administration screen that hosts four activities as tabs: settings, network test, changelog and
 * about. It extends ActivityGroup so the TabHost can run each tab's intent inside this window, and
 * the home action closes the whole group. createTab builds a custom indicator view for each tab,
 * and addTab attaches it.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;

public class AdminForm extends ActivityGroup {
    private PCC pcc;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //mandatory super call
        pcc = (PCC) getApplication();
        setTheme(pcc.getSavedTheme());
        setContentView(R.layout.tabbedform);

        ActionBar actionBar = findViewById(R.id.actionBar1);
        actionBar.setTitle(R.string.administration);
        actionBar.setHomeAction(new ActionBar.AbstractAction(R.drawable.actionbar_home){
            public void performAction(View view) {
                finish();
            }
        });

        TabHost tabHost = findViewById(R.id.mainTabHost);
        // Setting up with the local activity manager is required before adding tabs whose content
        // is an Intent.
        tabHost.setup(this.getLocalActivityManager());

        addTab(tabHost, "tab1",getResources().getString(R.string.menuitem_settings),
                new Intent(this, SettingsForm.class));

        addTab(tabHost, "tab2",getResources().getString(R.string.menuitem_testnetwork),
                new Intent(this, TestNetworkForm.class));

        addTab(tabHost,"tab3",getResources().getString(R.string.menuitem_changelog),
                new Intent(this, ChangelogForm.class));

        addTab(tabHost, "tab4",getResources().getString(R.string.menuitem_about),
                new Intent(this, AboutForm.class));
    }

    protected View createTab(TabWidget tabWidget, String text) {
        // Inflates the indicator against the tab widget without attaching it (false), because the
        // TabHost adds it when the tab is created.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator_lp, tabWidget, false);

        final TextView tv = tabIndicator.findViewById(R.id.title);
        tv.setText(text);

        return tabIndicator;
    }

    /**
     * Builds a tab with tabId as its id, tabtext as its label and the activity named by intent as
     * its content.
     */
    protected void addTab(TabHost tabHost, String tabId, String tabtext, Intent intent) {
        View tab = createTab(tabHost.getTabWidget(), tabtext);
        TabHost.TabSpec spec = tabHost.newTabSpec(tabId).setIndicator(tab).setContent(intent);
        tabHost.addTab(spec);
    }
}
