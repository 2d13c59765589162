/*
 * Keeps app settings in a static Properties object keyed by Setting names and saved to a file in
 * the storage directory. load must run first: it fills defaults and then overlays values read from
 * the file, and every getter and setter throws a RuntimeException until then. Getters parse the
 * stored text into strings, ints, booleans, dates or a Uri. Each setter updates the map and
 * rewrites the whole file at once, and the server PIN is kept encrypted through AESEncryptor.
 */
package com.norvelin.legacy.pcc;

import android.net.Uri;
import android.util.Log;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.pcc.exchange.RefreshReporter;
import com.norvelin.legacy.pcc.security.AESEncryptor;
import com.norvelin.legacy.setup.PCCOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

import org.xmlrpc.android.XMLRPCClient;

public class Settings {

	/**
	 * Read when defaults run, so it must be set before load to change the default last_version.
	 */
	public static int DEV_BUILD = 1;

	/**
	 * Plain PIN used both as the encrypted default and as the fallback when decryption yields
	 * non-numeric text.
	 */
	public static final int DEFAULT_PIN = 0;
	
	private static final PCCOptions pccOptions = new PCCOptions();


	/**
	 * Null until load runs; checkProps and isPropsInitilized test this field.
	 */
	private static Properties props;
	private static File propsFile;


