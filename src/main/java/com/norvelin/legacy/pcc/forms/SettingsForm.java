/*
 * Builds a scrollable settings screen entirely in code. onCreateActivity stacks headers and rows
 * into one vertical layout. Each add* helper reads the current value from Settings, draws its row
 * and installs a listener that writes changes back, most of them through save on a separate
 * thread. Some rows appear only when the backup feature, a license check or a test license file
 * allows it. Results come back through onActivityResult (text-to-speech check, folder picker) or
 * through onCreateDialog, which maps integer ids to message dialogs and sends every other id to
 * the IP configuration dialog. The static pcc and configTime, the message text and the folder
 * field are shared between these paths, and onDestroy switches backup off when no folder is
 * stored.
 */
package com.norvelin.legacy.pcc.forms;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.developerlife.Utils.LayoutUtils;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.CommonAndroid;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.mvc.DialogView;
import com.norvelin.legacy.pcc.Intents;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType;
import com.norvelin.legacy.pcc.forms.dialogs.IPConfigDialog;
import com.norvelin.legacy.pcc.security.AESEncryptor;
import com.norvelin.legacy.pcc.utils.FileUtil;
import com.norvelin.legacy.setup.PCCOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings screen hosted as a DialogView. Rows are created once in onCreateActivity, and the views
 * they build are captured by their own listeners rather than looked up later, except the server
 * value view and the folder field, which are kept in fields.
 */
public class SettingsForm extends DialogView {
	private static final String TAG = SettingsForm.class.getSimpleName();
	/**
	 * Application object, assigned in onCreateActivity before any row is built. Listeners use it
	 * later for the snooze flag, the saved theme and the theme reload.
	 */
	private static PCC pcc;
	/**
	 * True while the screen is being set up, so the first theme spinner callback stores the value
	 * without asking to restart. The theme callback resets it to false after each run, and it is
	 * set back to true just before a declined theme change is reverted.
	 */
	private static boolean configTime;
	/**
	 * Text for the success and error dialogs. It must be assigned before showDialog is called with
	 * successMessage or errorMessage, because onCreateDialog reads it when building those dialogs.
	 */
	String message;
	/**
	 * Dialog ids matched in onCreateDialog. Any id other than successMessage, errorMessage and
	 * installTTS opens the IP configuration dialog, and text rows pass a Setting ordinal as the
	 * id. A Setting whose ordinal equals one of these numbers would therefore open a message
	 * dialog instead.
	 */
	int successMessage = 100;
	int errorMessage = 101;
	int installTTS = 102;
	private int changeThemeDialogId = 103;
	/**
	 * Filled by addTextItem with the title view and the value view of each text row, keyed by its
	 * setting.
	 */
	Map<Setting, List<TextView>> dialogComponents = new HashMap<Setting, List<TextView>>();
	/**
	 * Value view of the server row. It is refreshed from Settings whenever the IP configuration
	 * dialog is dismissed.
	 */
	private TextView mNetworkView;
	/**
	 * Folder field of the backup row. It stays null when the backup feature is off, and
	 * onActivityResult checks for null before storing a picked folder.
	 */
	private EditText txtFolderLocation;
	/**
	 * Starts true so that the first scanning-device selection callback is swallowed and only later
	 * selections send the device-change broadcast.
	 */
	private boolean scanningSetUp = true;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
		// Orientation is only used for the log line below.
		int orientation = getResources().getConfiguration().orientation;
		boolean portrait = Configuration.ORIENTATION_PORTRAIT == orientation;
		// pcc and the theme must be set before any row is created. Row helpers resolve colors from
		// theme attributes, and addToggleButton reads pcc.dontAsk.
		pcc = (PCC) getApplication();
		setTheme(pcc.getSavedTheme());
		// Set before the spinners are built, so the theme spinner's first selection callback sees
		// it as true.
		configTime = true;
		VASLogger.v(getClass(), "onCreate " + (portrait ? "portrait" : "landscape") + " 0x" + Integer.toHexString(hashCode()));

		String name = getPackageName();
		String label = null;

		// Reads the label of the main activity for the window title. Any failure, such as a
		// missing activity or label resource, falls back to the literal "VAS".
		try {
			ActivityInfo activityInfo = getPackageManager().getActivityInfo(new ComponentName(name, MainForm.class.getName()), 0);

			label = getResources().getString(activityInfo.labelRes);
		} catch (Exception exc) {
			exc.printStackTrace();
			label = "VAS";
		}

