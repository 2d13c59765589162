/*
 * Runs the herd application as its Controller. It keeps the open herd, wrapped in a Persister
 * proxy tied to a state folder next to the herd file, and drives server refresh, change delivery,
 * herd switching and deletion, license and update downloads, and support uploads. Each long
 * operation is an anonymous Sequencer started by startSequence: doInBackground may block on modal
 * forms through showModalActivity, onPostExecute applies the result, and onThrowable shows a
 * message or hands the failure to handleException. Scanned, tapped and spoken cow IDs are resolved
 * against the herd and passed to the PCCService given by setPCCService, which must be set before
 * any cow is posted or processed. Mode flags, the breeding grid list and the scanned-position
 * lists are plain fields that the forms set and read.
 */
package com.norvelin.legacy.pcc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BlueToothState;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.developerlife.Utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.FileUtils;
import com.norvelin.dsee.Constants;
import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.DeeSeeException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.BlockHerd;
import com.norvelin.hd.APKInfo;
import com.norvelin.hd.AndroidChangelog;
import com.norvelin.hd.UniqueIdentifier;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.CommonAndroid;
import com.norvelin.legacy.android.Format;
import com.norvelin.legacy.android.ReportHandler;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.legacy.android.exchange.Connection;
import com.norvelin.legacy.android.exchange.ExchangeException;
import com.norvelin.legacy.android.exchange.RecoverableException;
import com.norvelin.legacy.android.exchange.RoutingException;
import com.norvelin.legacy.android.worker.WebserviceCaller;
import com.norvelin.legacy.android.worker.ZipWebserviceCaller;
import com.norvelin.legacy.bluetooth.Device;
import com.norvelin.legacy.mvc.Controller;
import com.norvelin.legacy.pcc.bg.activity.BreedingGridActivity;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.exchange.DeliveryReporter;
import com.norvelin.legacy.pcc.exchange.DiscoveryReporter;
import com.norvelin.legacy.pcc.exchange.PendingChangesException;
import com.norvelin.legacy.pcc.exchange.RefreshReporter;
import com.norvelin.legacy.pcc.forms.AddBatchForm;
import com.norvelin.legacy.pcc.forms.DeleteHerdForm;
import com.norvelin.legacy.pcc.forms.EraseTransactionsForm;
import com.norvelin.legacy.pcc.forms.ExpertBatchForm;
import com.norvelin.legacy.pcc.forms.HerdIdConfirmationForm;
import com.norvelin.legacy.pcc.forms.MainForm;
import com.norvelin.legacy.pcc.forms.ManageTransactionsForm;
import com.norvelin.legacy.pcc.forms.NoWifiSetupServerForm;
import com.norvelin.legacy.pcc.forms.NumberOfExpectedServersForm;
import com.norvelin.legacy.pcc.forms.PendingChangesForm;
import com.norvelin.legacy.pcc.forms.QuickHelpDialog;
import com.norvelin.legacy.pcc.forms.SelectHerdsForm;
import com.norvelin.legacy.pcc.forms.SelectServersForm;
import com.norvelin.legacy.pcc.forms.ShowMessageForm;
import com.norvelin.legacy.pcc.forms.ShowYesNoMessageForm;
import com.norvelin.legacy.pcc.forms.SystemDateDifferenceForm;
import com.norvelin.legacy.pcc.forms.UnconfirmedStorageForm;
import com.norvelin.legacy.pcc.forms.WifiSetupServerForm;
import com.norvelin.legacy.pcc.forms.panels.home.ChangelogView;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.IP;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.legacy.pcc.model.PCCHerd;
import com.norvelin.legacy.pcc.model.ToDoList;
import com.norvelin.legacy.pcc.utils.LocalizedThrowable;
import com.norvelin.legacy.pcc.utils.ThrowableExtKt;
import com.norvelin.legacy.setup.PCCOptions;
import com.norvelin.license.strategy.PermissionContext;
import com.norvelin.license.strategy.PinAccessType;
import com.norvelin.pcc.dto.core.Either;
import com.norvelin.pcc.firebasecrashlytics.BreadCrumbCategory;
import com.norvelin.pcc.firebasecrashlytics.FirebaseCrashlyticsUtilsKt;
import com.norvelin.pcc.helper.ContentResolverProvider;
import com.norvelin.pcc.pin.PINCodeStateObserver;
import com.norvelin.pcc.pin.PinUtilsKt;
import com.norvelin.persistence.IndexedTransaction;
import com.norvelin.persistence.Persister;
import com.norvelin.persistence.Snapshotable;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipOutputStream;

import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;
import org.xmlrpc.android.XMLRPCFault;

/**
 * Extends Controller and overrides its lifecycle hooks and handleException; the herd, the sound
 * manager and the batch state below live here for the forms to share.
 */
public class PCC extends Controller {

	/**
	 * Product name that detectVersionChange passes to reportInstallation, together with the
	 * package ID and the running version.
	 */
	public final static String APP_NAME = "PCC/Android";

    /**
     * Request code of the one-shot PendingIntent built in restartApplication.
     */
    private static int APP_RESTART_INTENT_RANDOM_ID = 123456;

    /**
     * Delay in milliseconds between restartApplication setting its alarm and MainForm being
     * started again.
     */
    private static long APP_RESTART_TRIGGER_MILLIS = 200;

	/**
	 * Base address for the update and changelog web services; downloadAndInstallAPK appends the
	 * relative path in apk.url to it.
	 */
	public final static String host = "http://help.vendor.example";

	/**
	 * Only setBlueToothState changes this, and only through safeSet; isScanning is true solely for
	 * the connected state.
	 */
	private BlueToothState currentState = BlueToothState.unknown;

	/**
	 * Created in onCreate and set to null by shutdown; the sound helpers dereference it directly,
	 * so they only work between those two calls.
	 */
	private SoundManager soundManager;

    /**
     * Receives posted and processed cows; set through setPCCService and used without a null check
     * by postCow, processCow, promptSelectOtherPen and the live-mark processIdOrBname.
     */
    private PCCService pccservice;
	/**
	 * When non-null, processID(ArrayList) hands voice-recognised cows to this listener instead of
	 * posting them.
	 */
	private PCCService.ListListener listListener;

	/**
	 * Newer build chosen by downloadNewAPKAndInstall, or null when no build is newer;
	 * downloadAndInstallAPK reads its name, file, versionCode, modified and url fields, so it
	 * needs a non-null value.
	 */
	public APKInfo apk;

	/**
	 * Cleared when refreshHerd starts and set again in onPostExecute, onCancelled and onThrowable,
	 * so it is false only while a refresh runs.
	 */
	public boolean allowRefresh = true;

	private RefreshListener refreshListener;

	/**
	 * Reset to false by every successful refresh.
	 */
	public boolean dontAsk = false;

	/**
	 * Static, so the value is shared by every caller of needCowIdValidation and
	 * setNeedCowIdValidation.
	 */
	private static Boolean cowIdValidation = true;