	/**
	 * Each call starts a new map from defaults, so the file's values override the defaults key by
	 * key; if reading fails, the error is printed and the defaults stay.
	 */
	public static void load(File storageDirectory) {
		props = new Properties();
		defaults();//set defaults first

		// The file name comes from the PCCOptions support files, and store writes back to this
		// same file.
		propsFile = new File(storageDirectory, pccOptions.getSupportFiles().getProperties());
		if (propsFile.exists())
			try {
				Properties storedProperties = new Properties();
				FileInputStream fis = new FileInputStream(propsFile);
				try {
					storedProperties.load(fis);
				} finally {
					fis.close();
				}
				props.putAll(storedProperties);//update defaults
				VASLogger.i(Settings.class, propsFile.getAbsolutePath() + " loaded");
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private static void defaults() {
		props.put(Setting.language.name(), Translator.Langs.ENGLISH.name());
		props.put(Setting.server.name(), "");
		// The PIN is stored encrypted, so getPINCode must decrypt it before parsing.
		props.put(Setting.dc_server_pin.name(), AESEncryptor.INSTANCE.encryptMessage(String.valueOf(DEFAULT_PIN)));
		props.put(Setting.last_version.name(), String.valueOf(DEV_BUILD));
		props.put(Setting.low_profile_tabs.name(), Boolean.TRUE.toString());
		props.put(Setting.default_cowcard_tab.name(), "Events");
		props.put(Setting.default_theme.name(), "Night Mode");
		props.put(Setting.lastHerdcode.name(), "");
        props.put(Setting.pen_validation.name(), Boolean.TRUE.toString());
		props.put(Setting.present_keyboard_after_tap_on_server_list.name(), Boolean.TRUE.toString());
        props.put(Setting.show_hospital_form.name(), Boolean.FALSE.toString());
		props.put(Setting.expertbatch1.name(), "EID");
		props.put(Setting.expertbatch2.name(), "REG");
		props.put(Setting.breeding_grid.name(), "50");
		props.put(Setting.license_numbers.name(), "10004547-PB"); // TODO what should be default?
		props.put(Setting.dontnag.name(), Boolean.FALSE.toString());
        props.put(Setting.allow_backup_transactions.name(), Boolean.FALSE.toString());
        props.put(Setting.pcc_recovery_location.name(), "");
        props.put(Setting.enable_automatic_pen_entry.name(), Boolean.FALSE.toString());
        props.put(Setting.enable_pen_password.name(), "1983");
		props.put(Setting.automatically_navigate_to_pen.name(), Boolean.FALSE.toString());
		props.put(Setting.enable_fast_workflow_vet_entry.name(), Boolean.FALSE.toString());
		props.put(Setting.enable_tts_sounds_with_vet_codes.name(), Boolean.FALSE.toString());
		props.put(Setting.enable_automatic_skip_for_vet_codes.name(), Boolean.FALSE.toString());
		props.put(Setting.display_items_from_vet_worklists.name(), Boolean.FALSE.toString());
	}

	/**
	 * Blank input or the text null, in any case, throws IllegalArgumentException; otherwise the
	 * trimmed value is handed to XMLRPCClient.getXmlrpcUrl.
	 */
	public static String getServerUrl() throws IllegalArgumentException {
		String server = getString(Setting.server, "").trim();
		if ((server.length() == 0) || server.equalsIgnoreCase("null"))
			throw new IllegalArgumentException("Must define a server!");
		return XMLRPCClient.getXmlrpcUrl(server);
	}

	public static String getString(Setting key) {
		return getString(key, "");
	}
    /**
     * An empty stored value gives null instead of an empty Uri.
     */
    public static Uri getUri(Setting key) {
	    String x = getString(key);
	    if(!x.equals("")) {
	        return Uri.parse(x);
        }
        return null;
    }

	public static String getString(Setting key, String defaultValue) {
		checkProps();
		String value = props.getProperty(key.name());
		return (value != null) ? value : defaultValue;
	}

	/**
	 * A null value removes the key, so later reads fall back to the caller's default rather than
	 * the built-in one until the next load restores it.
	 */
	public static void setString(Setting key, String value) {
		checkProps();
		if (value == null)
			props.remove(key.name());
		else
			props.put(key.name(), value);
		store(key);
	}

	/**
	 * Internal whitespace is dropped too, e.g. " my farm .net " becomes "myfarm.net".
	 */
	public static void setServer(String server) {
		//replace ideographic full stops with dots and drop all whitespace
		server = server.trim().replace('\u3002', '.').trim();
		StringBuilder sb = new StringBuilder();
		for(char c : server.toCharArray()) {
			if(!Character.isWhitespace(c))
				sb.append(c);
		}
		setString(Setting.server, sb.toString());
	}

	public static int getInt(Setting key) {
		return getInt(key, 0);
	}

	public static int getInt(Setting key, int defaultValue) {
		checkProps();
		String value = props.getProperty(key.name());
		// Integer.valueOf throws NumberFormatException on non-numeric stored text; e.g.
		// breeding_grid's default "50" reads as 50.
		return (value != null) ? Integer.valueOf(value) : defaultValue;
	}

	public static void setInt(Setting key, int value) {
		checkProps();
		props.put(key.name(), String.valueOf(value));
		store(key);
	}

	public static boolean getBoolean(Setting key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(Setting key, boolean defaultValue) {
		checkProps();
		String value = props.getProperty(key.name());
		// Boolean.valueOf gives true only for the text true in any case, so any other stored text
		// reads as false rather than as the default.
		return (value != null) ? Boolean.valueOf(value) : defaultValue;
	}

	public static void setBoolean(Setting key, boolean value) {
		checkProps();
		props.put(key.name(), String.valueOf(value));
		store(key);
	}
	
	public static Date getDate(Setting key) {
		return getDate(key, null);
	}
	
	public static Date getDate(Setting key, Date defaultValue) {
		checkProps();
		String value = props.getProperty(key.name());
		// Dates are kept as milliseconds since the epoch, matching what setDate writes.
		return (value != null) ? new Date(Long.parseLong(value)) : defaultValue;
	}
	
	public static void setDate(Setting key, Date value) {
		checkProps();
		if (value == null)
			props.remove(key.name());
		else
			props.put(key.name(), String.valueOf(value.getTime()));
		store(key);
	}

	private static void checkProps() {
		if (props == null)
			throw new RuntimeException("Settings need to be loaded!");
	}

	public static boolean isPropsInitilized() {
		return props != null;
	}

    /**
     * Save settings file locally
     *
     * @param key Log which setting changed.
     */
	private static void store(Setting key) {
		// Writes every property, not just the changed key, then logs the key with its new value.
		// Any failure is printed and not rethrown, so the in-memory value stays set even if the
		// file was not written.
		try {
			FileOutputStream fos = new FileOutputStream(propsFile);
			try {
				props.store(fos, "Pocket CowCard for Android Settings");
			} finally {
				fos.close();
			}
			if (key == null)
				VASLogger.i(Settings.class, propsFile.getAbsolutePath() + " stored");
			else
				VASLogger.i(Settings.class, key.name()+" = "+getString(key));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return PIN code for DC->server. Returns 0 when PIN is not set.
	 */
	public static int getPINCode() {
		// A decrypted value that is not an integer is logged and replaced by DEFAULT_PIN.
		String encryptedPin = getString(Setting.dc_server_pin);
		int PINcode;
		/*fall back to DEFAULT_PIN when the decrypted PIN can't be parsed*/
		try{
			PINcode = Integer.parseInt(AESEncryptor.INSTANCE.decryptMessage(encryptedPin));
		}catch (NumberFormatException nfe){
			Log.e(RefreshReporter.class.getSimpleName(), nfe.getMessage(), nfe);
			PINcode = DEFAULT_PIN;
		}

		return PINcode;
	}
}