		setTitle(getString(R.string._0_settings, label));

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 5, 5, 0);

		// All rows go into one vertical LinearLayout wrapped in a ScrollView, so the full list
		// scrolls as one column.
		ScrollView scrollViewContainer = new ScrollView(this);
		scrollViewContainer.addView(parent);

		setContentView(scrollViewContainer);

		addHeader(parent, getString(R.string.network_settings));
		// The returned value view is kept so the IP configuration dialog can refresh it on
		// dismiss.
		mNetworkView = addTextItem(parent, getString(R.string.server_address), getString(R.string.ip_address_or_hostname_of_dc305_server), Setting.server);
		parent.addView(CommonAndroid.getDivider(this));

		addHeader(parent, getString(R.string.other_settings));

		// String values make addSpinnerItem store the chosen entry text with setString.
		addSpinnerItem(parent, getString(R.string.default_cowcard_tab), getString(R.string.cowcard_items_tab_is_the_default_selection), Setting.default_cowcard_tab, getString(R.string.events), getString(R.string.items));
		addBooleanItem(parent, getString(R.string.pen_validation), getString(R.string.set_your_current_pen_and_validate_the_pen_setting_for_all_identified_cows), Setting.pen_validation);
		// This row is not bound to a Setting. It flips pcc.dontAsk in memory.
		addToggleButton(parent, getString(R.string.snooze_pen_validation), getString(R.string.snooze_pen_validation_description));
		addBooleanItem(parent, getString(R.string.show_hospital_form), getString(R.string.show_hospital_form_for_cows_not_on_active_list), Setting.show_hospital_form);
		addBooleanItem(parent, getString(R.string.immediatelly_select_a_protocol), getString(R.string.present_protocol_list_upon_selecting), Setting.present_protocols_for_event);
		addBooleanItem(parent, getString(R.string.don_show_unconfirmed_storage_warning), getString(R.string.don_show_unconfirmed_storage_warning_desc), Setting.dontnag);
		addBooleanItem(parent, getString(R.string.present_keyboard_after_tap_on_server_list_title), getString(R.string.present_keyboard_after_tap_on_server_list_description), Setting.present_keyboard_after_tap_on_server_list);
		addBooleanItem(parent, getString(R.string.worklist_id_in_columns_title), getString(R.string.worklist_id_in_columns_description), Setting.worklist_id_in_column);
		addBooleanItem(parent, getString(R.string.enable_tts_sounds_with_vet_codes_title), getString(R.string.enable_tts_sounds_with_vet_codes_description), Setting.enable_tts_sounds_with_vet_codes);
		// The theme spinner has two entries. Its listener flips between positions 0 and 1 when a
		// theme change is declined.
		addSpinnerItem(parent, getString(R.string.default_theme), getString(R.string.night_mode_is_the_default_selection), Setting.default_theme, getString(R.string.night_mode), getString(R.string.day_mode));

		addHeader(parent, getString(R.string.scanner_settings));
		// Integer values make the spinner store its choice with setInt. The shown text, such as
		// "2", is parsed back to the number 2.
		addSpinnerItem(parent, getString(R.string.eid_buffer_depth), getString(R.string.number_of_eids_to_buffer_to_help_control_duplicate_scanning_), Setting.eid_buffer_depth, 1, 2);

		// The device list is built at run time and passed as an Object[] varargs array of strings,
		// so its choice is saved with setString.
		List<String> moduleNameList = new ArrayList<>();
		moduleNameList.add(getString(R.string.settings_scanning_device_bluetooth));
		addSpinnerItem(parent, getString(R.string.settings_scanning_device_title), getString(R.string.settings_scanning_device_description), Setting.scanning_device, moduleNameList.toArray());

		addHeader(parent, getString(R.string.system_settings));

		// Two settings screens are tried in order when the row is tapped. The checkbox only
		// mirrors the named system value.
		addSystemSetting(parent, getString(R.string.usb_debugging), getString(R.string.allow_debugging_sd_card_operations_and_application_installation_over_a_usb_connection_), new String[]{android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, android.provider.Settings.ACTION_APPLICATION_SETTINGS}, android.provider.Settings.System.ADB_ENABLED);
		parent.addView(CommonAndroid.getDivider(this));
		// Only one action is passed here, chosen by API level: security settings from API 14,
		// application settings below. A missing screen therefore has no fallback.
		addSystemSetting(parent, getString(R.string.unknown_sources), getString(R.string.allow_install_of_non_market_applications_), new String[]{(Build.VERSION.SDK_INT >= 14) ? android.provider.Settings.ACTION_SECURITY_SETTINGS : android.provider.Settings.ACTION_APPLICATION_SETTINGS}, android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS);
		parent.addView(CommonAndroid.getDivider(this));
		addPinTextView(parent, getString(R.string.dc_server_pin), getString(R.string.dc_server_pin_explanation), Setting.dc_server_pin);
		addEnablePenEntryTextView(parent, getString(R.string.enable_automatic_pen_entry), getString(R.string.enable_automatic_pen_entry_explanation), Setting.enable_automatic_pen_entry);
		addBooleanItem(parent, getString(R.string.enable_fast_workflow_vet_entry), getString(R.string.enable_fast_workflow_vet_entry_explanation), Setting.enable_fast_workflow_vet_entry);
		addBooleanItem(parent, getString(R.string.display_items_from_vet_worklists), getString(R.string.show_only_the_items_contained_explanation), Setting.display_items_from_vet_worklists);
		addBooleanItem(parent, getString(R.string.enable_automatic_skip_vet_codes), getString(R.string.enable_automatic_skip_vet_codes_explanation), Setting.enable_automatic_skip_for_vet_codes);
		addDeviceIdTextView(parent, getString(R.string.scan_device_id), getString(R.string.enter_unique_value), Setting.dc_device_id);

		// Reset so that, with the backup feature off, onActivityResult and the dialogs see no
		// folder field.
		txtFolderLocation = null;
		PCCOptions pccOptions = new PCCOptions();
		// The backup row and its folder field are built only when the backup feature is enabled
		// for this application.
		if (pccOptions.isFeatureEnabled(pcc, PCCOptions.Feature.BACKUP_FEATURE)) {
			addBooleanItemWithFolderSelection(parent, getString(R.string.settings_allow_backup_transactions), getString(R.string.settings_allow_backup_transactions_subtitle), Setting.allow_backup_transactions, getString(R.string.settings_allow_backup_transactions_folder_location_hint), Setting.pcc_recovery_location);
		}

		addHeader(parent, getString(R.string.expertbatch_settings));

		// Both batch spinners offer the same seven strings and store the chosen text.
		addSpinnerItem(parent, getString(R.string.expertbatch_value1), "", Setting.expertbatch1, "REG", "REG1", "EID", "RESP", "TRANS", "MTAG", "USDA");
		addSpinnerItem(parent, getString(R.string.expertbatch_value2), "", Setting.expertbatch2, "REG", "REG1", "EID", "RESP", "TRANS", "MTAG", "USDA");

		addHeader(parent, getString(R.string.breeding_grid_settings));

		// Grid sizes are passed as strings, so the choice is stored with setString and not setInt.
		addSpinnerItem(parent, getString(R.string.breeding_grid_size), "", Setting.breeding_grid, "10", "20", "30", "40", "50", "100", "150", "200", "250", "300", "400");
		// The mandatory breeding grid option is shown only when the license allows it.
		if (pcc.getLicense().canBG()) {
			addBooleanItem(parent, getString(R.string.settings_breeding_grid_bc), "", Setting.breeding_grid_bc_mandatory);
		}

		// The test license selector appears only when the application reports a test license file.
		if (pcc.isTestLicFileExist()) {
			addHeader(parent, getString(R.string.test_license_numbers));

			addSpinnerItem(parent, getString(R.string.test_license_number_text), "", Setting.license_numbers, "10004547", "10010680", "10005814", "10010885", "PRO-READ01575");
		}

		// Starts the platform check for text-to-speech voice data. The outcome arrives in
		// onActivityResult under REQUEST_TTS_CHECK.
		final Button tts = new Button(this);
		tts.setText(R.string.check_text_to_speech_engine);
		tts.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent checkTTSIntent = new Intent();
				checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				SettingsForm.this.startActivityForResult(checkTTSIntent, Intents.REQUEST_TTS_CHECK);
			}
		});
		parent.addView(tts);

		// Opens the store page of a remote support application through viewInPlayStore.
		final Button tv = new Button(this);
		tv.setText(R.string.install_teamviewer_quicksupport);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingsForm.this.viewInPlayStore("com.teamviewer.quicksupport.market");
			}
		});

		// Separate container with 20 px top padding, so the remote support section sits apart from
		// the rows above it.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(0, 20, 0, 0);

		addHeader(ll, getString(R.string.remote_support));
		ll.addView(tv);

		parent.addView(ll);

	}

	/**
	 * Tries the store app through the market: scheme first. If no activity handles it, the same
	 * package is opened as a web page on the store site.
	 */
	private void viewInPlayStore(String appPackageName) {
		try {
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Handles the two activities this screen starts. Every result is passed on to super
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Intents.REQUEST_TTS_CHECK) {
			// A passing check shows the success dialog with the ready text. Any other result code
			// offers to install voice data through the installTTS dialog.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				message = getString(R.string.the_text_to_speech_tts_engine_is_ready_to_synthesize_speech_);
				showDialog(successMessage);
			} else {
				showDialog(installTTS);
			}
		} else if (requestCode == Intents.REQUEST_OPEN_DOCUMENT_TREE) {
			// A non-null intent means a folder was picked.
			if (data != null) {
				// The tree URI is logged both as a DocumentFile and as a raw path for diagnosis.
				DocumentFile parentFolder = DocumentFile.fromTreeUri(this, data.getData());
				Log.d("SettingForm", "onActivityResult: parentFolder [" + parentFolder.getName() + ", " + parentFolder.getType() + "]");
				Log.d("SettingForm", "onActivityResult: Result URI " + data.getData() + " \nPath: " + data.getData().getPath());

				// The stored value is the tree URI string, while the field shows the readable full
				// path derived from it.
				String folderPath = FileUtil.getFullPathFromTreeUri(data.getData(), this);
				Log.d("SettingForm", "onActivityResult: Folder Path: " + folderPath);

				if (txtFolderLocation != null) {
					Settings.setString(Setting.pcc_recovery_location, data.getData().toString());
					txtFolderLocation.setText(folderPath);
					try {
						// Taking the persistable read and write grant keeps the tree URI usable
						// after the app restarts. Without it, the stored location could not be
						// opened later.
						getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					} catch (SecurityException ignored) {
						// Persisting the permission is best effort.
					}
				}
			} else {
				// Cancelling the picker clears the field and the stored location. The empty text
				// fires the folder watcher, which unchecks the backup checkbox. onDestroy then
				// turns the stored backup flag off, because the location is now empty.
				txtFolderLocation.setText(null);
				Settings.setString(Setting.pcc_recovery_location, "");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Runs before super so that, when the screen closes, backup is never left enabled without
		// a stored folder.
		validateAllowBackupPropsIntegrity();
		super.onDestroy();
	}

	/**
	 * Section title row. It is not focusable or clickable, so key navigation and taps skip it.
	 */
	private void addHeader(LinearLayout targetParent, String headerText) {
		TextView textView = new TextView(this);
		textView.setBackgroundResource(R.drawable.actionbar_background);
		textView.setPadding(2, 2, 2, 2);
		textView.setTextSize(14);
		textView.setText(headerText);
		textView.setTextColor(Color.LTGRAY);
		textView.setFocusableInTouchMode(false);
		textView.setFocusable(false);
		textView.setClickable(false);
		targetParent.addView(textView);
	}

	/**
	 * Title and description row with a yes/no toggle bound to pcc.dontAsk on the application
	 * object instead of a Setting, so the value is not written through Settings.
	 */
	private void addToggleButton(LinearLayout targetParent, String title, String description) {
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		final ToggleButton toggleButton = new ToggleButton(this);
		// The toggle needs a real id for the title's LEFT_OF rule to place the title beside it.
		toggleButton.setId(View.generateViewId());
		toggleButton.setChecked(pcc.dontAsk);
		toggleButton.setFocusable(false);
		// Text is set directly because setChecked runs before the on and off texts are assigned.
		toggleButton.setText(pcc.dontAsk ? R.string.yes : R.string.no);
		toggleButton.setTextOff(getString(R.string.no));
		toggleButton.setTextOn(getString(R.string.yes));
		toggleButton.requestLayout();

		final RelativeLayout innerParent = new RelativeLayout(this);

		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.LEFT_OF, toggleButton.getId());
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		innerParent.addView(titleView, labelParams);
		innerParent.addView(toggleButton, checkParams);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 3, 0, 5);

		parent.addView(innerParent);
		parent.addView(descriptionView);
		parent.setBackground(getResources().getDrawable(R.drawable.generic_listbutton, this.getTheme()));
		parent.setFocusable(true);

		// The flag is written on the UI thread without save, and requestLayout lets the button
		// resize to the longer of the yes and no texts.
		toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
			pcc.dontAsk = isChecked;
			toggleButton.requestLayout();
		});

		targetParent.addView(parent);
	}


	/**
	 * Adds a plain checkbox row that has no change callback and no tag.
	 */
	private void addBooleanItem(LinearLayout targetParent, String title, String description, Setting setting) {
		targetParent.addView(createBooleanItem(title, description, setting, null, null));
	}

	/**
	 * Builds a checkbox row for a boolean Setting and returns it unattached so callers can add
	 * more views under it. The optional listener receives the new value after it has been stored.
	 * The optional tag is set on the checkbox so it can be found with findViewWithTag.
	 */
	private LinearLayout createBooleanItem(String keyAsDisplay, String description, Setting setting, OnBooleanOptionChangeListener onBooleanOptionChangeListener, Object tag) {
		TextView titleTextView = new TextView(this);
		titleTextView.setText(keyAsDisplay);
		titleTextView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleTextView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		CheckBox booleanValueCheckBox = new CheckBox(this);
		booleanValueCheckBox.setChecked(Settings.getBoolean(setting));
		if (tag != null) {
			booleanValueCheckBox.setTag(tag);
		}
		// Not focusable, so focus and key presses go to the row container.
		booleanValueCheckBox.setFocusable(false);

		RelativeLayout itemLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, booleanValueCheckBox.getId());
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, booleanValueCheckBox.getId());
		itemLayout.addView(booleanValueCheckBox, checkParams);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.LEFT_OF, booleanValueCheckBox.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, titleTextView.getId());
		itemLayout.addView(titleTextView, labelParams);

		// Vertical container: title with checkbox, then the description, then anything a caller
		// adds.
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(0, 3, 0, 5);

		container.addView(itemLayout);
		container.addView(descriptionView);
		container.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.generic_listbutton, this.getTheme()));
		container.setFocusable(true);

		// One listener serves both the row and the checkbox. A tap on the checkbox has already
		// toggled it, so only taps elsewhere on the row flip it here. Either way the value read on
		// the save thread is the new state.
		OnClickListener onClickListener = (View view) -> {
			if (!view.equals(booleanValueCheckBox)) {
				booleanValueCheckBox.setChecked(!booleanValueCheckBox.isChecked());
			}

			// The Setting is written and the callback invoked on the save thread, which is why
			// callers that touch views post back to the UI thread.
			save(new Runnable() {
				@Override
				public void run() {
					Settings.setBoolean(setting, booleanValueCheckBox.isChecked());
					if (onBooleanOptionChangeListener != null) {
						onBooleanOptionChangeListener.onOptionChanged(booleanValueCheckBox.isChecked());
					}
				}
			});
		};

		container.setOnClickListener(onClickListener);
		booleanValueCheckBox.setOnClickListener(onClickListener);

		return container;
	}

	/**
	 * Builds the backup checkbox row with a folder field under it. The field is created before the
	 * row so the enable callback, which reads the field, never finds it null. Picking a folder
	 * goes through openFolderPicker and onActivityResult, and an emptied field unchecks the box.
	 */
	private void addBooleanItemWithFolderSelection(LinearLayout targetParent, String keyAsDisplay, String description, Setting setting, String hintTxt, Setting folderSetting) {
		txtFolderLocation = new EditText(this);
		// The listener keeps the folder field's enabled state in step with the checkbox after
		// every saved change, posting to the UI thread. The tag lets the text watcher below find
		// this checkbox again.
		final LinearLayout checkboxContainer = createBooleanItem(keyAsDisplay, description, setting, value -> runOnUiThread(() -> txtFolderLocation.setEnabled(value)), "AllowBckCheckBox");

		// Colors come from the current theme, like the other rows.
		txtFolderLocation.setHint(hintTxt);
		txtFolderLocation.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.SecondaryAccentColor));
		txtFolderLocation.setTextSize(18);
		txtFolderLocation.setTypeface(Typeface.DEFAULT_BOLD);
		txtFolderLocation.setGravity(Gravity.LEFT);
		txtFolderLocation.setSingleLine();
		// The field starts enabled only when backup is already on in Settings.
		txtFolderLocation.setEnabled(Settings.getBoolean(setting));
		// Not focusable, so a tap opens the folder picker instead of a keyboard.
		txtFolderLocation.setFocusable(false);

		// Converts 10 dp to pixels. At density 2.0 this gives 20 px, so padding is 20 on three
		// sides and 30 on the right, next to the folder icon.
		final int ten_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());
		txtFolderLocation.setPadding(ten_dp, ten_dp, ten_dp + (ten_dp / 2), ten_dp);
		txtFolderLocation.setCompoundDrawablePadding(ten_dp + (ten_dp / 2));
		txtFolderLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_folder, 0);

		txtFolderLocation.setId(View.generateViewId());
		txtFolderLocation.setOnClickListener((View view) -> {
			openFolderPicker();
		});

		// Shows the saved folder as a readable path. A null URI or one with an empty path leaves
		// the field empty so the hint shows.
		Uri location = Settings.getUri(folderSetting);
		if (location != null && !location.getPath().equals("")) {
			txtFolderLocation.setText(FileUtil.getFullPathFromTreeUri(location, this));
		}

		// Only the empty-text case matters. It happens when onActivityResult clears the field
		// after a cancelled pick.
		txtFolderLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					// setChecked does not fire the checkbox click listener, so the stored backup
					// flag is not changed here. validateAllowBackupPropsIntegrity settles it when
					// the screen is destroyed.
					CheckBox cb = targetParent.findViewWithTag("AllowBckCheckBox");
					if (cb != null) {
						cb.setChecked(false);
						txtFolderLocation.setEnabled(false);
					}
				}
			}
		});

		// The field goes inside the checkbox row's container, under the description, so it shares
		// that row's background.
		checkboxContainer.addView(txtFolderLocation);

		targetParent.addView(checkboxContainer);
	}

	/**
	 * Builds the server PIN row: a masked numeric field limited to six digits, with a
	 * press-and-hold button that reveals the digits. It returns the field.
	 */
	private TextView addPinTextView(LinearLayout targetParent, String title, String description, Setting setting) {
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		final EditText textPassword = new EditText(this);
		textPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		textPassword.setHint(getString(R.string.dc_server_pin_hint));
		textPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		textPassword.setPadding(0, 0, 5, 0);
		textPassword.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.SecondaryAccentColor));
		textPassword.setTextSize(20);
		textPassword.setTypeface(Typeface.DEFAULT_BOLD);
		textPassword.setGravity(Gravity.CENTER);
		textPassword.setSingleLine();
		textPassword.setSelectAllOnFocus(true);

		final String storedPass = Settings.getString(setting);
		// A value that the encryptor cannot decrypt yields null, so the stored string is shown as
		// it is. This covers a value saved in plain text when encryption returned null.
		String passKey = AESEncryptor.INSTANCE.decryptMessage(storedPass);
		textPassword.setText(passKey != null ? passKey : storedPass);
		textPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Every keystroke re-encrypts and stores the whole current text, so no separate save
		// action exists.
		textPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// Only texts of at most six characters are saved, matching the length filter.
				if (s.length() <= 6) {
					String ecriptedPass;

					// An empty field is stored as the encrypted string "0" rather than as an
					// encrypted empty string.
					if (s.length() == 0) {
						ecriptedPass = AESEncryptor.INSTANCE.encryptMessage(String.valueOf(0));
					} else {
						ecriptedPass = AESEncryptor.INSTANCE.encryptMessage(s.toString());
					}

					// Falls back to storing the plain text when encryption returns null.
					Settings.setString(setting, (ecriptedPass == null) ? s.toString() : ecriptedPass);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Long press is disabled, so no copy or paste menu appears on the PIN field.
		textPassword.setLongClickable(false);

		ImageButton btnToggleTxtVisibility = new ImageButton(this);
		btnToggleTxtVisibility.setImageResource(R.drawable.selector_toggle_password_button);
		btnToggleTxtVisibility.setBackgroundColor(Color.TRANSPARENT);
		// Holding the button shows the digits, and lifting the finger masks them again. Returning
		// false leaves the button's own press handling, such as its selector state, in effect.
		btnToggleTxtVisibility.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						textPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						break;

					case MotionEvent.ACTION_UP:
						textPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						break;
				}
				return false;
			}
		});

		final ConstraintLayout cl = new ConstraintLayout(this);
		cl.setId(View.generateViewId());

		textPassword.setId(View.generateViewId());
		cl.addView(textPassword);

		btnToggleTxtVisibility.setId(View.generateViewId());
		cl.addView(btnToggleTxtVisibility);

		titleView.setId(View.generateViewId());
		cl.addView(titleView);

		ConstraintSet constraintSet = new ConstraintSet();

		// clone must run after all three views are added with ids, since it copies their current
		// layout parameters.
		constraintSet.clone(cl);
		// Zero width with both sides connected makes the field fill the gap between the title and
		// the reveal button.
		constraintSet.constrainWidth(textPassword.getId(), ConstraintSet.MATCH_CONSTRAINT);
		constraintSet.connect(btnToggleTxtVisibility.getId(),
				ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 15);
		constraintSet.connect(btnToggleTxtVisibility.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(btnToggleTxtVisibility.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.connect(textPassword.getId(), ConstraintSet.START, titleView.getId(), ConstraintSet.END, 20);
		constraintSet.connect(textPassword.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(textPassword.getId(), ConstraintSet.END, btnToggleTxtVisibility.getId(), ConstraintSet.START, 20);
		constraintSet.connect(textPassword.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
		constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		// Centers the title vertically in the container independently of the field's height.
		constraintSet.centerVertically(titleView.getId(), cl.getId());
		constraintSet.applyTo(cl);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 3, 0, 5);

		parent.addView(cl);
		parent.addView(descriptionView);
		parent.setBackground(getResources().getDrawable(R.drawable.generic_listbutton));
		parent.setFocusable(true);

		targetParent.addView(parent);

		return textPassword;
	}


	/**
	 * Builds the automatic pen entry row. A masked four-digit field is only a password entry and
	 * is never stored. The checkbox beside it is bound to enable_automatic_pen_entry. It returns
	 * the field.
	 */
	private TextView addEnablePenEntryTextView(LinearLayout targetParent, String title, String description, Setting setting) {
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);
		// Caps the title at 230 dp so long titles wrap instead of pushing the field and checkbox
		// out of view.
		titleView.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				230, getResources().getDisplayMetrics()));

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		final EditText textPEN = new EditText(this);
		textPEN.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		textPEN.setHint(getString(R.string.dc_server_pin_hint));
		textPEN.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		textPEN.setPadding(0, 0, 5, 0);
		textPEN.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.SecondaryAccentColor));
		textPEN.setTextSize(20);
		textPEN.setTypeface(Typeface.DEFAULT_BOLD);
		textPEN.setGravity(Gravity.CENTER);
		textPEN.setSingleLine();
		textPEN.setSelectAllOnFocus(true);
		textPEN.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The watcher has empty bodies, so typing alone changes nothing in Settings.
		textPEN.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		textPEN.setLongClickable(false);

		final CheckBox enableAutomaticPenChkBox = new CheckBox(this);
		enableAutomaticPenChkBox.setChecked(Settings.getBoolean(Setting.enable_automatic_pen_entry));

		enableAutomaticPenChkBox.setFocusable(false);
		// Unchecking clears the field and stores false. Checking stores true only when the trimmed
		// field text equals the stored enable_pen_password. For example, an entry of " 1234 "
		// matches a stored "1234".
		enableAutomaticPenChkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (!isChecked) {
					textPEN.setText("");
					Settings.setBoolean(Setting.enable_automatic_pen_entry, isChecked);
				} else {
					if (textPEN.getText().toString().trim().equals(Settings.getString(Setting.enable_pen_password))) {
						Settings.setBoolean(Setting.enable_automatic_pen_entry, isChecked);
					} else {
						// On a mismatch the toast is shown and the box is unchecked. That
						// unchecking re-enters this listener with false, which clears the field
						// and stores false.
						Toast.makeText(SettingsForm.this, R.string.password_not_correct, Toast.LENGTH_LONG).show();
						enableAutomaticPenChkBox.setChecked(false);
					}
				}
			}
		});

		final ConstraintLayout cl = new ConstraintLayout(this);
		cl.setId(View.generateViewId());

		textPEN.setId(View.generateViewId());
		cl.addView(textPEN);

		enableAutomaticPenChkBox.setId(View.generateViewId());
		cl.addView(enableAutomaticPenChkBox);

		titleView.setId(View.generateViewId());
		cl.addView(titleView);

		ConstraintSet constraintSet = new ConstraintSet();

		constraintSet.clone(cl);
		constraintSet.constrainWidth(textPEN.getId(), ConstraintSet.MATCH_CONSTRAINT);
		constraintSet.connect(enableAutomaticPenChkBox.getId(),
				ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 15);
		constraintSet.connect(enableAutomaticPenChkBox.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(enableAutomaticPenChkBox.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.connect(textPEN.getId(), ConstraintSet.START, titleView.getId(), ConstraintSet.END, 20);
		constraintSet.connect(textPEN.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(textPEN.getId(), ConstraintSet.END, enableAutomaticPenChkBox.getId(), ConstraintSet.START, 20);
		constraintSet.connect(textPEN.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

		constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
		constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		// Ending the title at the field's start links the title and the field horizontally, so the
		// capped title and the stretched field share the row.
		constraintSet.connect(titleView.getId(), ConstraintSet.END, textPEN.getId(), ConstraintSet.START, 0);

		constraintSet.centerVertically(titleView.getId(), cl.getId());
		constraintSet.applyTo(cl);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 3, 0, 5);

		parent.addView(cl);
		parent.addView(descriptionView);
		parent.setBackground(getResources().getDrawable(R.drawable.generic_listbutton));
		parent.setFocusable(true);

		targetParent.addView(parent);

		return textPEN;
	}

	/**
	 * Builds the device id row: a numeric field of up to three digits that stores values 1 to 250
	 * and treats 0 as unset. It returns the field.
	 */
	private TextView addDeviceIdTextView(LinearLayout targetParent, String title, String description, Setting setting) {

		// A stored 0 leaves the field empty, so the hint area shows rather than "0".
		Integer deviceId = Settings.getInt(setting, 0);

		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		EditText deviceIdTxt = new EditText(this);
		deviceIdTxt.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_CLASS_NUMBER);
		deviceIdTxt.setPadding(16, 0, 16, 0);
		deviceIdTxt.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.SecondaryAccentColor));
		deviceIdTxt.setTextSize(20);
		deviceIdTxt.setTypeface(Typeface.DEFAULT_BOLD);
		deviceIdTxt.setGravity(Gravity.CENTER);
		deviceIdTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		deviceIdTxt.setSingleLine();
		deviceIdTxt.setMinimumWidth(200);
		if (deviceId != 0) {
			deviceIdTxt.setText(deviceId.toString());
		}

		deviceIdTxt.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Each change stores at once. Typing "25" stores 2 and then 25, while "300" shows a
			// warning and stores 0. Clearing the field writes nothing, so the last stored number
			// stays.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().isEmpty()) {
					if (Integer.parseInt(s.toString()) > 250) {
						Toast.makeText(SettingsForm.this, R.string.please_enter_valid_device_id, Toast.LENGTH_LONG).show();
						Settings.setInt(setting, 0);
					} else {
						Settings.setInt(setting, Integer.parseInt(s.toString()));
					}
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});

		deviceIdTxt.setLongClickable(false);

		// Only the field and the title share this ConstraintLayout. The field's start is not
		// connected, so it stays anchored to the right edge.
		final ConstraintLayout cl = new ConstraintLayout(this);
		cl.setId(View.generateViewId());

		deviceIdTxt.setId(View.generateViewId());
		cl.addView(deviceIdTxt);

		titleView.setId(View.generateViewId());
		cl.addView(titleView);

		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(cl);
		constraintSet.constrainWidth(deviceIdTxt.getId(), ConstraintSet.MATCH_CONSTRAINT);

		constraintSet.connect(deviceIdTxt.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.connect(deviceIdTxt.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(deviceIdTxt.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

		constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
		constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(titleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.centerVertically(titleView.getId(), cl.getId());
		constraintSet.applyTo(cl);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 3, 0, 5);

		parent.addView(cl);
		parent.addView(descriptionView);

		parent.setBackground(getResources().getDrawable(R.drawable.generic_listbutton));
		parent.setFocusable(true);

		targetParent.addView(parent);

		return deviceIdTxt;
	}

	/**
	 * Builds a read-only row that shows a stored string in bold on the right. Tapping the row
	 * calls showDialog with the setting's ordinal, which onCreateDialog routes to the IP
	 * configuration dialog. It returns the value view so the caller can refresh it.
	 */
	private TextView addTextItem(LinearLayout targetParent, String title, String description, final Setting setting) {
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		final TextView textView = new TextView(this);
		textView.setPadding(0, 0, 5, 0);
		textView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.MainAccentColor));
		textView.setTextSize(18);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setGravity(Gravity.RIGHT);
		textView.setSingleLine();
		String valueToDisplay = Settings.getString(setting);
		textView.setText(valueToDisplay);

		// Keeps the title and value views of this setting.
		dialogComponents.put(setting, Arrays.asList(titleView, textView));

		RelativeLayout innerParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, textView.getId());
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, textView.getId());
		innerParent.addView(textView, checkParams);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.LEFT_OF, textView.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, titleView.getId());
		innerParent.addView(titleView, labelParams);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 3, 0, 5);

		parent.addView(innerParent);
		parent.addView(descriptionView);
		parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_listbutton));
		parent.setFocusable(true);

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ordinal is the dialog id. It must differ from the successMessage,
				// errorMessage and installTTS ids to reach the IP configuration dialog.
				showDialog(setting.ordinal());
			}
		};

		parent.setOnClickListener(onClickListener);

		targetParent.addView(parent);

		return textView;
	}

	/**
	 * Builds a spinner row from varargs values. At least one value is required, since the first
	 * value's class decides how selections are stored. Integer values are shown as text and parsed
	 * back with setInt, and String values are stored as text.
	 */
	@SuppressWarnings("unchecked")
	private void addSpinnerItem(LinearLayout targetParent, String title, String description, Setting setting, Object... values) {
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		final Spinner spinner = new Spinner(this);
		LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(spinner);

		// Every value is converted to its string form. The adapter and the stored-value match
		// below both compare text, so a stored "REG1" selects index 1.
		List<Object> spinnerValues = new ArrayList<>();
		for (Object e : values) {
			spinnerValues.add(e.toString());
		}

		ArrayAdapter<Object> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// A null stored string leaves the spinner at its default first position.
		String spinnerValue = Settings.getString(setting);
		if (spinnerValue != null) {
			// Falls back to the first entry when the stored value is not in the list
			int selection = 0;
			for (int i = 0; i < values.length; i++) {
				if (spinnerValues.get(i).equals(spinnerValue)) {
					selection = i;
					break;
				}
			}

			// The selection is set before the listener is attached, but the spinner still reports
			// the selected item once after layout. The theme and scanning branches below rely on
			// that first callback.
			spinner.setSelection(selection);
		}

		RelativeLayout innerParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, spinner.getId());
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, spinner.getId());
		innerParent.addView(spinner, checkParams);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.LEFT_OF, spinner.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, titleView.getId());
		innerParent.addView(titleView, labelParams);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 10, 0, 5);

		parent.addView(innerParent);
		parent.addView(descriptionView);
		parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_listbutton));
		parent.setFocusable(true);

		// Tapping anywhere on the row opens the spinner's drop-down.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				spinner.performClick();
			}
		});

		// Taken from the original varargs, not from the string list, so Integer arguments still
		// select the setInt path.
		@SuppressWarnings("rawtypes") final Class valueClazz = values[0].getClass();
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				final Object selectedValue = spinner.getSelectedItem();
				// Runs on the save thread. The branches below read the selected text captured on
				// the UI thread.
				save(new Runnable() {
					@SuppressWarnings("rawtypes")
					@Override
					public void run() {
						if (valueClazz.equals(Integer.class)) {
							Settings.setInt(setting, Integer.parseInt((String) selectedValue));
						} else if (valueClazz.equals(String.class)) {
							Settings.setString(setting, (String) selectedValue);

							// For the theme, the dialog work is posted to the UI thread. With
							// configTime true, as on the first callback after creation, nothing is
							// asked and configTime is cleared.
							if (setting.equals(Setting.default_theme)) {
								SettingsForm.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// The prompt is shown on the parent activity. Choosing the
										// negative button reloads the application with the theme
										// just stored.
										if (!configTime && Build.VERSION.SDK_INT >= 11) {
											DialogUtils.showYesNoDialog(SettingsForm.this.getParent(), getString(R.string.change_theme_title), getString(R.string.change_theme_info), YesNoDialogType.INFO, (dialog, which) -> {
												if (which == DialogInterface.BUTTON_NEGATIVE) {
													pcc.reloadApplicationWithSelectedThem();
												} else {
													// Any other answer reverts the choice: configTime is
													// set to true and the selection is flipped between 0
													// and 1. The resulting callback stores the old theme
													// again without a prompt, then clears configTime.
													configTime = true;
													spinner.setSelection(1 - (int) spinner.getSelectedItemId());
												}
											});
										}
										// Runs right after the prompt is shown, not after it is
										// answered, so the next user selection prompts again.
										configTime = false;
									}
								});
							} else if (Setting.scanning_device.equals(setting)) {
								// The first scanning-device callback comes from the initial
								// selection and is only used to clear the flag. Later selections
								// send a local broadcast so listeners can react to the device
								// change.
								if (scanningSetUp) {
									scanningSetUp = false;
								} else {
									LocalBroadcastManager.getInstance(SettingsForm.this).sendBroadcast(new Intent("com.norvelin.legacy.pcc.action.scanning.device"));
								}
							}
						}
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		targetParent.addView(parent);
	}

	/**
	 * Builds a row whose checkbox mirrors a system integer value (checked when it equals 1) but
	 * does not edit it. Tapping the row or the box opens the given system settings screens in
	 * order.
	 */
	private void addSystemSetting(LinearLayout targetParent, final String settingTitle, String description, final String[] actions, String systemIntSetting) {
		TextView titleView = new TextView(this);
		titleView.setText(settingTitle);
		titleView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryTextColor));
		titleView.setTextSize(20);

		TextView descriptionView = new TextView(this);
		descriptionView.setText(description);
		descriptionView.setTextColor(Utils.getColorsAccordingSelectedTheme(this, R.attr.PrimaryLightTextColor));
		descriptionView.setTextSize(14);

		// A missing value is read as 0, so the box starts unchecked.
		boolean checked = android.provider.Settings.System.getInt(getContentResolver(), systemIntSetting, 0) == 1;

		CheckBox checkBox = new CheckBox(this);
		checkBox.setChecked(checked);
		checkBox.setFocusable(false);

		RelativeLayout innerParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, checkBox.getId());
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, checkBox.getId());
		innerParent.addView(checkBox, checkParams);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.LEFT_OF, checkBox.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, titleView.getId());
		innerParent.addView(titleView, labelParams);

		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(0, 3, 0, 5);

		parent.addView(innerParent);
		parent.addView(descriptionView);
		parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_listbutton));
		parent.setFocusable(true);

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first action is tried. On ActivityNotFoundException, a second action is
				// tried when one was given.
				try {
					startActivity(new Intent(actions[0]));
				} catch (ActivityNotFoundException anf) {
					// With a single action, a missing screen is ignored and the form still closes.
					if (actions.length > 1) {
						try {
							startActivity(new Intent(actions[1]));
						} catch (ActivityNotFoundException anf1) {
							// When both screens are missing, the error dialog is shown and the
							// method returns before finishing the form.
							message = "Could not find system settings screen for " + settingTitle;
							showDialog(errorMessage);
							return;
						}
					}
				}
				// The form is closed after the attempt, unless the error dialog is shown.
				SettingsForm.this.finish();
			}
		};

		parent.setOnClickListener(onClickListener);
		checkBox.setOnClickListener(onClickListener);

		targetParent.addView(parent);
	}

	/**
	 * Each call starts a new thread named SAVE-SETTING. Its Runnable runs off the UI thread, so
	 * any view work inside it must be posted back, as the theme branch and the folder callback do.
	 */
	private void save(Runnable target) {
		new Thread(target, "SAVE-SETTING").start();
	}

	/**
	 * Builds the dialog for an id the first time showDialog asks for it. Message dialogs read the
	 * message field. Every other id, including setting ordinals from text rows, becomes the IP
	 * configuration dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (successMessage == id) {
			return CommonAndroid.createInfoDialog(this, id, getString(R.string.success_), message);
		} else if (errorMessage == id) {
			return CommonAndroid.createErrorDialog(this, id, message);
		} else if (installTTS == id) {
			// Accepting starts the platform's voice-data install screen. Cancel has no listener
			// and only closes the dialog.
			return CommonAndroid.createAcceptCancelDialog(this, id, getString(R.string.tts_engine_needs_data), getString(R.string.the_text_to_speech_tts_engine_needs_to_download_voice_data_would_you_like_to_visit_the_android_market_to_download_voice_data_), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent installIntent = new Intent();
					installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installIntent);
				}
			}, null);
		} else {
			IPConfigDialog dlg = new IPConfigDialog(this);
			// After the IP dialog closes, the server row shows the value now stored in Settings.
			// The null check covers a call before the server row exists.
			dlg.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mNetworkView != null) {
						mNetworkView.setText(Settings.getString(Setting.server));
					}
				}
			});

			return dlg;
		}
	}

	/**
	 * Opens the system folder picker for a folder tree, requesting persistable write access. The
	 * result is handled in onActivityResult under REQUEST_OPEN_DOCUMENT_TREE.
	 */
	private void openFolderPicker() {
		Uri pickerInitialUri = Settings.getUri(Setting.pcc_recovery_location);
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		// When a folder was chosen before, the picker opens there.
		if (pickerInitialUri != null) {
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);
		}
		// Limits the picker to local storage.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
		startActivityForResult(intent, Intents.REQUEST_OPEN_DOCUMENT_TREE);
	}

	/**
	 * Keeps the rule that backup is on only with a stored folder. A missing location reads as
	 * empty through the "" default, and backup on with an empty location is switched off.
	 */
	private void validateAllowBackupPropsIntegrity() {
		if (Settings.getBoolean(Setting.allow_backup_transactions) && Settings.getString(Setting.pcc_recovery_location, "").isEmpty()) {
			Settings.setBoolean(Setting.allow_backup_transactions, false);
		}
	}

	/**
	 * Callback of createBooleanItem. It is called on the save thread with the new checkbox state
	 * after the Setting has been written.
	 */
	interface OnBooleanOptionChangeListener {
		void onOptionChanged(boolean value);
	}

}
