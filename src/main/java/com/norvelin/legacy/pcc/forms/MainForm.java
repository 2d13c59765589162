/*
 * Drives the main tabbed screen. On creation it sets up the application object and builds the
 * home, batch, lists and ID tabs plus an ID entry panel, then opens a herd or shows a license
 * problem panel depending on the license. onResume registers a broadcast receiver and an
 * install-state listener, and onPause removes them. Service state, progress and activity results
 * feed back into the widgets or advance the running sequence through pcc.step. It also runs in-app
 * update checks whose prompts are held back while pcc reports pending changes.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.markupartist.android.widget.ActionBar;
import com.norvelin.FileUtils;
import com.norvelin.inappupdates.AppUpdateManagerFactory;
import com.norvelin.inappupdates.IAppUpdateManager;
import com.norvelin.inappupdates.IAppVersionCodeProvider;
import com.norvelin.inappupdates.extension.EnumsExtKt;
import com.norvelin.inappupdates.install.listener.InstallStateUpdatedListener;
import com.norvelin.inappupdates.util.BuildTypeExtKt;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.mvc.Controller;
import com.norvelin.legacy.mvc.ProgressStatus;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType;
import com.norvelin.legacy.pcc.forms.panels.FilterListWidget;
import com.norvelin.legacy.pcc.forms.panels.IDListAdapter;
import com.norvelin.legacy.pcc.forms.panels.IDListWidget;
import com.norvelin.legacy.pcc.forms.panels.IdEntryPanel;
import com.norvelin.legacy.pcc.forms.panels.home.BatchCommandWidget;
import com.norvelin.legacy.pcc.forms.panels.home.HomeWidget;
import com.norvelin.legacy.pcc.forms.panels.home.LicenseProblemWidget;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.legacy.sequencer.MainActivity;
import com.norvelin.pcc.helper.ContentResolverProvider;
import com.norvelin.pcc.view.activity.BackUpActivity;
import com.norvelin.pcc.viewmodel.BackUpViewModel;
import com.norvelin.pcc.viewmodel.factory.BackupViewModelFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.aviran.cookiebar2.CookieBar;

/**
 * Main form for app.  Encapsulates all but settings and search panels
 */