	/** Resets text-to-speech once its voice data has been installed */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// onCreate also registers this receiver for Bluetooth adapter state changes; those
			// actions, like any other action, pass through without effect.
			String action = intent.getAction();
			try {
				// soundManager is null until onCreate finishes and again after shutdown, hence the
				// check; any failure during the reset is swallowed.
				if ("android.speech.tts.engine.TTS_DATA_INSTALLED".equals(action) && soundManager != null) {
					soundManager.resetTTS(PCC.this);
				}
			} catch (Throwable t) {
			}
		}
	};

	public void setListListener(PCCService.ListListener listListener) {
		this.listListener = listListener;
	}

    /**
     * isActivityInForeground takes a list of canonical names, so the single name is wrapped; the
     * result is true only when AddBatchForm is in front.
     */
    public boolean isAddBatchFeatureActive(){
        return isActivityInForeground(Arrays.asList(new String[] {AddBatchForm.class.getCanonicalName()}));
    }

	/**
	 * Schedules a fresh start of MainForm and then exits; CLEAR_TASK together with NEW_TASK makes
	 * the relaunch begin a new task without the old activities, and FLAG_ONE_SHOT lets the intent
	 * fire only once.
	 */
	public void restartApplication() {
        Intent intent = new Intent(getApplicationContext(),MainForm.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), APP_RESTART_INTENT_RANDOM_ID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Restart the application shortly after exiting
        AlarmManager alarmManager = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + APP_RESTART_TRIGGER_MILLIS, pendingIntent);

        // The alarm must be set before exiting, because nothing in this process runs afterwards to
        // start the app again.
        super.exitApplication();    
    }
	public Date getLastUpdateCheck() {
		return lastUpdateCheck;
	}

	public void setLastUpdateCheck(Date lastUpdateCheck) {
		this.lastUpdateCheck = lastUpdateCheck;
	}

	/** Make sure a reachable server is configured */
	protected String confirmServerSubsequence(Sequencer<?> seq) throws ExchangeException, InterruptedException, SocketException {
		// Settings are reloaded first so the loop reads the server most recently saved in the PCC
		// folder.
		loadSettings();
		String server = "";
		boolean ok = false;
		// Repeats until checkServer accepts the saved server. A RoutingException opens the Wi-Fi
		// or no-Wi-Fi server form, filled in with the failing value. A typed address is stored and
		// retried. A blank answer runs discovery when Wi-Fi is on and opens system settings when
		// it is off. Other exceptions leave the method.
		while (!ok) {
			try {
				server = Settings.getString(Setting.server, "");
				ok = Connection.checkServer(this, server);
			} catch (RoutingException e) {
				String entered;
				if (CommonAndroid.isWifiEnabled(this)) {
					entered = (String) seq.showModalActivity(WifiSetupServerForm.class, server);
				} else {
					entered = (String) seq.showModalActivity(NoWifiSetupServerForm.class, server);
				}
				if (entered.equals("")) {
					if (CommonAndroid.isWifiEnabled(this)) {
						Class<? extends Activity> form1 = NumberOfExpectedServersForm.class;
						Class<? extends Activity> form2 = SelectServersForm.class;
						// The server count from the first form limits discovery; the servers found
						// become the choices of SelectServersForm, and the chosen one is stored
						// through Utils.addIPAddress and as the current server.
						Integer expected = (Integer) seq.showModalActivity(form1);
						DiscoveryReporter dr = new DiscoveryReporter(seq);
						server = (String) seq.showModalActivity(form2, dr.discover(expected).toArray(new Serializable[0]));
						Utils.addIPAddress(this, new IP(server, ""));
						Settings.setServer(server);
					} else {
						// Nothing is saved here; after the settings screen returns, the next pass
						// retries the unchanged stored server under the new connectivity.
						seq.showVoidModalActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}
				} else {
					Utils.addIPAddress(this, new IP(entered, ""));
					Settings.setServer(entered);
				}
			}
		}
		return server;
	}

	/** Show Herd ID Confirmation Form */
	protected boolean confirmHerdIdSubsequence(Sequencer<?> seq, PendingChangesException ex, String title, String message) {
		// Settings are reloaded before the form opens, as in confirmServerSubsequence.
		loadSettings();
		try {
			String confirmation = (String) seq.showModalActivity(HerdIdConfirmationForm.class, ex, title, message);
			// True only when the typed text matches the target herd ID ignoring case, e.g. "ab12"
			// for herd "AB12". A failed form, or a null answer that fails at equalsIgnoreCase, is
			// logged and gives false.
			if (confirmation.equalsIgnoreCase(ex.getTargetHerdId())) {
				return true;
			}
		} catch (Exception e1) {
			VASLogger.e(getClass(), "Failed to show HerdIdConfirmationForm Modal Activity");
		}
		return false;
	}

	/**
	 * Called once at the end of each successful refreshHerd, after the new herd has been set.
	 */
	public interface RefreshListener {
		void onRefreshFinish();
	}

	/**
	 * Read and written through getLastUpdateCheck and setLastUpdateCheck; volatile so a value
	 * written on one thread is seen on the others.
	 */
	public volatile Date lastUpdateCheck = null;

	/**
	 * Null until openHerd or refreshHerd completes, and it holds the Persister proxy rather than
	 * the plain PCCHerd; volatile because background steps read it while setHerd may replace it.
	 */
	protected volatile IPCCHerd herd;

	/** Refresh data from the server (non-UI thread) */
	public void refreshHerd(final boolean abort, final boolean force) {
		allowRefresh = false;
		// Asks for a collection before the whole herd is loaded again; the VM is free to ignore
		// the request.
		Runtime.getRuntime().gc();
		String uptime = Utils.getUpTimeMillisString();
		VASLogger.w(PCC.class, "Refreshing, Uptime: " + uptime);
		// abort is handed to RefreshReporter; force skips the pending-changes guard further down.
		Sequencer<IPCCHerd> sequencer = new Sequencer<IPCCHerd>("RefreshSequencer") {

			@Override
			protected IPCCHerd doInBackground() throws Exception {
				// The storage prompt needs unconfirmed storage, a license that can scan, and
				// either no dontnag setting or a version change. Because of short-circuiting,
				// detectVersionChange runs here only when dontnag is set, and since it stores the
				// running version, whichever of its calls in a refresh runs first is the one that
				// can report a change.
				if (!isConfirmedDataStorage() && getLicense().canScan() && (!Settings.getBoolean(Setting.dontnag) || detectVersionChange())) {
					showModalActivity(UnconfirmedStorageForm.class);
				}
				// Old transaction backups are pruned before any server contact when the backup
				// feature is on.
				if (pccOptions.isFeatureEnabled(PCC.this, PCCOptions.Feature.BACKUP_FEATURE)) {
					updateProgress(getString(R.string.backup_cleaning_old_files));
					removeOldBackUpFiles();
					dismissProgress();
				}
				try {
					String server = confirmServerSubsequence(this);
					RefreshReporter reporter = new RefreshReporter(server, this, abort, PCC.this);
					// Without refresh permission and without a PIN-based license the user is
					// offered a temporary read license. Declining returns null; accepting
					// downloads it and reloads the license, and the refresh goes on with the same
					// reporter.
					if (!reporter.canRefresh() && !getLicense().isPin()) {
						String title = getString(R.string.no_read_permission);
						String hardwareId = getBestHardwareID();
						boolean temporary = (Boolean) showModalActivity(ShowYesNoMessageForm.class, title,
								"READ permission is required to Refresh!\n\n" + hardwareId
										+ " is not permitted by your license to Refresh from DC305.\n\nDo you want a temporary Read license?",
								getString(R.string.yes), getString(R.string.no));
						if (!temporary) {
							return null;
						}
						downloadTrialLicense();
						refreshLicense();
					}
					// Asks the server which herd it serves, so it can be compared with the open
					// herd before any data is replaced.
					String herdId = Connection.herdCodeCheck(new XMLRPCClient(XMLRPCClient.getXmlrpcUrl(server)));
					// The old herd's breeding grid entries are dropped whenever the server serves
					// a different herd, even if the refresh then stops at the check below.
					if (getHerd() != null && !herdId.equalsIgnoreCase(getHerd().getHerdId())) {
						clearBreedingGridArray(true, getHerd().getHerdId());
					}
					// Unless forced, replacing a herd that has unsent changes is refused with a
					// PendingChangesException; onThrowable hands it to handleException, which
					// opens the deliver-or-archive choice, and its forceRefresh option calls back
					// here with force set to true.
					if (!force && getHerd() != null && !herdId.equalsIgnoreCase(getHerd().getHerdId()) && hasPendingChanges()) {
						String message = getString(R.string.herd_0_, herdId);
						throw new PendingChangesException(message, getHerd().getHerdId(), herdId, true);
					}
					PCCHerd herd = reporter.refreshAll();
					File herdFile = herd.getFile();
					String name = herdFile.getName();
					// The state folder name is the herd file name up to its first dot, e.g.
					// "12345.HERD" gives "12345"; a name with no dot makes substring throw.
					String stateName = name.substring(0, name.indexOf('.'));
					// The proxy binds the fresh herd to the same state folder that openHerd uses,
					// so later changes are persisted there.
					IPCCHerd proxiedHerd = (IPCCHerd) Persister.getProxy(herd, new File(herdFile.getParentFile(), stateName));
					detectVersionChange();
					dontAsk = false;
					// A refresh always leaves expert mode and add mode off and clears the expert
					// filter.
					setExpertMode(false);
					setAddMode(false);
					setExpertSelectedFilter(null);
					// The herd is set early so the date-difference form, shown from the background
					// step, already sees the new herd; onPostExecute then sets the same proxy
					// again.
					if (Utils.getSetDayDateDifference() > 0) {
						setHerd(proxiedHerd);
						showModalActivity(SystemDateDifferenceForm.class, Utils.getSetDayDateDifference());
					}
					return proxiedHerd;
				} finally {
					// The progress dialog is dismissed on every exit, including the null return
					// and any exception.
					dismissProgress();
				}
			}

			@Override
			protected void onPostExecute(IPCCHerd result) {
				// The herd is set before the listener runs and before custom sounds reload from
				// the PCC folder, so the listener and invalidate both see the new herd.
				setHerd(result);
				allowRefresh = true;
				VASLogger.w(PCC.class, getLicense().toString());
				Utils.updateLastRefreshDate(PCC.this);
				if (refreshListener != null) {
					refreshListener.onRefreshFinish();
				}
				CustomSounds.load(getPCCFolder());
				invalidate();
			}

			@Override
			protected void onCancelled() {
				// A cancelled refresh keeps the previous herd and only turns refreshing back on.
				allowRefresh = true;
				invalidate();
			}

			@Override
			protected void onThrowable(Throwable t) {
				// The flag is restored before handleException runs, so it is already true while
				// any dialog that handleException opens is showing.
				allowRefresh = true;
				invalidate();
				handleException(t);
			}
		};
		startSequence(sequencer);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Open a herd (non-UI thread) */
	public void openHerd(final File herdFile, final boolean clearModes) {
		// The herd ID is the file name without its extension, e.g. "12345.HERD" gives "12345".
		final String herdId = FileUtils.stripExtension(herdFile.getName());
		// These steps run on the caller's thread before loading starts, so the herd code is
		// recorded even when loading fails; onThrowable then blanks lastHerdcode again.
		clearBreedingGridArray(true, herdId);
		ReportHandler.setHerdcode(herdId);
		Settings.setString(Setting.lastHerdcode, herdId);
		// manageTransactions passes false here, so expert and add modes survive the reload that
		// follows a transaction change.
		if (clearModes) {
			setExpertMode(false);
			setAddMode(false);
			setExpertSelectedFilter(null);
		}
		Sequencer<IPCCHerd> sequencer = new Sequencer<IPCCHerd>("Load Handler") {

			@Override
			protected void onThrowable(Throwable t) {
				// A corrupt stream moves the herd file aside as a yyyyMMddHHmmss-stamped .crash
				// file in the PCC folder, which uploadToSupport later includes and deletes; other
				// failures leave the file where it is.
				if (t instanceof StreamCorruptedException) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					String date = sdf.format(new Date());
					herdFile.renameTo(new File(getPCCFolder(), date + ".crash"));
				}
				Settings.setString(Setting.lastHerdcode, "");
				handleException(t);
			}

			@Override
			protected IPCCHerd doInBackground() throws Exception {
				indeterminateProgress(getString(R.string.loading_herd_s, herdId), getString(R.string.please_wait_));
				try {

					long time = System.nanoTime();
					// The lists folder is looked up from the herd's parent folder and its ID.
					File listsFolder = getListsFolderById(herdFile.getParentFile(), herdId);
					PCCHerd herd = new PCCHerd(herdFile, listsFolder);
					long dur = System.nanoTime() - time;
					VASLogger.i(PCC.class, "Instantiated herd in " + TimeUnit.NANOSECONDS.toMillis(dur) + " msecs");

					File statesFolder = herdFile.getParentFile();
					// Restores saved changes from the state folder named after the herd ID, next
					// to the herd file.
					IPCCHerd proxiedHerd = (IPCCHerd) Persister.getProxy(herd, new File(statesFolder, herdId));

					// time is not reset, so this second figure covers both instantiation and state
					// restore.
					dur = System.nanoTime() - time;
					VASLogger.i(PCC.class, "Restored herd state in " + TimeUnit.NANOSECONDS.toMillis(dur) + " msecs");
					return proxiedHerd;
				} finally {
					dismissProgress();
					// Runs even after a failed load; the date-difference warning appears only
					// while MainForm is in the foreground.
					if ((Utils.getSetDayDateDifference() > 0) && isActivityInForeground(Arrays.asList(new String[] {MainForm.class.getCanonicalName()}))) {
						showModalActivity(SystemDateDifferenceForm.class, Utils.getSetDayDateDifference());
					}
				}
			}

			@Override
			protected void onPostExecute(IPCCHerd result) {
				setHerd(result);
				// The DC serial saved here is what both license downloads send as the last known
				// serial.
				Settings.setString(Setting.lastDcSerial, result.getDcSerial());
				// Broadcasts the current cow's ID, or 0 when there is none, so open views can
				// follow the newly loaded herd.
				int id = PCC.this.herd != null && PCC.this.herd.getCow() != null ? PCC.this.herd.getCow().getId() : 0;
				Intent intent = new Intent("com.norvelin.legacy.pcc.action.UpdateCow");
				intent.putExtra("cowId", id);
				sendBroadcast(intent);
				invalidate();
			}
		};
		startSequence(sequencer);
	}

	public static final long BACK_UP_EXPIRATION_TIME = 864000000L; // value for 10 days

	/**
	 * Deletes files in the user-chosen backup tree whose names start with TRANSACTION_ and end
	 * with .zip, once their last change is at least BACK_UP_EXPIRATION_TIME old; e.g. a backup
	 * changed eleven days ago is removed and one changed nine days ago stays. Nothing happens
	 * unless backups are allowed and a location is set, or when the stored URI does not open as a
	 * directory.
	 */
	private void removeOldBackUpFiles() {
		String pref = Settings.getString(Setting.pcc_recovery_location);
		boolean allow_backup_transactions = Settings.getBoolean(Setting.allow_backup_transactions);
		if (allow_backup_transactions && !"".equals(pref)) {
			DocumentFile files_locator = new ContentResolverProvider(mainActivity).openDocumentFromTreeUri(Uri.parse(pref));
			if (files_locator != null && files_locator.isDirectory()) {
				DocumentFile[] all_files = files_locator.listFiles();
				for (DocumentFile sfile : all_files) {
					if (sfile != null) {
						long difference = System.currentTimeMillis() - sfile.lastModified();
						if (difference >= BACK_UP_EXPIRATION_TIME) {
							if (sfile.getName().startsWith("TRANSACTION_") && sfile.getName().endsWith(".zip")) {
								sfile.delete();
							}
						}
					}
				}
			}
		}
	}

	/** Send changes to the server (non-UI thread) */
	@SuppressWarnings("serial")
	public void sendChanges() {
		// With no open herd nothing happens; with no pending changes a short toast appears and no
		// sequence starts.
		if (getHerd() == null) {
			return;
		}
		if (!hasPendingChanges()) {
			AppUtils.showToastShort(PCC.this, getString(R.string.no_changes_to_send));
		} else {
			String uptime = Utils.getUpTimeMillisString();
			VASLogger.w(PCC.class, "Send Changes, Uptime: " + uptime);
			Sequencer<Boolean> sequencer = new Sequencer<Boolean>("SendChanges") {
				DeliveryReporter deliverReporter;

				@Override
				protected Boolean doInBackground() throws Exception {
					// The server is confirmed first, possibly through interactive setup, and old
					// backups are pruned after that.
					String server = confirmServerSubsequence(this);
					if (pccOptions.isFeatureEnabled(PCC.this, PCCOptions.Feature.BACKUP_FEATURE)) {
						updateProgress(getString(R.string.backup_cleaning_old_files));
						removeOldBackUpFiles();
						dismissProgress();
					}
					try {
						deliverReporter = new DeliveryReporter(server, this, PCC.this);
						// deliverReporter is kept in a field so onPostExecute can archive with the
						// same reporter after deliver reports true.
						return deliverReporter.deliver();
					} finally {
						dismissProgress();
					}
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// After a successful delivery old data is archived, with any failure only
					// printed, and the herd is reopened from its file with modes cleared so the
					// proxy reflects the state after delivery.
					if (result) {
						try {
							deliverReporter.archiveOldData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						openHerd(getHerd().getFile(), true);
					}
				}
			};
			startSequence(sequencer);
		}
	}

	/** Upload support data (non-UI thread) */
	public void uploadToSupport() {
		Sequencer<Boolean> sequencer = new Sequencer<Boolean>("UploadToSupport") {

			// Gathers Demo.xml if it exists, every .log and .crash file in the PCC folder
			// (extension matched ignoring case), and every entry of the herds folder, including
			// state folders, which zipFiles adds recursively.
			private List<File> getFiles() {
				List<File> files = new ArrayList<File>();
				File map = new File(getPCCFolder(), "Demo.xml");
				if (map.exists()) {
					files.add(map);
				}
				FileFilter filter = new FileFilter() {

					public boolean accept(File pathname) {
						String ext = pathname.getName().toLowerCase();
						return pathname.isFile() && (ext.endsWith(".log") || ext.endsWith(".crash"));
					}
				};
				List<File> logs = Arrays.asList(getPCCFolder().listFiles(filter));
				files.addAll(logs);
				File[] herdFiles = getHerdsFolder().listFiles();
				files.addAll(Arrays.asList(herdFiles));
				return files;
			}

			/** Get a file name for our zip file */
			private String getSupportId() {
				// Uses the account number, else the DC serial, else the current time in
				// hexadecimal; null, empty and "*" count as unusable. For example account "*" and
				// serial "A1" give "A1.ZCP".
				String supportId = getLicense().getAccountNumber();
				if (supportId != null && !supportId.equals("") && !supportId.equals("*")) {
				} else {
					supportId = getLicense().getDcSerialNumber();
					if ((supportId == null || supportId.equals("") || supportId.equals("*"))) {
						supportId = Long.toHexString(System.currentTimeMillis());
					}
				}
				return supportId + ".ZCP";
			}

			@Override
			protected Boolean doInBackground() throws Exception {
				indeterminateProgress(getString(R.string.upload_to_support), getString(R.string.zipping_data_));
				try {
					String name = getSupportId();
					List<File> files = getFiles();
					// The zip is written to the PCC folder under the support ID, uploaded with the
					// best device ID, then deleted.
					File zip = zipFiles(name, files);
					indeterminateProgress(getString(R.string.upload_to_support), getString(R.string.uploading_data_));
					Utils.uploadFile(getPCCFolder(), zip, "http://iloop.vendor.example/ILoop/PostFile", getBestId());
					zip.delete();
					// Crash files are deleted only after a successful upload, so a failed upload
					// keeps them for the next try; log files are always kept.
					for (File log : files) {
						if (log.getName().toLowerCase().endsWith(".crash")) {
							log.delete();
						}
					}
				} finally {
					dismissProgress();
				}
				// The success message is shown from the background step, after the progress dialog
				// has gone.
				showModalMessage(getString(R.string.upload_succeeded), getString(R.string.your_data_was_successfully_uploaded_to_vas_for_review_), getString(R.string.ok));
				return true;
			}

			@Override
			protected void onThrowable(Throwable t) {
				// The exception's class and message are added when available; any failure while
				// building them is ignored and the base message is shown.
				String message = getString(R.string.data_failed_to_upload);
				try {
					message += getString(R.string.data_failed_error) + t.getClass().getSimpleName() + ". ";
					message += getString(R.string.data_failed_message) + t.getMessage();
				} catch (Throwable tt) {
				}
				showMessage(getString(R.string.error), message, getString(R.string.ok));
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
		};
		startSequence(sequencer);
	}

	/** Switch to another herd */
	public void selectHerd() {
		// With no herd files the result is null and nothing happens; one file is returned without
		// asking; with several, the current herd's breeding grid entries are cleared and
		// SelectHerdsForm chooses, with the current file name preselected.
		Sequencer<File> sequencer = new Sequencer<File>("Herd Selector") {

			@Override
			protected void onPostExecute(File file) {
				if (file == null)
					return;
				// The chosen herd is reopened only when no herd is open or it differs from the
				// open one, so picking the current herd changes nothing.
				boolean needReload = getHerd() == null || !file.equals(getHerd().getFile());
				if (needReload) {
					openHerd(file, true);
				}
			}

			@Override
			protected File doInBackground() throws Exception {
				File[] files = listHerdFiles();
				if (files.length == 0) {
					return null;
				} else if (files.length == 1) {
					return files[0];
				} else {
					String currentHerdId = (getHerd() != null) ? getHerd().getHerdId() : null;
					clearBreedingGridArray(true, currentHerdId);
					return (File) showModalActivity(SelectHerdsForm.class, files, (getHerd() != null) ? getHerd().getFile().getName() : null);
				}
			}
		};
		startSequence(sequencer);
	}

	/**
	 * Reached from switchHerd only after hasPendingChanges returned true, so herd is non-null
	 * here. Accept drops this herd's breeding grid entries and goes on to herd selection without
	 * sending; Cancel only closes the dialog.
	 */
	private void showUnpostedTransactionsDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(mainActivity);
		adb.setTitle(getString(R.string.unposted_transactions));
		adb.setMessage(getString(R.string.there_are_unposted_transactions, herd.getHerdname(), herd.getHerdId()));
		adb.setCancelable(false);
		adb.setNegativeButton(R.string.accept, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				clearBreedingGridArray(true, herd.getHerdId());
				selectHerd();
			}
		});
		adb.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		adb.setIcon(R.drawable.ic_dialog_alert);
		DialogUtils.configureButtonsAndShow(adb);
	}

	/** Delete an existing herd */
	public void deleteHerd() {
		// The background step deletes only when there are at least two herds, one is picked in
		// DeleteHerdForm, it has no pending changes, and the user types its herd code; it returns
		// the deleted file, or null in every other case.
		Sequencer<File> sequencer = new Sequencer<File>("Herd Deleter") {

			@Override
			protected void onPostExecute(File file) {
				// A returned file that still exists means it was not deleted, so no refresh or
				// toast follows.
				if ((file == null) || (file.exists() == true)) {
					return;
				}
				// Refreshes from the server afterwards, so the herd the server serves is loaded
				// again even when the deleted herd was the open one.
				refreshHerd(false, false);
				final String herdcode = FileUtils.stripExtension(file);
				AppUtils.showToastShort(mainActivity, getString(R.string.herd_0_deleted, herdcode));
			}

			@Override
			protected File doInBackground() throws Exception {
				File[] files = listHerdFiles();
				if (files.length == 0) {
					return null;
				} else if (files.length == 1) {
					return null;
				} else {
					String current = null;
					if (getHerd() != null) {
						current = getHerd().getFile().getName();
					}
					File file = (File) showModalActivity(DeleteHerdForm.class, files, current);
					if (file != null) {
						final String herdcode = FileUtils.stripExtension(file);
						// A herd with pending changes is kept; the alert is built inside
						// runOnUiThread because this step runs in the background.
						if (!areChangesPending(herdcode)) {
							// The exception only carries data for confirmHerdIdSubsequence; its
							// target herd ID is the herd code, so the user must type the code of
							// the herd being deleted.
							PendingChangesException pe = new PendingChangesException(herdcode, herdcode, herdcode, false);
							if (confirmHerdIdSubsequence(this, pe, getString(R.string.delete_herd_confirmation), getString(R.string.delete_herd_confirmation_text))) {
								File stateFolder = new File(file.getParentFile(), herdcode);
								// Both the herd file and its state folder, named by the herd code,
								// are removed.
								file.delete();
								FileUtils.deleteRecursively(stateFolder);
								VASLogger.i(PCC.class, "Deleted herd " + herdcode);
								return file;
							}
						} else {
							mainActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder adb = new AlertDialog.Builder(mainActivity);
									adb.setTitle(getString(R.string.unposted_transactions));
									adb.setMessage(getString(R.string.delete_herd_problem, herdcode));
									adb.setCancelable(false);
									adb.setPositiveButton(R.string.ok, null);
									adb.setIcon(R.drawable.ic_dialog_alert);
									AlertDialog ad = adb.create();
									ad.show();
									// The icon is tinted red and the OK button green after show(),
									// because those views are only available once the dialog is
									// displayed.
									ImageView icon = (ImageView) ad.findViewById(android.R.id.icon);
									icon.setColorFilter(ContextCompat.getColor(mainActivity, R.color.red), PorterDuff.Mode.SRC_IN);
									Button ok = ad.getButton(DialogInterface.BUTTON_POSITIVE);
									ok.getBackground().setColorFilter(ContextCompat.getColor(mainActivity, R.color.green), PorterDuff.Mode.MULTIPLY);
									ok.setTextColor(getResources().getColor(R.color.white, getTheme()));

								}
							});
						}
					}
					return null;
				}
			}
		};
		startSequence(sequencer);
	}

	@SuppressWarnings("serial")
	public void getTrialLicense() {
		// The downloaded license is parsed into a PermissionContext with the current PIN state
		// only to read its expiry date; an expired license fails with "Trial license not
		// available", though the file stays written in the PCC folder. Success reloads the license
		// and redraws.
		Sequencer<File> sequencer = new Sequencer<File>("Trial License downloader") {
			@Override
			protected void onPostExecute(File file) {
				refreshLicense();
				invalidate();
			}

			@Override
			protected void onThrowable(Throwable t) {
				String message = t.getMessage();
				showMessage(getString(R.string.error), message, getString(R.string.ok));
			}

			protected File doInBackground() throws Exception {
				indeterminateProgress(getString(R.string.contacting_vas), (getString(R.string.please_wait_)));
				try {
					File file = downloadTrialLicense();

					Map<String, Object> map = VasApp.readLicense(file);
					PermissionContext licenseContext = new PermissionContext(map, "", null, PINCodeStateObserver.INSTANCE.getPinCodeEnabled(), PINCodeStateObserver.INSTANCE.getPinAccessType());
					Date expire = licenseContext.getLicense().getExpireDate();
					if (expire.before(new Date())) {
						throw new Exception("Trial license not available");
					}
					return file;
				} finally {
					dismissProgress();
				}
			}
		};
		startSequence(sequencer);
	}

	public boolean isTrial() {
		return getLicense().isTrial();
	}

	/** Download a pro license (non-UI thread) */
	public void getProLicense() {
		// readLicense here only checks that the saved file parses, and its result is not kept;
		// errors show their message, and success reloads the license.
		Sequencer<File> sequencer = new Sequencer<File>("Pro License downloader") {
			@Override
			protected void onPostExecute(File file) {
				refreshLicense();
				invalidate();
			}

			@Override
			protected void onThrowable(Throwable t) {
				String message = t.getMessage();
				showMessage(getString(R.string.error), message, getString(R.string.ok));
			}

			protected File doInBackground() throws Exception {
				indeterminateProgress(getString(R.string.contacting_vas), (getString(R.string.please_wait_)));
				try {
					File file = downloadProLicense();
					VasApp.readLicense(file);
					return file;
				} finally {
					dismissProgress();
				}
			}
		};
		startSequence(sequencer);
	}

	/** Handle Pending Changes */
	@SuppressWarnings("serial")
	public void showDeliverOrArchive(final PendingChangesException pce) {
		// The form's choice decides the next sequence: send delivers changes, open loads the
		// refresh target from its .HERD file in the herds folder, forceRefresh refreshes past the
		// pending-changes guard, and abort asks for the herd ID before a refresh with abort set,
		// which RefreshReporter receives.
		Sequencer<PendingChangesForm.Action> sequencer = new Sequencer<PendingChangesForm.Action>("Show Deliver or Archive") {

			@Override
			protected PendingChangesForm.Action doInBackground() throws Exception {
				PendingChangesForm.Action action = (PendingChangesForm.Action) showModalActivity(PendingChangesForm.class, pce);
				return action;
			}

			@Override
			protected void onPostExecute(PendingChangesForm.Action result) {
				switch (result) {
				case send:
					sendChanges();
					break;
				case open:
					openHerd(new File(getHerdsFolder(), pce.getTargetHerdId() + ".HERD"), true);
					break;
				case forceRefresh:
					refreshHerd(false, true);
					break;
				case abort:
					// Ask the user to type the herd ID
					Sequencer<Boolean> enterHerdIdSequencer = new Sequencer<Boolean>("EnterHerdId") {
						@Override
						protected Boolean doInBackground() throws Exception {
							return confirmHerdIdSubsequence(
							/* Sequencer */this, pce, getString(R.string.abort_transactions_confirmation), getString(R.string.abort_changes_confirmation_text));
						}

						@Override
						protected void onPostExecute(Boolean aBoolean) {
							// If user entered Herd ID correctly, download a fresh copy
							if (aBoolean) {
								refreshHerd(true, true);
							}
						}
					};
					// Launch Enter HerdId Sequencer
					startSequence(enterHerdIdSequencer);
					break;
				}
			}
		};
		startSequence(sequencer);
	}

	/** Perform action on transactions */
	@SuppressWarnings("serial")
	public void manageTransactions() {
		// Up to 50 recent transactions are offered, reversed before display. The flow stops
		// without changes when there are none, when nothing is picked, or when the erase warning
		// is declined; otherwise the picked transactions are removed from the snapshot.
		Sequencer<Boolean> sequencer = new Sequencer<Boolean>("Manage Transactions") {

			@Override
			protected Boolean doInBackground() throws Exception {
				Snapshotable snapshotable = (Snapshotable) getHerd();
				@SuppressWarnings("unchecked")
				ArrayList<IndexedTransaction> list = (ArrayList<IndexedTransaction>) snapshotable.getRecentTransactions(50);
				if (list.size() == 0) {
					showModalActivity(ShowMessageForm.class, getString(R.string.no_transactions), getString(R.string.you_do_not_have_any_pending_transactions_to_erase_),
							getString(R.string.ok));
					return false;
				} else {
					Collections.reverse(list);
					@SuppressWarnings("unchecked")
					ArrayList<IndexedTransaction> toRemove = (ArrayList<IndexedTransaction>) showModalActivity(ManageTransactionsForm.class, list);
					if (toRemove == null || toRemove.size() == 0)
						return false;
					Boolean warn = (Boolean) showModalActivity(EraseTransactionsForm.class, toRemove);
					if (!warn)
						return false;
					snapshotable.removeRecentTransactions(toRemove);
					return true;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					// Reopened without clearing modes, so the proxy reloads state after the
					// removal while the current batch modes stay.
					openHerd(getHerd().getFile(), false);
				}
			}
		};
		startSequence(sequencer);
	}

	/** Show quick help */
	public void showQuickHelp() {
		// Shows QuickHelpDialog as a modal step; there is no result to apply.
		Sequencer<Void> sequence = new Sequencer<Void>("Quick Help") {

			@Override
			protected Void doInBackground() throws Exception {
				showModalActivity(QuickHelpDialog.class);
				return null;
			}

			@Override
			protected void onPostExecute(Void nothing) {
			}
		};
		startSequence(sequence);
	}

	@SuppressWarnings("serial")
	public void downloadAndInstallAPK() {
		Sequencer<File> sequencer = new Sequencer<File>("Download and Install Apk") {
			@Override
			protected File doInBackground() throws Exception {
				// Check if the user needs to be prompted to enable "Unknown Sources"
				boolean allowNonMarketApps = android.provider.Settings.System.getInt(getContentResolver(), "install_non_market_apps", 0) == 1;
				// A missing install_non_market_apps value counts as 0, so the prompt appears then;
				// if the user agrees, application settings open, and the download goes on after
				// they return whatever was changed.
				if (!allowNonMarketApps) {
					boolean change = (Boolean) showModalActivity(ShowYesNoMessageForm.class, getString(R.string.permission_required_),
							"You must enable the \"Unknown Sources\" setting in Application Settings to allow installation from outside the Android Market.\n\nWould you like to change this setting?",
							getString(R.string.yes), getString(R.string.no));
					if (change) {
						Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
						showVoidModalActivity(intent);
					}
				}
				// The progress text lists name, file name, build number and release time on
				// separate lines.
				String progress = apk.name + "\n" + apk.file.getName() + "\n" + "Build SVN" + apk.versionCode + "\nReleased " + Format.formatTimestampLong(apk.modified);
				File dest = new File(getDownloadFolder(), apk.file.getName());
				showProgress(getString(R.string.downloading), (progress));
				try {
					// The package goes to the download folder under the APK's own file name.
					String url = host + apk.url;
					CommonAndroid.download(url, dest, true);
					// A download whose package name or signing certificates differ from the
					// installed app is deleted and reported as an IOException, so only a matching
					// package reaches the installer.
					if (!hasInstalledSignature(dest)) {
						dest.delete();
						throw new IOException("Downloaded package " + dest.getName() + " does not match the installed application");
					}
					// The file's modification time is set to the release time in apk.modified.
					dest.setLastModified(apk.modified.getTime());
					return dest;
				} finally {
					dismissProgress();
				}
			}

			@Override
			protected void onPostExecute(File file) {
				if (file.exists()) {
					// From Android N on, file URIs may not be handed to other apps, so the package
					// is shared through the FileProvider authority package name plus ".provider"
					// with a read grant; older versions pass the file URI directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(FileProvider.getUriForFile(PCC.this, getPackageName() + ".provider", file), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent);
					} else {
						Uri data = Uri.fromFile(file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(data, "application/vnd.android.package-archive");
						startActivity(intent);
					}
				}
			}

			@Override
			protected void onThrowable(Throwable t) {
				String error = "The download and installation procedure has failed"
						+ "To update, there needs to be either a wifi connection or an active cellular mobile data network. "
						+ "If wifi or cellular was enabled, you just might be out of range.";
				try {
					error += "The error was a " + t.getClass().getSimpleName() + ". ";
					error += "The message was " + t.getMessage();
				} catch (Throwable tt) {
				}
				showMessage(getString(R.string.error), error, getString(R.string.ok));
			}
		};
		startSequence(sequencer);
	}

	@SuppressWarnings("serial")
	public void downloadNewAPKAndInstall() throws Exception {
		Sequencer<APKInfo> sequencer = new Sequencer<APKInfo>("Download and Install Apk") {

			@Override
			protected APKInfo doInBackground() throws Exception {
				// Fetch available APKs from the server
				String serial = getLicense().getDcSerialNumber();
				UniqueIdentifier id;
				// The device is identified by the license's DC serial, or by the telephony
				// identifier when the serial is blank.
				if (serial == null || serial.trim().length() == 0) {
					id = CommonAndroid.getTelephonyIdentifier(PCC.this);
				} else {
					id = new UniqueIdentifier(serial);
				}
				Object res = WebserviceCaller.invokeRemoteMethod(host, "servlet/com.norvelin.hd.webservice.GetAvailableAPKsService", id);
				// The service returns either an Exception, rethrown here, or a list of APK
				// descriptions.
				if (res instanceof Exception) {
					throw (Exception) res;
				}
				List<APKInfo> apks = (List<APKInfo>) res;
				APKInfo info = null;
				// Compare version of current package to versions contained in apks
				String currentPackage = getPackageName();
				// Only entries for this app's package whose versionCode is above the installed one
				// qualify, and each replaces the previous choice, so the last in list order wins;
				// e.g. with 500 installed and entries 520 then 510, the result is 510.
				for (APKInfo apk : apks) {
					if (currentPackage.equals(apk.applicationPackage)) {
						try {
							PackageInfo apkinfo = getPackageManager().getPackageInfo(apk.applicationPackage, 0);
							if (apkinfo != null) {
								if (apk.versionCode > apkinfo.versionCode) {
									info = apk;
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
						}
					}
				}
				return info;
			}

			@Override
			protected void onPostExecute(APKInfo info) {
				// apk is set even when null, and the changelog check runs either way.
				setAPK(info);
				checkChangeLog();
			}

			@Override
			protected void onThrowable(Throwable t) {
				String error = "The download and installation procedure has failed"
						+ "To update, there needs to be either a wifi connection or an active cellular mobile data network. "
						+ "If wifi or cellular was enabled, you just might be out of range.";
				try {
					error += "The error was a " + t.getClass().getSimpleName() + ". ";
					error += "The message was " + t.getMessage();
				} catch (Throwable tt) {
				}
				showMessage(getString(R.string.error), error, getString(R.string.ok));
			}
		};
		startSequence(sequencer);
	}

	@SuppressWarnings("serial")
	public void checkChangeLog() {
		Sequencer<List<AndroidChangelog>> sequencer = new Sequencer<List<AndroidChangelog>>("Check Change Log") {

			@SuppressWarnings("unchecked")
			@Override
			protected List<AndroidChangelog> doInBackground() throws Exception {
				// The service gets the package ID and the running version as text, so it can
				// return the changes since that version.
				List<Serializable> params = new ArrayList<Serializable>();
				params.add("com.norvelin.pcc");
				params.add(getRunningVersion() + "");
				showProgress(getString(R.string.retrieving_changelogs), getString(R.string.retrieving_change_descriptions_for_pcc_since_your_last_update));
				try {
					Object res = ZipWebserviceCaller.invokeRemoteMethod(host, "servlet/com.norvelin.hd.webservice.GetAndroidPackageChangelogsService", params);
					if (res instanceof Exception) {
						throw (Exception) res;
					}
					ArrayList<AndroidChangelog> changelogs = (ArrayList<AndroidChangelog>) res;
					// Sorted by AndroidChangelog's natural order and then reversed, so the list is
					// in descending order.
					Collections.sort(changelogs);
					Collections.reverse(changelogs);
					return changelogs;
				} finally {
					dismissProgress();
				}
			}

			@Override
			protected void onPostExecute(List<AndroidChangelog> changelogs) {
				// Nothing is shown without a main activity to host the dialog; a null list gives a
				// warning and an empty list shows nothing.
				if (mainActivity == null)
					return;
				if (changelogs == null) {
					String warning = getString(R.string.sorry_the_update_changelog_could_not_be_retrieved_at_this_time_);
					showMessage(getString(R.string.warning), warning, getString(R.string.ok));
				} else if (changelogs.size() > 0) {
					// Show Changelog
					ChangelogView content = new ChangelogView(mainActivity);
					content.setChangelogs(changelogs);
					AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
					dialog.setTitle(R.string.install_update_);
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.setView(content);
					dialog.setCancelable(false);
					// Yes sits on the negative button and starts downloadAndInstallAPK; No just
					// closes the dialog.
					dialog.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							downloadAndInstallAPK();
						}
					});
					dialog.setPositiveButton(R.string.no, null);
					DialogUtils.configureButtonsAndShow(dialog);
				}
			}

			@Override
			protected void onThrowable(Throwable t) {
				String error = "It was not possible to reach the Acme server. To communicate, "
						+ "there needs to be either a wifi connection or an active cellular mobile data network. "
						+ "If wifi or cellular was enabled, you just might be out of range.";
				try {
					error += "The error was a " + t.getClass().getSimpleName() + ". ";
					error += "The message was " + t.getMessage();
				} catch (Throwable tt) {
				}
				showMessage(getString(R.string.error), error, getString(R.string.ok));
			}
		};
		startSequence(sequencer);
	}

	/** Upload the herd journals to be emailed (asynchronous method) */
	public void emailJournal() {
		Sequencer<Boolean> sequencer = new Sequencer<Boolean>("Email Journal") {

			private List<File> getFiles() {
				FileFilter filter = new FileFilter() {
					public boolean accept(File pathname) {
						String ext = pathname.getName().toLowerCase();
						return pathname.isFile() && ext.endsWith(".journal");
					}
				};
				// Journals are the .journal files in the open herd's state folder, named by its
				// herd ID under the herds folder; a herd must be open.
				File[] files = new File(getHerdsFolder(), herd.getHerdId()).listFiles(filter);
				List<File> logs = Arrays.asList(files);
				return logs;
			}

			@Override
			protected Boolean doInBackground() throws Exception {
				indeterminateProgress("Uploading Journals", getString(R.string.zipping_data_));
				Boolean success;
				try {
					// The zip name is the localized android string followed by the best device ID;
					// the upload carries the Google account.
					String name = (getString(R.string.android)) + getBestId();
					List<File> files = getFiles();
					File zip = zipFiles(name, files);
					indeterminateProgress(getString(R.string.upload_to_support), getString(R.string.uploading_data_));
					Utils.uploadFile(getPCCFolder(), zip, "http://iloop.vendor.example/ILoop/EmailJournal", getGoogleAccount());
					zip.delete();
					success = true;
				} finally {
					dismissProgress();
				}
				if (success) {
					showModalMessage(getString(R.string.upload_succeeded), getString(R.string.data_will_be_emailed), getString(R.string.ok));
				} else {
					showModalMessage(getString(R.string.error), getString(R.string.data_failed_to_upload_email), getString(R.string.ok));
				}
				return success;
			}

			@Override
			protected void onThrowable(Throwable t) {
				// Any failure ends in the generic upload-failed message, without details.
				String message = getString(R.string.data_failed_to_upload);
				showMessage(getString(R.string.error), message, getString(R.string.ok));
			}

			@Override
			protected void onPostExecute(Boolean success) {
			}
		};
		startSequence(sequencer);
	}

	/** Detect and report a change of the installed version */
	public boolean detectVersionChange() {
		int lastVersion = Settings.getInt(Setting.last_version);
		int runningVersion = getRunningVersion();
		boolean devVersion = runningVersion == Settings.DEV_BUILD;
		VASLogger.i(getClass(), MessageFormat.format("Current Version={0}, Last Version={1}", runningVersion, lastVersion));
		// A change is reported only when the running build is not DEV_BUILD and differs from
		// last_version. For example stored 500 and running 510 store 510, report the install,
		// clear dontnag and return true; the next call then returns false.
		if (!devVersion && (lastVersion != runningVersion)) {
			VASLogger.i(getClass(), "Version change detected");
			Settings.setInt(Setting.last_version, runningVersion);
			reportInstallation("com.norvelin.legacy.pcc", APP_NAME, "" + runningVersion);
			Settings.setBoolean(Setting.dontnag, Boolean.FALSE);
			return true;
		}
		return false;
	}

	/** Get the app's version */
	public int getRunningVersion() {
		// Stays 0 when the package manager cannot give the version.
		int nVer = 0;
		try {
			String pkg = getPackageName();
			nVer = getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (Exception e) {
			VASLogger.e(getClass(), "Failed to determine running version");
		}
		return nVer;
	}

	/**
	 * Am I currently receiving data from blue tooth scanner ?
	 */
	public boolean isScanning() {
		return currentState.equals(BlueToothState.connected);
	}

	/**
	 * Look up a cow of the current herd
	 * 
	 * @throws CowNotFoundException
	 */
	public ICow getCowFromID(int id) throws CowNotFoundException {
		if (herd == null) {
			throw new CowNotFoundException("No Herd");
		}
		return herd.getCowFromID(id);
	}

	/** Get a list of filters contained in the herd, filter out those that we can't access */
	public List<IFilter> getFilterList() {
		List<IFilter> result;
		List<IFilter> filts = getHerd().getFilters();
		if (getLicense().canWrite())
			result = filts;
		else {
			result = new ArrayList<IFilter>();
			for (IFilter filt : filts) {
				if (filt instanceof ToDoList) {
					result.add(filt);
				}
			}
		}
		return result;
	}

	public void enableFilter(IFilter filter) {
		// Enables by name on the open herd and broadcasts FilterEnabled with the name under
		// "list"; disableFilter mirrors this with FilterDisabled. Both need a non-null herd.
		herd.enableFilter(filter.getName());
		Intent intent = new Intent("com.norvelin.legacy.pcc.action.FilterEnabled");
		intent.putExtra("list", filter.getName());
		sendBroadcast(intent);
		VASLogger.i(getClass(), MessageFormat.format("Filter {0} ENABLED", filter.getName()));
	}

	public void disableFilter(IFilter filter) {
		herd.disableFilter(filter.getName());
		Intent intent = new Intent("com.norvelin.legacy.pcc.action.FilterDisabled");
		intent.putExtra("list", filter.getName());
		sendBroadcast(intent);
		VASLogger.i(getClass(), MessageFormat.format("Filter {0} DISABLED", filter.getName()));
	}

	/** Get the first matching ID */
	private int getFirstId(ArrayList<String> values) throws IdNotFoundException, ProfanityException {
		// Tries the values in order with all whitespace removed, e.g. ["hello", "24 31"] gives
		// 2431. A value of exactly "####" throws ProfanityException at once, even if a later value
		// is numeric; if nothing parses, IdNotFoundException is thrown.
		for (String value : values) {
			try {
				if (value.equals("####")) {
					throw new ProfanityException("Profanity is the crutch of the intellectually crippled");
				}
				return Integer.parseInt(value.replaceAll("\\s+", ""));
			} catch (NumberFormatException nfe) {
				// continue
			}
		}
		throw new IdNotFoundException();
	}

	/**
	 * Use the herd
	 * 
	 * @return the current herd, or null if none is open
	 */
	public IPCCHerd getHerd() {
		return herd;
	}

	public List<Map<String, String>> getPendingChanges(boolean abort) {
		// An empty list stands for no open herd; abort is passed to the herd unchanged.
		if (getHerd() == null) {
			return Collections.emptyList();
		}
		return getHerd().getPendingChanges(abort);
	}

	@Override
	public void handleException(Throwable t) {
		// Branches are tested in order, so each exception is handled by the first type that
		// matches; XMLRPCFault comes before the general XMLRPCException branch.
		FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "handleException()", getClass().getSimpleName(), t.toString());
		if (t instanceof RecoverableException) {
			showMessage(getString(R.string.an_error_occurred_), t.getMessage(), getString(R.string.button_continue));
		} else if (t instanceof PendingChangesException) {
			showDeliverOrArchive(((PendingChangesException) t));
		} else if (t instanceof XMLRPCFault) {
			// A fault with "[code 999]" is localized and its PIN access type stored in
			// PINCodeStateObserver before the message shows; this branch records nothing in
			// Crashlytics.
			if (t.getMessage().contains("[code 999]")) {
				LocalizedThrowable exc = ThrowableExtKt.localizeException(t, getApplicationContext());
				String pinAccess = String.valueOf(exc.getPinAccessType());
				VASLogger.d(PCC.class, "handleException: PinAccessType = " + pinAccess);
				PINCodeStateObserver.INSTANCE.setPinAccessType(exc.getPinAccessType());
				showMessage(exc.getTitle(), exc.getMessage(), getString(R.string.button_continue));
			} else {
				FirebaseCrashlytics.getInstance().recordException(t);
				// Other faults are recorded, and the user sees the cause's class and message, or
				// the fault's own when it has no cause.
				Throwable cause = (t.getCause() != null) ? t.getCause() : t;
				String message = cause.getClass().getSimpleName() + " " + cause.getMessage();
				showMessage(getString(R.string.an_error_occurred_), message, getString(R.string.button_continue));
			}
		} else if (t instanceof XMLRPCException || t instanceof ExchangeException) {
			// These exchange errors show the full stack trace instead of a short message.
			VASLogger.showStacktrace(getString(R.string.an_error_occurred_), t);
			FirebaseCrashlytics.getInstance().recordException(t);
		} else {
			FirebaseCrashlytics.getInstance().recordException(t);

			// Anything else is recorded with its original type, but the message shows the direct
			// cause when one exists, e.g. a wrapper around an IOException shows "IOException" and
			// its text.
			if (t.getCause() != null) {
				t = t.getCause();
			}
			String message = t.getClass().getSimpleName() + " " + t.getMessage();
			showMessage(getString(R.string.an_error_occurred_), message, getString(R.string.button_continue));
		}

	}

	public boolean hasPendingChanges() {
		try {
			// Pending means an open herd whose snapshot sequence is above 1 and which has at least
			// one recent transaction; an I/O failure is reported through handleException and
			// counts as no changes.
			return (herd != null) && ((Snapshotable) herd).sequence() > 1 && ((Snapshotable) herd).getRecentTransactions(1).size() > 0;
		} catch (IOException e) {
			handleException(e);
		}
		return false;
	}

	public boolean hasPendingBGInformation() {
		if (herd != null) {
			// Reads breeding grid data saved in default shared preferences under the herd ID. Only
			// the part before the first ';' counts, and data is pending when that part has more
			// than one comma-separated entry, e.g. "12,34;x" is pending and "12;x" is not.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String data = preferences.getString(herd.getHerdId(), null);
			if (data != null) {
				String dataToReviewArray[] = data.split(";");
				String cows[] = dataToReviewArray[0].split(",");
				if (cows.length > 1) {
					return true;
				}
			}
		}
		return false;
	}

	public File[] listHerdFiles() {
		// Both herd-file helpers delegate to BlockHerd, using the herds folder.
		return BlockHerd.listHerdFiles(getHerdsFolder());
	}

	public String getHerdName(File file) {
		return BlockHerd.getHerdName(file);
	}

	/** Load settings, translations and custom sounds */
	public void loadSettings() {
		try {
			// Storage is set up before settings, translations and custom sounds are read from the
			// PCC folder; any failure is logged and swallowed, so callers go on with whatever was
			// loaded.
			initPccStorage();
			Settings.load(getPCCFolder());
			Translator.load(getPCCFolder());
			CustomSounds.load(getPCCFolder());
		} catch (Throwable e) {
			VASLogger.e(getClass(), "Failed to loadSettings!!");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the Date of a cow based on its pregnancy status
	 * 
	 * @param cow
	 *            the cow to check
	 * @return if cow is pregnant return item #30 values as a date otherwise return item #28 values as date
	 */
	public Date getBredDate(ICow cow) {
		if (isCowPregnant(cow)) {
			// Item values are cast to DcDate, so an item holding another type makes this throw
			// ClassCastException.
			DcDate dcd = (DcDate) cow.getItem(30).getItemValue();
			return dcd.asDate();
		} else {
			DcDate dcd = (DcDate) cow.getItem(28).getItemValue();
			return dcd.asDate();
		}
	}

	/** Cow check */
	private boolean isCowPregnant(ICow cow) {
		// The comparison is exact, so "PREG" counts and "Preg" does not.
		return cow.getItem(84).getItemValue().toString().equals("PREG");
	}

	public void playItemSounds(List<String> soundTokens, boolean useDefaultSound, boolean untilSuccess, int item) {
		// Keeps tokens that pass isItemSoundValid, are not empty or "-", and do not parse as a
		// number (number is true when parsing fails), then splits each on '|'. For example
		// ["LAME|FRESH", "12.5", "-"] yields LAME and FRESH.
		List<String> tokens = new ArrayList<String>();
		for (String token : soundTokens) {
			if (isItemSoundValid(token) && token.length() != 0 && !token.equals("-")) {
				boolean number;
				try {
					Double.parseDouble(token);
					number = false;
				} catch (NumberFormatException e) {
					number = true;
				}
				if (number == true) {
					String[] split = token.split("\\|");
					tokens.addAll(Arrays.asList(split));
				}
			}
		}
		// With untilSuccess, every phrase the sound manager cannot queue plays the default sound
		// by itself, e.g. two failed phrases play it twice; otherwise it plays once, and only if
		// no phrase was queued. It is skipped when useDefaultSound is false or
		// herd.testForHospitalList(item) is true.
		if (untilSuccess) {
			for (String token : tokens) {
				if (!soundManager.queuePhrase(token)) {
					if (useDefaultSound) {
						if (!herd.testForHospitalList(item)) {
							playSound(R.raw.animalneeded);
						}
					}
				}
			}
		} else {
			boolean found = false;
			for (String token : tokens) {
				found |= soundManager.queuePhrase(token);
			}
			if (!found) {
				if (useDefaultSound) {
					if (!herd.testForHospitalList(item)) {
						playSound(R.raw.animalneeded);
					}
				}
			}
		}
	}

	private boolean isItemSoundValid(String value) {
		// Rejects strict M/d/yy dates such as "3/14/23", and tokens that start with a digit and
		// either end in DAYS with no spaces, such as "45DAYS", or contain a hyphen, such as "3-2";
		// && binds tighter than ||, giving these two cases, and "45 DAYS" passes because of its
		// space.
		if (isDateValid(value, "M/d/yy")) {
			return false;
		}
		if (value.length() > 0 && (Character.isDigit(value.charAt(0)) && value.endsWith("DAYS") && !value.contains(" ") || Character.isDigit(value.charAt(0)) && value.contains("-")))
			return false;
		else
			return true;
	}

	public static boolean isDateValid(String date, String format) {
		try {
			// Non-lenient parsing rejects impossible dates, e.g. "2/30/23" with M/d/yy; parse may
			// stop before the end of the text, so characters after a valid date are accepted.
			DateFormat df = new SimpleDateFormat(format);
			df.setLenient(false);
			df.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public void playSound(int resid) {
		// These sound helpers go straight to soundManager and throw if called before onCreate or
		// after shutdown.
		soundManager.queueSound(resid);
	}

	public void playSoundImmedeate(int resid) {
		soundManager.playSoundImmediate(resid);
	}

	public void speakID(int id) {
		soundManager.speakID(id);
	}

	public void speak(String toSpeak) {
		soundManager.speakPhrase(toSpeak);
	}

	public void speak(String toSpeak, int resid) {
		soundManager.speakPhrase(toSpeak, resid);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only adds a breadcrumb and a log line after the base handling.
		FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_EVENT.name(), "onConfigurationChanged()", PCC.class.getSimpleName(), "PCC config change");
		VASLogger.i(getClass(), "PCC config change");
	}

	@Override
	public void onCreate() {

		super.onCreate();
		FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.LIFECYCLE.name(), "onCreate()", PCC.class.getSimpleName(), "");
		Utils.getDaysUntilExpire(this);

		try {
			// The receiver is registered before soundManager exists, which is why onReceive checks
			// it for null; registration failures are printed, apart from ClassNotFoundException,
			// and startup continues either way.
			registerReceiver(mReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
			registerReceiver(mReceiver, new IntentFilter("android.speech.tts.engine.TTS_DATA_INSTALLED"));
		} catch (Throwable e) {
			if (!(e instanceof ClassNotFoundException)) {
				e.printStackTrace();
			}
		}
		soundManager = new SoundManager(this);
	}

	/**
	 * setExpertBatchCommand(String) passes each new command to the observer stored by the
	 * two-argument overload.
	 */
	public interface CommandObserver {
		public void onCommandUpdated(String command);
	}

	@Override
	public void setupApplication() {
		FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.COMP_INITIALIZATION.name(), "setupApplication()", PCC.class.getSimpleName(), "");
		// Runs only while the inherited setupApplication flag is false. Settings load first
		// because the license, crash reporting and logging are then set up from the PCC folder and
		// version; the saved scanner is restored only when both name and address are non-empty.
		if (setupApplication == false) {
			super.setupApplication();
			loadSettings();
			refreshLicense();
			int runningVersion = getRunningVersion();
			ReportHandler.configure(this, new File(getPCCFolder(), "STACKTRACES"), getPccId(), "PCC/Android", runningVersion);
			VASLogger.configure(this, VASLogger.Level.ALL, VASLogger.Level.WARN, true, getPCCFolder(), 30);
			VASLogger.w(getClass(), MessageFormat.format("PCC: SVN{0} SD={1} ({2}) Android {3} on {4}", runningVersion, getPccId(), getBestHardwareID(), Build.VERSION.RELEASE, Build.MODEL));
			String name = Settings.getString(Setting.scanner_name);
			String address = Settings.getString(Setting.scanner_address);
			if (!address.equals("") && !name.equals("")) {
				selectedDevice = new Device(address, name, "");
			}
			VASLogger.w(PCC.class, getLicense().toString());
			PinUtilsKt.checkIsPinEnabledAsync(this);
			super.registerPINObservers();
			reportInstallation();
		}
	}

	@Override
	public void onLowMemory() {
		VASLogger.i(getClass(), "Low memory!!!");
		FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.SYS_EVENT.name(), "onLowMemory()", PCC.class.getSimpleName(), "");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		FirebaseCrashlyticsUtilsKt.dropBreadCrumb(BreadCrumbCategory.LIFECYCLE.name(), "onTerminate()", PCC.class.getSimpleName(), "");
		// shutdown runs before the base termination, stopping sound and closing the log.
		shutdown();
		super.onTerminate();
	}

	public void processID(int id) {
		// Ignored without a herd or for ID 0; a found cow is posted as a tap, and an unknown ID
		// plays the not-found sound.
		if ((herd == null) || (id == 0)) {
			return;
		}
		try {
			ICow cow;
			cow = herd.getCowFromID(id);
			postCow(cow, MarkType.TAP.getCode());
		} catch (CowNotFoundException cowNotFound) {
			playSound(R.raw.cownotfound);
		}
	}

	public Either<MarkedCow, Exception> processCow(int id, MarkType mark, String liveMark, boolean useCriteria, boolean addAsMark) {
		// Left carries the marked cow and Right the failure; no herd or ID 0 gives Right with an
		// empty CowNotFoundException.
		Either<MarkedCow, Exception> result = null;

		if ((herd == null) || (id == 0)) {
			return new Either.Right<MarkedCow, Exception>(new CowNotFoundException(""));
		}
		try {
			ICow cow = herd.getCowFromID(id);
			try {
				// Cow processing is serialized on this object, and herd is checked again inside
				// the lock because it may have been replaced while waiting.
				synchronized (this) {
					if (herd != null) {
						try {
							MarkedCow markedCow = pccservice.processCow(cow, mark.getCode(), liveMark, useCriteria, addAsMark);
							pccservice.broadcastUpdate();
							result = new Either.Left<MarkedCow, Exception>(markedCow);
						} catch (Exception e) {
							// A processing failure is reported and the update still broadcast so
							// listeners refresh; a failure escaping this block disables sequencing
							// in the service instead.
							handleException(e);
							pccservice.broadcastUpdate();
							result = new Either.Right<MarkedCow, Exception>(e);
						}
					}
				}
			} catch (Exception e) {
				pccservice.sequencingDisable();
				result = new Either.Right<MarkedCow, Exception>(e);
			}
		} catch (CowNotFoundException cowNotFound) {
			result = new Either.Right<MarkedCow, Exception>(cowNotFound);
		}
		return result;

	}

	public Integer promptSelectOtherPen() {
		return pccservice.promptSelectOtherPen();
	}

	public void processIdOrBname(int id, boolean bname) throws CowNotFoundException {
		if ((herd == null) || (id == 0)) {
			return;
		}
		ICow cow;
		// The number is read as a barn name when the herd uses barn names, else as a cow ID;
		// CowNotFoundException reaches the caller.
		if (herd.hasBarnNames()) {
			cow = herd.getCow("" + id);
		} else {
			cow = herd.getCowFromID(id);
		}
		postCow(cow, MarkType.TAP.getCode());
	}

	public void processIdOrBname(int id, boolean bname, String liveMark) throws CowNotFoundException {
		if ((herd == null) || (id == 0)) {
			return;
		}
		ICow cow;
		if (herd.hasBarnNames()) {
			cow = herd.getCow("" + id);
		} else {
			cow = herd.getCowFromID(id);
		}
		// Same lookup, but posted through the service with the live mark and true as its last
		// argument.
		pccservice.postCow(cow, MarkType.TAP.getCode(), liveMark, true);
	}

	public void processIdOrBname(String recognizedText) {
		try {
			// Text counts as a barn name when the herd has barn names, else as a numeric ID where
			// 0 is ignored; a found cow is posted as a tap and its view opened, and lookup
			// failures play the not-found sound.
			if (herd == null) {
				return;
			}
			ICow cow;
			if (herd.hasBarnNames()) {
				cow = herd.getCow(recognizedText);
			} else {
				int id = Integer.parseInt(recognizedText);
				if (id == 0) {
					return;
				} else {
					cow = herd.getCowFromID(id);
				}
			}
			postCow(cow, MarkType.TAP.getCode());
			startViewCow(cow.getId());
		} catch (CowNotFoundException e) {
			playSound(R.raw.cownotfound);
		} catch (DeeSeeException e) {
			playSound(R.raw.cownotfound);
		}
	}

	public void postCow(ICow cow, String action) {
		// pccservice must have been set through setPCCService.
		pccservice.postCow(cow, action);
	}

	/** Process using ID (possibly matching one of several) */
	public void processID(ArrayList<String> values) {
		try {
			// The first parsable value becomes the herd's current cow, even 0, before the zero
			// check returns. With barn names, the spoken number is a barn name mapped to the real
			// ID. A found cow goes to listListener when set, else is posted as a voice mark; an
			// unknown cow has its number spoken before the not-found sound.
			int id = getFirstId(values);
			if (herd != null) {
				herd.setCow(id);
			}
			if ((herd == null) || (id == 0)) {
				return;
			}
			try {
				if (herd.hasBarnNames()) {
					id = herd.getCow(Integer.toString(id)).getId();
				}
				ICow cow = getCowFromID(id);
				if (listListener == null) {
					postCow(cow, MarkType.VOICE.getCode());
				} else {
					listListener.cowProcessedOnList(cow.getId(), MarkType.VOICE);
				}
			} catch (CowNotFoundException cowNotFound) {
				speakID(id);
				playSound(R.raw.cownotfound);
			}
		} catch (IdNotFoundException | CowNotFoundException notFound) {
			// Speak back to the user why the recognition failed
			if (values == null) {
				VASLogger.e(getClass(), "Recognition matches == NULL!");
				speak("failed to get voice recognition matches", R.raw.cownotfound);
			} else if (values.size() == 0) {
				VASLogger.e(getClass(), "No Recognition matches!");
				speak("0 voice recognition matches", R.raw.cownotfound);
			} else {
				speak("I could not understand your voice", R.raw.cownotfound);
				for (String s : values) {
					if (s != null) {
						VASLogger.e(getClass(), "Recognition match = " + s);
					}
				}
			}
		} catch (ProfanityException pe) {
			// The exception's own message is spoken back.
			String msg = pe.getMessage();
			speak(msg, R.raw.cownotfound);
		}
	}

	public void startViewCow(int id) {
		Log.d("StartViewCow", String.valueOf(id));
		// The extras name the cow and allow a new event; CLEAR_TOP and NEW_TASK are set as in the
		// other launchers here.
		Intent start = new Intent("com.norvelin.legacy.pcc.action.VIEWCOW");
		start.putExtra("cowId", id);
		start.putExtra("allowNewEvent", true);
		start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(start);
	}

	public synchronized void setBlueToothState(BlueToothState blueToothState) {
		// Synchronized so concurrent state reports apply one at a time; safeSet decides the
		// resulting state, which need not equal the argument.
		currentState = currentState.safeSet(blueToothState);

	}

	/**
	 * Set the herd
	 */
	public void setHerd(IPCCHerd herd) {
		this.herd = herd;
		// A non-null herd pushes its PIN access type to PINCodeStateObserver; Crashlytics herd
		// keys are updated even for null.
		if (this.herd != null) PINCodeStateObserver.INSTANCE.setPinAccessType(PinAccessType.Companion.valueOf(this.herd.getPinAccessType()));
		FirebaseCrashlyticsUtilsKt.setupCrashlyticsHerdKeys(this.herd);
	}

	/**
	 * Restored in setupApplication from the saved name and address; assigning it directly does not
	 * persist it.
	 */
	public Device selectedDevice;

	public void setSelectedDevice(Device device) {
		this.selectedDevice = device;
		// Persists the device; null stores empty strings, which setupApplication reads as no saved
		// scanner.
		if (device != null) {
			Settings.setString(Setting.scanner_name, device.name);
			Settings.setString(Setting.scanner_address, device.address);
		} else {
			Settings.setString(Setting.scanner_name, "");
			Settings.setString(Setting.scanner_address, "");
		}
	}

	public void shutdown() {
		// soundManager is set to null, so later sound calls fail; the log is closed last so the
		// shutdown line is still written.
		soundManager.shutdown();
		soundManager = null;
		VASLogger.i(getClass(), "Shutdown application");
		VASLogger.close();
	}

	public void startNewTask(Class<?> task) {
		// Logs the simple name, then starts the class with CLEAR_TOP and NEW_TASK.
		String name = task.getSimpleName();
		VASLogger.v(PCC.class, "starting " + name + " as new task");
		Intent intent = new Intent();
		intent.setClass(this, task);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void startVoiceRecognition(Activity activity, int requestCode) {
		PackageManager pm = getPackageManager();
		// Does nothing when no activity handles speech recognition; otherwise a free-form request
		// prompting for a cow ID is sent, and results come back to the given activity's
		// onActivityResult with requestCode.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_a_cow_id_e_g_twenty_four_thirty_one_2431));
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public void unmark(ICow cow) {
		try {
			// A missing herd or a failing unmark is reported through handleException.
			herd.unmark(cow.getId());
		} catch (Exception e) {
			handleException(e);
		}
	}

	public boolean areChangesPending(final String herdId) throws IOException {
		// Persister checks the herd's state folder under the herds folder. For the open herd (ID
		// matched ignoring case) a positive answer is confirmed against up to 50 recent
		// transactions; for any other herd the Persister answer stands.
		boolean changesPending = Persister.hasPendingChanges(new File(getHerdsFolder(), herdId));
		Snapshotable object = (Snapshotable) getHerd();
		if ((object != null) && changesPending && herdId.equalsIgnoreCase(((IPCCHerd) object).getHerdId())) {
			List<IndexedTransaction> pendingTransactions = object.getRecentTransactions(50);
			return !pendingTransactions.isEmpty();
		}
		return changesPending;
	}

	public void switchHerd() {
		final File[] files = listHerdFiles();
		// With one herd or none there is nothing to switch to; unposted changes bring up the
		// warning dialog first, otherwise selection starts at once.
		if (files.length <= 1) {
			AppUtils.showToastShort(PCC.this, getString(R.string.no_other_herd_available));
		} else {
			if (hasPendingChanges()) {
				showUnpostedTransactionsDialog();
			} else {
				selectHerd();
			}
		}
	}

	public void setAPK(APKInfo apk) {
		this.apk = apk;
	}

	/** Check that a package archive belongs to this app and carries the installed signing certificates */
	private boolean hasInstalledSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		// The archive must parse, carry signatures and declare this app's package name.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Certificates are compared as sets, so order is ignored but both sets must be equal;
			// if the installed package cannot be found, the result is false.
			return installed.signatures != null
					&& new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Main tab ID kept for the forms; starts empty.
	 */
	private String mainTabId = "";

	public void setMainTabId(String id) {
		this.mainTabId = id;
	}

	public String getMainTabId() {
		return mainTabId;
	}

	private File zipFiles(String outputZipName, List<File> input) throws IOException {
		// The zip is created in the PCC folder, replacing any file with that name. Folders go in
		// under their own name and files at the root, e.g. a state folder "12345" becomes
		// "12345/...". A missing input aborts with FileNotFoundException; the stream is still
		// closed, leaving a partial zip.
		File zipFileOut = new File(getPCCFolder(), outputZipName);
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFileOut, false));
		try {
			for (File toZip : input) {
				if (!toZip.exists()) {
					throw new FileNotFoundException("Can not zip a file that does not exist!");
				}
				if (toZip.isDirectory()) {
					String folderName = toZip.getName();
					Utils.addFolderToZipStream(folderName, toZip, zout);
				} else {
					Utils.addFileToZipStream("", toZip, zout);
				}
			}
		} finally {
			zout.close();
		}
		return zipFileOut;
	}

	private File downloadTrialLicense() throws XMLRPCException, IOException {

		// Parameters in order: device ID, Google account or "UNKNOWN", open herd ID or "UNKNOWN",
		// and last DC serial or "Not Yet Known".
		List<Serializable> parameters = new ArrayList<Serializable>();
		parameters.add(getDeviceID(true));
		String account = getGoogleAccount();
		if (account == null) {
			account = "UNKNOWN";
		}
		String herd = this.herd != null ? this.herd.getHerdId() : "UNKNOWN";
		if (herd == null) {
			herd = "UNKNOWN";
		}
		parameters.add(account);
		parameters.add(herd);
		parameters.add(Settings.getString(Setting.lastDcSerial, "Not Yet Known"));

		XMLRPCClient client = new XMLRPCClient("http://help.vendor.example/RPC2", 20000);
		String license;
		try {
			license = (String) client.callEx("pdalicense.getTrialLicense", parameters.toArray());
		} catch (XMLRPCFault f) {
			// A "Server is busy" fault becomes a RuntimeException whose message says what to check
			// before retrying; other faults are rethrown unchanged.
			if (f.getMessage().contains("Server is busy")) {
				throw new RuntimeException("Confirm DairyComp command line isn't greyed out and retry.");
			} else
				throw f;
		}
		File folder = getPCCFolder();
		// The license text is written in Constants.encoding to the temporary license name from
		// pccOptions, replacing any earlier file.
		File trialLicense = new File(folder, pccOptions.getSupportFiles().getLicenseNames().getTemporal());
		FileOutputStream fos = new FileOutputStream(trialLicense, false);
		fos.write(license.getBytes(Constants.encoding));
		fos.close();
		return trialLicense;
	}

	private File downloadProLicense() throws XMLRPCException, IOException {
		List<Serializable> parameters = new ArrayList<Serializable>();
		String id;

		/* try to use the SD card as the first form of identification. */
		id = CommonAndroid.getSDCardSerialNumber();
		if (id.isEmpty()) {
			id = getPccId();
		}
		parameters.add(id);

		/* if our local settings has a 'last dc serial', send it as well */
		String oldDcSerial = Settings.getString(Setting.lastDcSerial);

		// The request thus has one parameter or two, depending on whether a serial is known.
		if (!oldDcSerial.isEmpty()) {
			parameters.add(oldDcSerial);
		}

		XMLRPCClient client = new XMLRPCClient("http://license.vendor.example/RPC2", 20000);
		String license;
		try {
			license = (String) client.callEx("pdalicense.getLicense", parameters.toArray());
		} catch (XMLRPCFault f) {
			if (f.getMessage().contains("Server is busy")) {
				throw new RuntimeException("Confirm DairyComp command line isn't greyed out and retry.");
			} else {
				throw f;
			}
		} catch (XMLRPCException xmlrpcException) {
			throw new RuntimeException(getString(R.string.error_license_empty));
		}
		File folder = getPCCFolder();
		// Saved the same way as the trial license, under the full license name.
		File proLicense = new File(folder, pccOptions.getSupportFiles().getLicenseNames().getLicense());
		FileOutputStream fos = new FileOutputStream(proLicense, false);
		fos.write(license.getBytes(Constants.encoding));
		fos.close();
		return proLicense;
	}

	/**
	 * Current expert batch command; setExpertBatchCommand(String) also notifies the registered
	 * observer.
	 */
	public String expertBatchCommand;

	private IFilter expertBatchFilter;

	/**
	 * Set by setExpertBatchIncrement; getExpertBatchIncrementDecrementValue reduces it to 0 or 1.
	 */
	public int expertBatchIncrement = 0;

	/**
	 * Mode flags set and read by the forms through plain setters and getters; refreshHerd and
	 * openHerd reset expert and add mode.
	 */
	private Boolean expertBatchMode = false;

	private Boolean addBatchMode = false;

	private Boolean isHospitalFormMode = false;

	private Boolean isBreedingGridFormMode = false;

	private Boolean isBreedingGridScreenMode = false;

	private Boolean isShouldBreed = false;

	private Boolean isPocketBreeder = false;

	private Boolean isModifyingDoneCow = false;

	/**
	 * Positions recorded by setExpertBatchIncrement; position 0 starts a new batch by clearing the
	 * list.
	 */
	private final ArrayList<Integer> cowsScanned = new ArrayList<Integer>();

	/**
	 * Same pattern for pen changes, through setChangeOfPen.
	 */
	private final ArrayList<Integer> cowsChangedOfPen = new ArrayList<Integer>();

	private CommandObserver commandObserver;

	/**
	 * Public scratch array rebuilt by wasCowScanned and wasCowAlreadyChanged on every call.
	 */
	public int[] cowIds = {};

	/**
	 * Each entry is five values joined by commas; clearBreedingGridArray removes entries by herd
	 * ID.
	 */
	private final ArrayList<String> breedingGridlist = new ArrayList<String>();

	public void launchExpertBatch() {
		// launchExpertBatch and launchSimpleBatch open the same ExpertBatchForm, told apart by the
		// IS_SIMPLE extra.
		Intent addBatch = new Intent(getApplicationContext(), ExpertBatchForm.class);
		Bundle extras = new Bundle();
		extras.putBoolean("IS_SIMPLE", false);
		addBatch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		addBatch.putExtras(extras);
		startActivity(addBatch);
	}

	public void launchSimpleBatch() {
		Intent addBatch = new Intent(getApplicationContext(), ExpertBatchForm.class);
		Bundle extras = new Bundle();
		extras.putBoolean("IS_SIMPLE", true);
		addBatch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		addBatch.putExtras(extras);
		startActivity(addBatch);
	}

	public void launchBreedingBatch() {
		Intent addBatch = new Intent(getApplicationContext(), BreedingGridActivity.class);
		Bundle extras = new Bundle();
		addBatch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		addBatch.putExtras(extras);
		startActivity(addBatch);
	}

	public void reloadApplicationWithSelectedThem() {
		// Starts MainForm again with RELOAD_THEME set to true.
		Intent addBatch = new Intent(getApplicationContext(), MainForm.class);
		Bundle extras = new Bundle();
		extras.putBoolean("RELOAD_THEME", true);
		addBatch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		addBatch.putExtras(extras);
		startActivity(addBatch);
	}

	public void launchAddBatch() {
		Intent addBatch = new Intent(getApplicationContext(), AddBatchForm.class);
		Bundle extras = new Bundle();
		addBatch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		addBatch.putExtras(extras);
		startActivity(addBatch);
	}

	/** Use the PCCService */
	public void setPCCService(PCCService pcc) {
		this.pccservice = pcc;
	}

	public void setExpertSelectedFilter(IFilter filter) {
		this.expertBatchFilter = filter;
	}

	public IFilter getExpertSelectedFilter() {
		return expertBatchFilter;
	}

	public void setExpertMode(boolean mode) {
		this.expertBatchMode = mode;
	}

	public boolean isExpertMode() {
		return expertBatchMode;
	}

	public boolean isAddMode() {
		return addBatchMode;
	}

	public void setAddMode(boolean mode) {
		this.addBatchMode = mode;
	}

	/**
	 * Validation of CowID on ExpertBatch
	 */
	public boolean needCowIdValidation() {
		return cowIdValidation;
	}

	public void setNeedCowIdValidation(boolean cowValidation) {
		PCC.cowIdValidation = cowValidation;
	}

	public boolean isNightMode() {
		// Night mode is any theme setting other than the localized day_mode string, including an
		// empty one; a failure while reading falls back to day mode.
		boolean flag = false;
		try {
			flag = !Settings.getString(Setting.default_theme).equals(getString(R.string.day_mode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public void setTapHospitalFormMode(boolean tapFlag) {
		this.isHospitalFormMode = tapFlag;
	}

	public boolean isTapHospitalFormMode() {
		return this.isHospitalFormMode;
	}

	public void setBreedingGridFormMode(boolean tapFlag) {
		this.isBreedingGridFormMode = tapFlag;
	}

	public boolean isBreedingGridFormMode() {
		return this.isBreedingGridFormMode;
	}

	public void setBreedingGridScreenMode(boolean tapFlag) {
		this.isBreedingGridScreenMode = tapFlag;
	}

	public boolean isBreedingGridScreenMode() {
		return this.isBreedingGridScreenMode;
	}

	public void setShouldBreed(boolean isBreed) {
		this.isShouldBreed = isBreed;
	}

	public boolean isShouldBreed() {
		return this.isShouldBreed;
	}

	public void setIsPocketBreeder(boolean isPocket) {
		this.isPocketBreeder = isPocket;
	}

	public boolean isPocketBreeder() {
		return this.isPocketBreeder;
	}

	public boolean isModifyingDoneCow() {
		return isModifyingDoneCow;
	}

	public void setModifyingDoneCow(Boolean isModDoneCow) {
		this.isModifyingDoneCow = isModDoneCow;
	}

	public void setExpertBatchIncrement(int increment, int position) {
		// Position 0 clears the list first; every call appends, so repeats are kept. For example
		// positions 0, 3, 5 give [0, 3, 5], and a later 0 gives [0].
		if (position == 0) {
			cowsScanned.clear();
		}
		cowsScanned.add(position);
		this.expertBatchIncrement = increment;
	}

	public boolean wasCowScanned(int position) {
		// A linear scan; cowIds is filled only up to the match, so after a hit its later slots
		// stay 0.
		cowIds = new int[cowsScanned.size()];
		for (int i = 0, len = cowsScanned.size(); i < len; i++) {
			cowIds[i] = cowsScanned.get(i);
			if (position == cowIds[i]) {
				return true;
			}
		}
		return false;
	}

	public void setChangeOfPen(int position) {
		if (position == 0) {
			cowsChangedOfPen.clear();
		}
		cowsChangedOfPen.add(position);
	}

	public final boolean wasCowAlreadyChanged(int position) {
		// Same check against pen changes, with the same effect on cowIds.
		cowIds = new int[cowsChangedOfPen.size()];
		for (int i = 0, len = cowsChangedOfPen.size(); i < len; i++) {
			cowIds[i] = cowsChangedOfPen.get(i);
			if (position == cowIds[i]) {
				return true;
			}
		}
		return false;
	}

	public int getSavedTheme() {
		// The theme and color getters here all choose by isNightMode; the color ones resolve
		// through mainActivity, which must be set.
		if (isNightMode()) {
			return R.style.VAS_DarkTheme_NoTitleBar;
		} else {
			return R.style.VAS_LightTheme_NoTitleBar;
		}
	}

	public int getDialogTheme() {
		if (isNightMode()) {
			return R.style.VAS_Dialog;
		} else {
			return R.style.VAS_LightDialog;
		}
	}

	public int getItemDialogTheme() {
		if (isNightMode()) {
			return R.style.Vas_ItemDialogTheme;
		} else {
			return R.style.Vas_LightItemDialogTheme;
		}
	}

	public int getFastFlowVetRecyclerBg() {
		if (isNightMode()) {
			return ContextCompat.getColor(mainActivity, R.color.tab_vet_selector);
		} else {
			return ContextCompat.getColor(mainActivity, R.color.white);
		}
	}

	public int getFastFlowVetRecyclerItemBg() {
		if (isNightMode()) {
			return R.drawable.vet_background_fast_flow_item_selected;
		} else {
			return R.drawable.vet_background_fast_flow_item_selected_day_mode;
		}
	}

	public int getFastFlowTechBg() {
		if (isNightMode()) {
			return R.drawable.vet_background_button_tech;
		} else {
			return R.drawable.vet_background_button_tech_day_mode;
		}
	}

	public int getFastFlowVetTextColor() {
		if (isNightMode()) {
			return ContextCompat.getColor(mainActivity, R.color.white);
		} else {
			return ContextCompat.getColor(mainActivity, R.color.black);
		}
	}

	public int getExpertBatchIncrementDecrementValue() {
		// Any non-zero increment maps to 1, e.g. 5 or -2 give 1, and 0 gives 0.
		return (expertBatchIncrement == 0) ? 0 : 1;
	}

	public int getExpertBatchIncrement() {
		return expertBatchIncrement;
	}

	public void setExpertBatchCommand(String command) {
		// Only this overload notifies; the two-argument one stores the command and observer
		// without notifying.
		this.expertBatchCommand = command;
		if (commandObserver != null) {
			commandObserver.onCommandUpdated(command);
		}
	}

	public void setExpertBatchCommand(String command, CommandObserver ob) {
		this.expertBatchCommand = command;
		this.commandObserver = ob;
	}

	public void resetCommandObserver() {
		// After this, command changes are stored without notification.
		commandObserver = null;
	}

	public ArrayList<String> getBreedingGridArray() {
		// Returns the live list, so changes made by callers affect the stored entries.
		return breedingGridlist;
	}

	public void clearBreedingGridArray(boolean condition, String currentHerdId) {
		// Removes every entry that contains the herd ID anywhere, e.g. ID "12" also removes an
		// entry containing "5123"; with condition false the list is left alone.
		if (condition) {
			for (Iterator<String> iterator = breedingGridlist.iterator(); iterator.hasNext();) {
				String string = iterator.next();
				if (string.contains(currentHerdId)) {
					iterator.remove();
				}
			}
		}
	}

	public void addToBreedingGridArray(String string, String string2, String string3, String string4, String string5) {
		// For example "a", "b", "c", "d", "e" gives "a,b,c,d,e"; commas inside the values are not
		// escaped.
		breedingGridlist.add(string + "," + string2 + "," + string3 + "," + string4 + "," + string5);
	}

	public boolean isPro() {
		return getLicense().isPro();
	}
}