public class MainForm extends MainActivity<PCCService> implements LifecycleOwner,
		InstallStateUpdatedListener, INoticeWidgetListener, HomeWidget.IBackUpClickListener, PCC.RefreshListener {

    /**
     * In app update related constants
     */
    public static final int UPDATE_CHECK_CADENCE_OF_VERIFICATION_DAYS = 0;
    private static final String DATA_HOST_DOWNLOAD_APK = "download_apk";

    /**
     * Item ids passed to Menu.add in onCreateOptionsMenu and matched by the switch in
     * onOptionsItemSelected, so each must stay distinct.
     */
    private final int MENU_ITEM_ADMIN = 1;
    private final int MENU_ITEM_SEARCH = 2;
    private final int MENU_ITEM_UPLOAD = 3;
    private final int MENU_ITEM_MANAGE = 4;
    private final int MENU_ITEM_EXIT = 5;
    /**
     * Application object cast in onCreate. Herd, license, tab and progress state are all read
     * through it, so it must be set before onCreateActivity runs.
     */
    private PCC pcc;
    private ActionBar actionBar;
    private TabHost tabhost;
    private View progressPanel;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private TextView progressTitle;
    private IdEntryPanel idEntryPanel;
    /**
     * The widgets stay null when startup fails, because onCreateActivity returns before building
     * them; onResume, the receiver and the update callbacks null-check them for that reason.
     */
    private HomeWidget homeWidget = null;
    private BatchCommandWidget batchCommandWidget = null;
    private IDListWidget idListWidget = null;
    private FilterListWidget filterListWidget = null;
    private LicenseProblemWidget licenseProblemWidget;
    private BackUpViewModel backUpViewModel;

    /**
     * True while a back press should ask for confirmation. The dialog's negative button clears it
     * and re-enters onBackPressed, so that second call reaches the default handling; any other
     * button sets it back to true.
     */
    private boolean isShowingConfirmExitDialog = true;

    /**
     * Explicit intent for the class from getServiceClass; the exit menu item reuses it to stop the
     * service.
     */
    @Override
    protected Intent intentToStartService() {
        return new Intent(getApplicationContext(), getServiceClass());
    }

    @Override
    protected Class<?> getServiceClass() {

        return PCCService.class;
    }

    @Override
    protected void onNewIntent(Intent i) {
        // A RELOAD_THEME extra restarts this activity with its original intent, with transitions
        // suppressed, so onCreateActivity applies the saved theme again.
        if (i.getBooleanExtra ("RELOAD_THEME",false)) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(this.getIntent());
            overridePendingTransition(0, 0);
        } else {
            super.onNewIntent(i);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In app update initialization
        appUpdateManager = AppUpdateManagerFactory.INSTANCE.create(pccVersionCodeProvider, getLifecycle());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The application must be a PCC instance. Registering as refresh listener is what makes
        // onRefreshFinish reach this activity.
        pcc = (PCC) getApplication();
        pcc.setRefreshListener(this);
        pcc.onActivityCreated(this, savedInstanceState);

        // The owner lambda hands the provider a new ViewModelStore, so this view model is not kept
        // in the activity's own store and is built again on each onCreate.
        backUpViewModel = (new ViewModelProvider(ViewModelStore::new,
                new BackupViewModelFactory(new ContentResolverProvider(this), pcc))).get(BackUpViewModel.class);

        // Any throwable from building the UI is logged and ends the activity; the update check
        // below still runs after finish().
        try {
            onCreateActivity(savedInstanceState);
        } catch (Throwable e) {
            VASLogger.e(getClass(), getString(R.string.oncreateactivity_exception_), e);
            finish();
        }

        // With the cadence at 0, the check runs whenever the days since the last check are above
        // 0, and only on API levels above O (26).
        if (Utils.getDaysSinceLastUpdateCheck(this) > UPDATE_CHECK_CADENCE_OF_VERIFICATION_DAYS &&
                android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) { checkUpdate(); }

        // Settings is only written once its properties are initialized; the pen navigation flag is
        // cleared on each creation.
        if (Settings.isPropsInitilized()) {
            Settings.setBoolean(Setting.automatically_navigate_to_pen, false);
        }
    }

    // In app update variables
    IAppUpdateManager appUpdateManager;

    /**
     * Fetches update info asynchronously. Only when availability is 2 and update type 0 is allowed
     * does it stamp the last-check date, refresh the home widget's notices and start the update
     * flow, so the date is not stamped on any other outcome.
     */
    private void checkUpdate() {

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> {

            String log = EnumsExtKt.updateAvailabilityName(updateInfo.getAppUpdateAvailability());

            VASLogger.d(MainForm.class, "checkUpdate: " + log);

            // 2: update available
            if (updateInfo.updateAvailability() == 2) {

                if (updateInfo.isUpdateTypeAllowed(0)) {
                    Utils.setDateOfLastUpdateCheck(MainForm.this);

                    if (homeWidget != null) homeWidget.onResume();

                    appUpdateManager.startUpdateFlow(updateInfo);
                }
            }
        });
    }

    /**
     * Application setup runs first and its failure is kept, preferring the cause when there is
     * one. The layout is still inflated so an error tab can be shown in place of the normal
     * widgets.
     */
    protected void onCreateActivity(Bundle savedInstanceState) {
        Throwable t = null;
        try {
            pcc.setupApplication();
        }
        catch (Throwable e) {
            t = e;
            if (t.getCause() != null) t = t.getCause();
        }
        // The theme has to be set before setContentView for the inflated views to pick it up.
        setTheme(pcc.getSavedTheme());
        setContentView(R.layout.tabbedentryprogressform);
        actionBar = findViewById(R.id.actionBar1);
        actionBar.setTitle(R.string.app_name);

        tabhost = findViewById(R.id.mainTabHost);
        // TabHost.setup must be called before adding tabs when the host is looked up by id.
        tabhost.setup();

        progressPanel = findViewById(R.id.overlay);
        progressBar = findViewById(R.id.progressBar1);
        progressMessage = findViewById(R.id.progressMessage);
        progressTitle = findViewById(R.id.progressCaption);

        // Shows or hides the overlay from whatever status pcc already holds, so progress that
        // began before this activity existed is displayed at once.
        updateProgressBar();
        // Created before the error check so the error path can hide it.
        idEntryPanel = new IdEntryPanel(this);

        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = Configuration.ORIENTATION_PORTRAIT == orientation;
        VASLogger.v(getClass(),
                "onCreate " + (isPortrait ? "portrait" : "landscape") + " 0x" + Integer.toHexString(hashCode()));

        // An IOException's message is shown on its own, while other failures get the fatal-error
        // prefix. Only the error tab is added and the method returns, leaving every widget null.
        if (t != null) {
            String msg = getString(R.string.fatal_error_on_startup_) + t.getMessage();
            if (t instanceof IOException) {
                msg = t.getMessage();
            }
            pcc.showMessage(getString(R.string.error), msg,  getString(R.string.acknowledged));
            VASLogger.e(MainForm.class, "Fatal Error on startup.  Bypassing UI contruction.", t);
            addTab(tabhost, Tabs.ERROR.name(), "Error");

            //disable ID list
            idEntryPanel.setVisibility(View.GONE);
            return;
        }

        // All widgets must exist before setupTabs, because createTabContent moves them into the
        // tab containers.
        homeWidget = new HomeWidget(this, this, this, appUpdateManager, backUpViewModel);
        batchCommandWidget = new BatchCommandWidget(this, this, appUpdateManager);
        filterListWidget = new FilterListWidget(this);
        idListWidget = new IDListWidget(this);
        // IDs typed into the entry panel are handed to the ID list widget.
        idEntryPanel.setIdEntryListener(idListWidget);
        licenseProblemWidget = new LicenseProblemWidget(this);

        // Registered before setupTabs, so tab switches made while the tabs are rebuilt also reach
        // it.
        tabhost.setOnTabChangedListener(storeTabChangedListener);

        setupTabs();
        actionBar.addAction(new ActionBar.IntentAction(this, new Intent(this, AdminForm.class), R.drawable.actionbar_settings));

        // The normal widgets appear only for a verified, unexpired license; otherwise only the
        // license problem panel is visible. Unlike invalidate, a pin license alone is not accepted
        // here.
        if (!pcc.getLicense().isExpired() && pcc.getLicense().getVerified()) {
            idEntryPanel.setVisibility(View.VISIBLE);
            homeWidget.setVisibility(View.VISIBLE);
            batchCommandWidget.setVisibility(View.VISIBLE);
            licenseProblemWidget.setVisibility(View.GONE);
            idEntryPanel.checkLicense();
            // With no open herd, the saved lastHerdcode is compared case-insensitively with herd
            // file names minus extension, and the first match is opened. For example, code "h1"
            // matches a file "H1.dat". With no saved code, no file list or no match, the user is
            // asked to pick a herd.
            if (pcc.getHerd() == null) {
                //attempt to open the last herd (if it is known)
                String lastHerd = Settings.getString(Setting.lastHerdcode, "");
                File f = null;
                if (lastHerd != null && lastHerd.length() > 0) {
                    File[] flist = pcc.listHerdFiles();
                    if (flist != null) {
                        for (File file : flist) {
                            if (FileUtils.stripExtension(file).equalsIgnoreCase(lastHerd)) {
                                f = file;
                                break; //this file was the last herd
                            }
                        }
                    }
                }
                if (f == null) {
                    pcc.selectHerd();
                }
                else {
                    pcc.openHerd(f, true);
                }
            }
            else {
                //Display herd stuff.
                showHerd();
            }
        }
        else {
            //disable ID list
            idEntryPanel.setVisibility(View.GONE);
            homeWidget.setVisibility(View.GONE);
            batchCommandWidget.setVisibility(View.GONE);

            licenseProblemWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog's callback runs later, so the first press only shows the dialog and returns;
     * default back handling happens only after the negative button is chosen.
     */
    @Override
    public void onBackPressed() {
        if (isShowingConfirmExitDialog) {

            DialogUtils.showYesNoDialog(this,
                    getResources().getString(R.string.continue_exit),
                    getResources().getString(R.string.close_a_pcc_app),
                    YesNoDialogType.INFO,
                    (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            isShowingConfirmExitDialog = false;

                            onBackPressed();
                        } else {
                            isShowingConfirmExitDialog = true;
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes only the indicator view carrying this tag from the tab strip; an unknown tag does
     * nothing.
     */
    private void removeTab(String tabtag) {
        TabWidget tw = tabhost.getTabWidget();
        View subview = tw.findViewWithTag(tabtag);
        if (subview != null) {
            tw.removeView(subview);
        }
    }

    /**
     * Add the respective tab.  Tabs need to be added and removed when switching between pocketbreeder and other apps.
     */
    protected void addTab(final TabHost tabhost, String tabtag, String caption) {
        // The indicator is tagged with the tab tag so removeTab can find it. The content is built
        // once here, and the factory returns that same view.
        View topView = createTab(tabhost.getTabWidget(), caption);
        topView.setTag(tabtag);
        final View content = createTabContent(tabtag);
        tabhost.addTab(tabhost.newTabSpec(tabtag).setIndicator(topView).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return content;
            }
        }));

    }

    /**
     * Inflated without attaching to the tab widget, since TabHost adds the indicator itself. The
     * parameter is used as the visible caption.
     */
    protected View createTab(TabWidget tw, String tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator_lp, tw, false);
        TextView tv = view.findViewById(R.id.title);
        tv.setText(tag);
        return view;
    }

    /**
     * Clears and rebuilds the tabs from the current license on every call, then reselects the tab
     * stored in pcc, or the first tab when the stored id is empty. For example, a license that can
     * scan and reports isPocketBreeder gets HOME, BATCH and IDLIST, with no FILTERS tab.
     */
    private void setupTabs() {
        tabhost.clearAllTabs();
        //the order in which these ar added determines the order in the lsit.
        addTab(tabhost, Tabs.HOME.name(), MainForm.this.getString(R.string.home));
        if (pcc.getLicense().canWrite() || pcc.getLicense().canScan() || pcc.getLicense().isPocketBreeder()) {
            addTab(tabhost, Tabs.BATCH.name(), MainForm.this.getString(R.string.batch));
        }
        if (!pcc.getLicense().isPocketBreeder()) {
            addTab(tabhost, Tabs.FILTERS.name(), MainForm.this.getString(R.string.lists));
        }
        addTab(tabhost, Tabs.IDLIST.name(), MainForm.this.getString(R.string.cows));

        String defaulttabid = pcc.getMainTabId();
        if (defaulttabid.equals("")) {
            tabhost.setCurrentTab(0);
        } else {
            tabhost.setCurrentTabByTag(defaulttabid);
        }
    }

    /**
     * Stores the chosen tab in pcc so the next setupTabs call reselects it, and refreshes the
     * update notice view when the home or batch tab is chosen.
     */
    private final TabHost.OnTabChangeListener storeTabChangedListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            pcc.setMainTabId(tabId);
            if (tabId == Tabs.BATCH.name() || tabId == Tabs.HOME.name()) {
                homeWidget.refreshUpdateNoticeView();
            }
        }
    };

    /**
     * Widgets are detached from any earlier parent before being wrapped, because setupTabs runs
     * again from invalidate and a view can have only one parent. HOME stacks the license problem
     * panel above the home widget so whichever is visible shows. The ID list and filters widgets
     * are returned directly, and an unknown tag throws.
     */
    protected View createTabContent(String tag) {
        if (tag == null) return null;
        //return the appropriate content
        if (tag.equals(Tabs.HOME.name())) {
            if (licenseProblemWidget.getParent() != null) {
                ((ViewGroup) licenseProblemWidget.getParent()).removeView(licenseProblemWidget);
            }
            if (homeWidget.getParent() != null) {
                ((ViewGroup) homeWidget.getParent()).removeView(homeWidget);
            }
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(licenseProblemWidget);
            ll.addView(homeWidget);
            return ll;
        }
        else if (tag.equals(Tabs.BATCH.name())) {
            if (batchCommandWidget.getParent() != null) {
                ((ViewGroup) batchCommandWidget.getParent()).removeView(batchCommandWidget);
            }
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(batchCommandWidget);
            return ll;
        }
        else if (tag.equals(Tabs.IDLIST.name())) {
            return idListWidget;
        }
        else if (tag.equals(Tabs.FILTERS.name())) {
            return filterListWidget;
        }
        else if (tag.equals(Tabs.ERROR.name())) {
            // Static red message used only by the error tab added after a failed startup.
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(Color.RED);
            tv.setTextSize(22);
            tv.setText(R.string.a_fatal_error_has_occurred_);
            return tv;
        }
        else {
            throw new RuntimeException("Undefined tab " + tag);
        }
    }


    /**
     * Each item gets a numeric and a letter shortcut; the ids are the constants switched on in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ITEM_ADMIN, Menu.NONE,
                R.string.menuitem_admin).setShortcut('1', 'a').setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE,
                R.string.search).setShortcut('2', 's').setIcon(android.R.drawable.ic_menu_search);
        menu.add(Menu.NONE, MENU_ITEM_UPLOAD, Menu.NONE,
                R.string.menuitem_upload).setShortcut('3', 'u').setIcon(android.R.drawable.ic_menu_share);
        menu.add(Menu.NONE, MENU_ITEM_MANAGE, Menu.NONE,
                R.string.manage_transactions).setShortcut('4', 'r').setIcon(android.R.drawable.ic_menu_manage);
        menu.add(Menu.NONE, MENU_ITEM_EXIT, Menu.NONE,
                R.string.menuitem_exit).setShortcut('5', 'x').setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_ADMIN:
                pcc.startNewTask(AdminForm.class);
                break;

            // Search and transaction management both need an open herd and show the same toast
            // without one.
            case MENU_ITEM_SEARCH:
                if (pcc.getHerd() == null) {
                    Toast.makeText(this,  R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                }
                else {
                    pcc.startNewTask(SearchForm.class);
                }
                break;

            case MENU_ITEM_UPLOAD:
                if (!pcc.hasNetworkConnection()) {
                    Toast.makeText(this, R.string.sorry_can_not_upload_to_support_because_you_do_not_have_a_network_connection_, Toast.LENGTH_SHORT).show();
                }
                else {
                    pcc.uploadToSupport();
                }
                break;

            case MENU_ITEM_MANAGE:
                if (pcc.getHerd() == null) {
                    Toast.makeText(this, R.string.you_must_refresh_from_dc305_, Toast.LENGTH_SHORT).show();
                }
                else {
                    // Managing transactions requires a write license; otherwise a message explains
                    // that one is needed.
                    boolean isLimitedWrite = pcc.getLicense().canWrite();
                    if (pcc.getLicense().canWrite()) {
                        pcc.manageTransactions();
                    }
                    else
                        if (!isLimitedWrite) {
                            pcc.showMessage(getString(R.string.write_license_required), getString(R.string.sorry_this_function_requires_a_write_license_),  getString(R.string.acknowledged));
                        }
                }
                break;

            // Shuts pcc down and asks for the service to stop while this process is still running,
            // then kills the process.
            case MENU_ITEM_EXIT:
                pcc.shutdown();
                stopService(intentToStartService());
                android.os.Process.killProcess(android.os.Process.myPid());
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * UpdateCow refreshes the filter and ID lists, and filter enable or disable rebuilds the ID
     * list. Every received action, including the scanner ones that have no branch of their own,
     * then refreshes the connection state and marked cow from the service.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.norvelin.legacy.pcc.action.UpdateCow".equals(intent.getAction())) {
                if (filterListWidget != null) filterListWidget.onResume();
                if (idListWidget != null) idListWidget.refreshList();
            }
            else if ("com.norvelin.legacy.pcc.action.FilterEnabled".equals((intent.getAction()))) {
                updateIDList();
            }
            else if ("com.norvelin.legacy.pcc.action.FilterDisabled".equals((intent
                    .getAction()))) {
                updateIDList();
            }
            updateStateFromService();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Check for in app updates
        checkInstallStatus();

        // The filter lists every action the receiver reacts to, including the two scanner actions
        // that only trigger updateStateFromService.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvelin.legacy.pcc.action.UpdateCow");
        filter.addAction("com.norvelin.legacy.pcc.action.FilterEnabled");
        filter.addAction("com.norvelin.legacy.pcc.action.FilterDisabled");
        filter.addAction("com.norvelin.legacy.pcc.action.ScannerUp");
        filter.addAction("com.norvelin.legacy.pcc.action.ScannerDown");
        filter.addAction("com.norvelin.legacy.pcc.action.UpdateCow");

        // Registered here and unregistered in onPause, so broadcasts reach this activity only
        // while it is resumed.
        registerReceiver(mReceiver, filter);
        if (homeWidget != null)  homeWidget.onResume();
        if (batchCommandWidget != null)  batchCommandWidget.onResume();
        // In isPocketBreeder mode the filters tab indicator is removed instead of refreshing its
        // widget.
        if (filterListWidget != null) {
            if (pcc.isPocketBreeder()) {
                removeTab(Tabs.FILTERS.name());
            }
            else {
                filterListWidget.onResume();
            }
        }
        if (idListWidget != null) idListWidget.refreshList();

        // 0 is passed when there is no herd or no current cow.
        int cowid = (pcc.getHerd() != null && pcc.getHerd().getCow() != null) ? pcc.getHerd().getCow().getId() : 0;
        idEntryPanel.setViewCowId(cowid);

        // The buffer is only freed on a service that is bound and connected.
        if (getService() != null && getService().isConnected()) getService().freeBuffer();

        // Paired with unregisterInstallStateUpdateListener in onPause, so install states are only
        // handled while resumed.
        appUpdateManager.registerInstallStateUpdateListener(this);

        pcc.onActivityResumed(this);
    }

    /**
     * Undoes onResume: it closes any popup, drops the install listener and unregisters the
     * receiver. The catch covers a pause that had no matching registration.
     */
    @Override
    protected void onPause() {
        super.onPause();

        dismissCookieNotification();

        appUpdateManager.unregisterInstallStateUpdateListener();

        try {
            unregisterReceiver(mReceiver);
        }
        catch (IllegalArgumentException ia) {
            //ignored - receiver was not registered
        }
    }

    @Override
    protected final void onDestroy() {
        // pcc is told before the platform teardown runs.
        pcc.onActivityDestroyed(this);
        super.onDestroy();
    }

    /**
     * List selection and voice results are handled first. Then, separately, the two Controller
     * request codes advance the running sequence: the void code steps with false, and the modal
     * code steps with the serializable result, or null when it is absent. Every other code returns
     * early, so super.onActivityResult is only reached for the modal code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result carrying a list selection
        if (requestCode == Intents.REQUEST_VIEW_LIST && data != null && resultCode == Activity.RESULT_OK) {
            String listid = data.getStringExtra("list");
            // deactivateList defaults to true, so a result without that extra still rebuilds the
            // ID list whenever a list id is present.
            boolean removefilters = data.getBooleanExtra("deactivateList", true);
            if (removefilters && listid != null) updateIDList();
        }
        // result of voice recognition
        else if (requestCode == Intents.REQUEST_VOICE_RECOGNITION && resultCode == Activity.RESULT_OK) {
            // All recognized candidate phrases go to pcc.processID together.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            pcc.processID(matches);
        }
        // results for the running sequence
        if (requestCode == Controller.VoidModalActivityRequestCode) { pcc.step(false); return; }
        if (requestCode != Controller.ModalActivityRequestCode) return;
        if (data == null || !data.hasExtra("serializableResult")) {
            pcc.step(null);
        }
        else {
            Serializable result = data.getSerializableExtra("serializableResult");
            pcc.step(result);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing without an open herd. Otherwise it refreshes the ID list, the filters and both
     * home-tab widgets from the same herd.
     */
    private void showHerd() {
        IPCCHerd herd = pcc.getHerd();

        if (herd != null) {
            updateIDList();

            List<IFilter> filters = pcc.getFilterList();
            filterListWidget.setFilters(filters);
            homeWidget.refreshHerd(herd);
            batchCommandWidget.refreshHerd(herd);
        }
    }


    /**
     * Sets the action bar title to "name (id)", or just the id when there is no name; for example,
     * name "Home Farm" with id "12" gives "Home Farm (12)". With no active filters it shows every
     * herd ID in ascending order; otherwise it shows the herd's active IDs along with the filters
     * and their count. A missing herd is only logged.
     */
    private void updateIDList() {
        IPCCHerd herd = pcc.getHerd();
        pcc.getFilterList();

        if (herd != null) {
            VASLogger.d(getClass(), MainForm.this.getString(R.string.populating_id_list_for_herd_) + herd.getHerdId());
            String title = herd.getHerdId();
            if (title != null) {
                if (herd.getHerdname() != null) title = herd.getHerdname() + " (" + title  + ")";
                ((ActionBar) findViewById(R.id.actionBar1)).setTitle(title);
            }
            List<IFilter> activefilters = herd.getActiveFilters();
            if (activefilters.size() == 0) {
                int[]ids = herd.getIDs();
                // Sorting and then inserting into a LinkedHashSet keeps ascending order and drops
                // duplicates, so ids 7, 3, 7 become 3, 7.
                Arrays.sort(ids);
                LinkedHashSet<Integer> ordered = new LinkedHashSet<>();
                for (int i=0; i<ids.length; i++) {
                    ordered.add(ids[i]);
                }
                VASLogger.i(getClass(), herd.getCowCount() + " cows for " + title);
                idListWidget.setIDs(this, ordered, IDListAdapter.Sort.ascending);
            }
            else {
                LinkedHashSet<Integer>ids = new LinkedHashSet<>(herd.getActiveIDs(false));
                idListWidget.setActiveIDs(this, activefilters, ids.size(), ids);
            }
        }
        else {
            VASLogger.e(getClass(), "No herd!  can not populate id list!");
        }
    }

    /**
     * Re-evaluates the license. A pin license, or a verified unexpired one, shows the normal
     * widgets and the herd; anything else shows only the license panel. The tabs are then rebuilt,
     * and the refresh controls follow pcc.allowRefresh. It expects the widgets built by a
     * successful onCreateActivity.
     */
    public void invalidate() {
        if (pcc.getLicense().isPocketBreeder()) {
            pcc.setIsPocketBreeder(true);
        }
        if (pcc.getLicense().isPin() || (!pcc.getLicense().isExpired() && pcc.getLicense().getVerified())) {
            licenseProblemWidget.setVisibility(View.GONE);
            licenseProblemWidget.invalidate();
            homeWidget.setVisibility(View.VISIBLE);
            batchCommandWidget.setVisibility(View.VISIBLE);
            idEntryPanel.setVisibility(View.VISIBLE);
            idEntryPanel.checkLicense();
            showHerd();
        }
        else {
            licenseProblemWidget.setVisibility(View.VISIBLE);
            homeWidget.setVisibility(View.GONE);
            batchCommandWidget.setVisibility(View.GONE);
            idEntryPanel.setVisibility(View.GONE);
        }
        setupTabs();
        actionBar.setEnabled(pcc.allowRefresh);
        licenseProblemWidget.refresh.setEnabled(pcc.allowRefresh);
        homeWidget.redraw();
        batchCommandWidget.redraw();
    }

    /**
     * The back key is consumed while an update popup is showing, and the popup is closed unless it
     * is the error popup. It is also consumed while a sequence has not finished, which is stopped.
     * Only otherwise does it reach normal back handling and the exit dialog. Search, camera and
     * headset keys start voice recognition on the first down event only; repeats and up events
     * pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
       int keyCode = event.getKeyCode();
       if (keyCode == KeyEvent.KEYCODE_BACK) {

           // Dismiss InApp update PopUps
           if (InAppUpdatePopupNotificationsHelper.INSTANCE.isShowingAnyPopup()) {

               // The back key does not dismiss the 'Error PopUp' dialog
               if( InAppUpdatePopupNotificationsHelper.INSTANCE.isNotShowingErrorMessagePopup()) {

                   dismissCookieNotification();
               }

               return true;
           }

           // Stop a sequence that has not finished yet
           Controller.Status status = pcc.getSequencerStatus();
           if (status != null && status != Controller.Status.FINISHED) {
               pcc.stopSequence();
               return true;
           }

           return super.dispatchKeyEvent(event);

       }
       else if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
           if (event.getAction() == KeyEvent.ACTION_DOWN) {
               if (0 == event.getRepeatCount()) {
                   VASLogger.d(getClass(), "Search button triggered voice command");
                   pcc.startVoiceRecognition(this, Intents.REQUEST_VOICE_RECOGNITION);
                   return true;
               }
           }
           return(super.dispatchKeyEvent(event));
       }
       else {
       return(super.dispatchKeyEvent(event));
       }
    }

    /**
     * The argument is not used; the current status is read again from pcc.
     */
    public void onProgressUpdate(ProgressStatus status) {
        updateProgressBar();
    }

    /**
     * A max of GONE hides the overlay, INDETERMINATE shows a spinning bar, and any other max shows
     * value against max, e.g. max 200 with value 50 fills a quarter. The max is set before the
     * progress so the value is not clamped to the old max.
     */
    private void updateProgressBar() {
        ProgressStatus status = pcc.getProgressStatus();
        if (status != null && status.maxValue != ProgressStatus.GONE) {
            progressPanel.setVisibility(View.VISIBLE);
            progressMessage.setText(status.message);
            progressTitle.setText(status.title);
            if (status.maxValue == ProgressStatus.INDETERMINATE) {
                progressBar.setIndeterminate(true);
                progressBar.setProgress(0);
            }
            else {
                progressBar.setMax(status.maxValue);
                progressBar.setProgress(status.value);
                progressBar.setIndeterminate(false);
            }
        }
        else {
            progressPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateStateFromService() {
        // Without a bound service the panel keeps its current state.
        if (getService() != null) {
            idEntryPanel.setChecked(getService().isConnected());
            idEntryPanel.setViewCowId(getService().getMarkedCowId());
        }
    }

    /**
     * The constant names double as tab tags in addTab, createTabContent and the stored main tab
     * id. ERROR is used only after a failed startup.
     */
    public enum Tabs {
        ERROR,
        HOME,
        BATCH,
        IDLIST,
        FILTERS
    }

    /**
     * Only statuses 1 and 3 are acted on, through the same handlers checkInstallStatus uses; any
     * other status is only logged.
     */
    @Override
    public void onStateUpdate (int installStatus) {
        Log.d("MainForm", "onStateUpdate: " + EnumsExtKt.installStatusName(installStatus));

        switch (installStatus) {
            case 1:
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackBarForCompleteUpdate();
                break;

            case 3:

                processInAppUpdateFailedInstallStatus();

                break;
        }
    }

    /**
     * Displays the snackbar notification and call to action.
     */
    private void popupSnackBarForCompleteUpdate() {

        // Nothing is shown while pcc has pending changes, and a toast asks to send them. On O (26)
        // and below the old-version warning comes first, and its continue button leads on to the
        // update popup.
        if (checkForPendingTransactionsBeforeUpdate()) {

            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O) {

                showOldVersionPopup(true);

            } else {

                showUpdatePopup();
            }
        }
    }

    /**
     * Notify user about having an old version of OS
     */
    private void showOldVersionPopup(boolean showUpdateOnContinue) {

        // The bar neither auto-dismisses nor swipes away, so only the continue button closes it.
        // When showUpdateOnContinue is false, as from onRefreshFinish, continuing just closes it.
        CookieBar.build(this)
                .setCustomView(R.layout.old_version_warning_layout)
                .setCustomViewInitializer(view -> {

                    Button btn = view.findViewById(R.id.btnContinue);

                    btn.setOnClickListener(view1 -> {

                        dismissCookieNotification();

                        if (showUpdateOnContinue) {

                            showUpdatePopup();
                        }
                    });
                })
                .setEnableAutoDismiss(false)
                .setSwipeToDismiss(false)
                .setCookiePosition(Gravity.BOTTOM)
                .show();
    }

    /**
     * Notify user that update is available and prompt for upgrade installation confirmation
     */
    private void showUpdatePopup() {

        // Pending changes are checked again because this is also reached later from the
        // old-version popup's button. Confirm closes the popup and asks the manager to complete
        // the update, logging any failure; cancel only closes it.
        if (checkForPendingTransactionsBeforeUpdate()) {

            View.OnClickListener onConfirmListener = (v) -> {

                dismissCookieNotification();

                appUpdateManager
                        .completeUpdate()
                        .addOnFailureListener(error -> VASLogger.e(MainForm.class, error.getMessage(), error));
            };

            View.OnClickListener onCancelListener = (v) -> dismissCookieNotification();

            InAppUpdatePopupNotificationsHelper.INSTANCE
                    .displayPopUpMessage(new InAppUpdatePopupNotificationsHelper.PopUpNotification.UpgradeConfirmationPopUp(this,
                            onConfirmListener, onCancelListener, null));
        }
    }

    /**
     * Used both for the CookieBar warning and for closing the update popups on back press, pause
     * and button clicks.
     */
    private void dismissCookieNotification() {
        CookieBar.dismiss(this);
    }

    @Override
    public void onUserClickBetaNotice() {
        // Both widgets are refreshed so the notice state they show is current.
        if (homeWidget != null) homeWidget.onResume();
        if (batchCommandWidget != null) batchCommandWidget.onResume();
    }

    @Override
    public void onUserClickUpdateNotice() {

        // Ignored while changes are pending. Otherwise it fetches update info and, for
        // availability 2 with type 0 allowed, branches on install status: a toast while
        // downloading, the completion prompt once downloaded, a new update flow for 7, and the
        // error popup on failure.
        if (checkForPendingTransactionsBeforeUpdate()) {

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> {

                String log = EnumsExtKt.updateAvailabilityName(updateInfo.getAppUpdateAvailability());
                int installStatusVal = updateInfo.getInstallStatusVal();

                VASLogger.d(MainForm.class, "onUserClickUpdateNotice: " + log + " installStatusVal: " + installStatusVal);

                // 2: update available
                if (updateInfo.updateAvailability() == 2) {

                    if (updateInfo.isUpdateTypeAllowed(0)) {

                        switch (updateInfo.getInstallStatusVal()) {

                            // downloading
                            case 2:

                                Toast.makeText(MainForm.this, getString(R.string.in_app_update_download_started), Toast.LENGTH_LONG).show();

                                break;

                            // downloaded
                            case 1:

                                popupSnackBarForCompleteUpdate();

                                break;

                            case 7:
                                appUpdateManager.startUpdateFlow(updateInfo);
                                break;

                            // failed
                            case 3:

                                processInAppUpdateFailedInstallStatus();

                                break;

                            default:

                                VASLogger.d(getClass(), "onUserClickUpdateNotice: not handled InstallStatus");
                        }
                    }
                }
            });
        }
    }

    /**
     * Required if install flow failed
     */
    private void processInAppUpdateFailedInstallStatus() {

        // "Try again" discards the session with false, while undo passes true to discard the
        // earlier download as well.
        View.OnClickListener onTryAgainInstall = (v) -> discardIAUUpgradeSession(false);

        View.OnClickListener onUnDoInstall = (v) -> discardIAUUpgradeSession(true);

        InAppUpdatePopupNotificationsHelper.INSTANCE
                .displayPopUpMessage(new InAppUpdatePopupNotificationsHelper.PopUpNotification.ErrorPopUp(this,
                            onTryAgainInstall, onUnDoInstall, null));
    }

    private void discardIAUUpgradeSession(boolean undoPreviousDownload) {

        // The popup is closed after the session is discarded, whichever button was pressed.
        appUpdateManager.discardUpgradeSession(undoPreviousDownload);

        dismissCookieNotification();
    }

    @Override
    public void onBackupTransactionsClicked() {
        startActivity(new Intent(this, BackUpActivity.class));
    }

    private boolean checkForPendingTransactionsBeforeUpdate() {

        // Gates the completion prompt, the update popup and the update-notice click; the toast
        // asks the user to send pending changes first.
        if (pcc.hasPendingChanges()) {

            Toast.makeText(this, R.string.send_pending_changes, Toast.LENGTH_LONG).show();

            return false;
        }

        return true;
    }

    private void checkInstallStatus() {

        // Runs on each resume, so a download that finished or failed while the activity was away
        // is prompted for again.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> {

            switch (updateInfo.installStatus()) {

                // downloaded
                case 1:

                    popupSnackBarForCompleteUpdate();
                    break;
                // failed
                case 3:

                    processInAppUpdateFailedInstallStatus();
                    break;
            }
        });
    }

    @Override
    public void onRefreshFinish() {
        // After a refresh, O and older devices get the old-version warning without going on to the
        // update popup. Duplicate EIDs from the herd overhead are listed when there are any.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O) {
            showOldVersionPopup(false);
        }

        if (pcc.getHerd() != null && pcc.getHerd().getOverhead() != null) {

            HashMap<Long, String> duplicates = pcc.getHerd().getOverhead().getDuplicateEidItems();

            if (!duplicates.isEmpty()) {

                pcc.showDuplicateEidsDialog(duplicates);
            }
        }
    }

    @Override
    protected void onInteractiveServiceConnected() {

    }

    /**
     * Field initializer, so it exists before onCreate passes it to AppUpdateManagerFactory. It
     * reports a fixed release build type and a fixed version code.
     */
    private final IAppVersionCodeProvider pccVersionCodeProvider = new IAppVersionCodeProvider() {
        @Override
        public int buildType() {

            return BuildTypeExtKt.toBuildType("release");
        }

        @Override
        public long versionCode() {
            return 20025009L;
        }
    };
}
