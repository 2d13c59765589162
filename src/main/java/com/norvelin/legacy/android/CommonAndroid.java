/*
 * Gathers static helpers that other code calls without an instance: relative date labels, device
 * and SD card identifiers, storage folder discovery, intents for calling, maps, email and the web,
 * file download with APK install, and builders for table rows, notifications and dialogs. SD card
 * data comes from shell commands (ls, cat, getprop), whose output is read in 128-byte chunks and
 * split into lines from /sys/class/mmc_host and /etc/vold.fstab. The shared static state is a
 * notification counter, the midnight boundaries that getTitle and formatDate refresh on each call,
 * and the SD serial cache, whose timestamp dontAskAgainForSd can push forward. Most helpers log
 * failures through VASLogger and Firebase Crashlytics and then return an empty, null or default
 * value instead of throwing.
 */
package com.norvelin.legacy.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.StateSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.developerlife.Utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.hd.APKInfo;
import com.norvelin.hd.SdCard;
import com.norvelin.hd.UniqueIdentifier;
import com.norvelin.pcc.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends Activity although every helper is static; the inheritance supplies the unqualified
 * service-name constants such as TELEPHONY_SERVICE and NOTIFICATION_SERVICE used below.
 */
public class CommonAndroid extends Activity {

    public static final String MSG_UNAUTHORIZED_UID = "Unauthorized UID!";
    public static final String MSG_INVALID_UID = "Invalid UID!";

    public static String USB_SERVER = "10.0.2.2";

    /**
     * Time in milliseconds when cachedSerialNumber was stored; getSDCardSerialNumber compares it
     * with the current time, and dontAskAgainForSd moves it into the future.
     */
    static long cachedTicks;
    /**
     * Last result of getSDCardSerialNumber, including the empty string when no card was found; it
     * is null only before the first lookup.
     */
    static String cachedSerialNumber;
    /**
     * Cache lifetime in milliseconds: 15 * 1000 = 15000, so lookups repeated within 15 seconds
     * skip the shell commands.
     */
    static final long duration = 15 * 1000;

    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * Used by formatDate for anything older than yesterday: two-digit month, day and year, 24-hour
     * time and the time zone.
     */
    public static DateFormat dateFormatLong  = new SimpleDateFormat("MM/dd/yy HH:mm z");
    public static DateFormat dateFormatShort = new SimpleDateFormat("MM/dd/yy");

    /**
     * Time-only pattern that getTitle and formatDate use for dates since midnight or since the
     * start of yesterday.
     */
    public static DateFormat timeFormat      = new SimpleDateFormat("HH:mm z");
    public static String IMEI_EMULATOR       = "IMEI.000000000000000"; // 15 Zeros

    public static int FONT_SIZE_HEADER       = 18;
    public static int FONT_SIZE_BUTTON       = 19;
    public static int FONT_SIZE_DEFAULT      = 17;

    /**
     * These colour defaults are mutable. addRow reads COLOR_DATA at call time, but the
     * ColorStateList fields below copy these values once at class initialisation, so changing a
     * COLOR_ field later leaves those lists unchanged.
     */
    public static int COLOR_HEADER           = Color.WHITE;
    public static int COLOR_DATA             = Color.YELLOW;
    public static int COLOR_DEFAULT          = Color.LTGRAY;
    public static int COLOR_MESSAGE          = Color.rgb(142, 198, 241);

    /**
     * A selected or pressed item shows black text; every other state falls through to the
     * WILD_CARD entry and shows the header colour. State sets are matched in order, so the
     * wildcard must stay last.
     */
    public static ColorStateList List_HeaderColorStates = new ColorStateList(
            new int[][] { new int[] { android.R.attr.state_selected }, new int[] { android.R.attr.state_pressed },
                    StateSet.WILD_CARD },
            new int[] { Color.BLACK,
                        Color.BLACK,
                        COLOR_HEADER }
    );

    /**
     * Same state layout as List_HeaderColorStates, with COLOR_DATA as the idle colour.
     */
    public static ColorStateList List_DataColorStates = new ColorStateList(
            new int[][] { new int[] { android.R.attr.state_selected }, new int[] { android.R.attr.state_pressed },
                    StateSet.WILD_CARD },
            new int[] { Color.BLACK,
                        Color.BLACK,
                        COLOR_DATA }
    );

    /**
     * Same state layout, with COLOR_DEFAULT as the idle colour.
     */
    public static ColorStateList List_DefaultColorStates = new ColorStateList(
            new int[][] { new int[] { android.R.attr.state_selected }, new int[] { android.R.attr.state_pressed },
                    StateSet.WILD_CARD },
            new int[] { Color.BLACK,
                        Color.BLACK,
                        COLOR_DEFAULT }
    );

    /**
     * Same state layout, with COLOR_MESSAGE as the idle colour.
     */
    public static ColorStateList List_MessageColorStates = new ColorStateList(
            new int[][] { new int[] { android.R.attr.state_selected }, new int[] { android.R.attr.state_pressed },
                    StateSet.WILD_CARD },
            new int[] { Color.BLACK,
                        Color.BLACK,
                        COLOR_MESSAGE }
    );

    /**
     * Counter behind nextNoticeID; it starts at 0 and is pre-incremented, so the first id handed
     * out is 1.
     */
    private static int nextNoticeID = 0;

    // Set by refreshDays, which getTitle and formatDate call first.
    private static Date today;
    private static Date yesterday;

    /**
     * Sets today to local midnight from the current calendar and yesterday to exactly 24 hours
     * earlier, so the boundaries follow the clock on each call and are not fixed at class load.
     */
    private static void refreshDays() {
        Calendar now = Calendar.getInstance();
        // All four time fields must be cleared to reach midnight; leaving any one set would move
        // the boundary past midnight.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        today = now.getTime();
        yesterday = new Date( today.getTime() - 24 * 60 * 60 * 1000 );
    }

    /**
     * Gives each notify call a distinct id, so a new notification sits beside earlier ones instead
     * of replacing them.
     */
    public static int nextNoticeID() {
        return(++nextNoticeID);
    }

    /**
     * Builds "<resource text> (updated X)". X is the time of day for a date after midnight,
     * "yesterday" for a date after the start of yesterday, and otherwise a whole number of days.
     * The date must not be null, and a future date counts as today.
     */
    public static String getTitle(Context context, int resourceID, Date date) {

        refreshDays();

        String lastUpdateDate = null;

        // Date.after is strict, so a date exactly at midnight falls into the yesterday branch.
        if( date.after(today) ) {

            lastUpdateDate = timeFormat.format(date);

        } else if( date.after(yesterday) ) {

            lastUpdateDate = "yesterday";

        } else {

            // Holds elapsed milliseconds despite its name, counted from now rather than from
            // midnight.
            long days = System.currentTimeMillis() - date.getTime();
            // Whole days, rounded up below when anything is left over. An age of 2 days and 3
            // hours gives 2 with a remainder, then 3, so the text reads "3 days ago"; an age of
            // exactly 2 days reads "2 days ago".
            long muliples = days / (24 * 60 * 60 * 1000);
            long remainder = days % (24 * 60 * 60 * 1000);
            if( remainder > 0 ) muliples++;
            lastUpdateDate = muliples + " days ago";

        }

        // The id must name a string resource, or getString throws Resources.NotFoundException.
        String title = context.getResources().getString(resourceID) + " (updated " + lastUpdateDate + ")";

        return(title);

    }

    /**
     * Uses the same three-way split as getTitle, but keeps the clock time in each branch: "Today"
     * plus the time, "Yesterday" plus the time, or the full long pattern for older dates.
     */
    public static String formatDate(Date date) {

        refreshDays();

        String formattedDate = null;

        if( date.after(today) ) {

            formattedDate = "Today " + timeFormat.format(date);

        } else if( date.after(yesterday) ) {

            formattedDate = "Yesterday " + timeFormat.format(date);

        } else {
            formattedDate = dateFormatLong.format(date);
        }

        return(formattedDate);

    }

    /**
     * Date part only, with no time or zone.
     */
    public static String formatJustDate(Date date) {
        return dateFormatShort.format(date);
    }

    /**
     * True only when an active network exists and is connected; a network that is still connecting
     * gives false.
     */
    public static boolean hasNetworkConnection(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return(networkInfo != null && networkInfo.isConnected());

    }

    /**
     * Checks only the type of the active network, not whether it is connected. With no active
     * network it returns false even when the Wi-Fi radio is on.
     */
    public static boolean isWifiEnabled(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);

    }

    /**
     * Returns "IMEI." followed by the first non-blank value among the telephony device id (read
     * only below API 29), the secure Android ID and the getprop serial number. Every source gets
     * the prefix, and getShortDeviceId relies on its five characters.
     */
    @SuppressLint("HardwareIds")
    public static UniqueIdentifier getTelephonyIdentifier(Context context) {

        UniqueIdentifier identifier = new UniqueIdentifier();
        String id = null;

        try {

            TelephonyManager tm = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);

            // From API 29 the device id is not requested at all, so id stays null and the
            // fallbacks decide the result.
            if( android.os.Build.VERSION.SDK_INT < 29 ) {
                id = tm.getDeviceId();
            }

        } catch( Exception exception ) {
            // getDeviceId throws SecurityException when the phone-state permission is missing;
            // this branch runs the same fallback chain and returns early.
            VASLogger.showStacktrace(context.getString(R.string.an_error_occurred_),exception);
            FirebaseCrashlytics.getInstance().recordException( exception );;

            // Fall back to the Android ID, then to the serial number
            String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if( deviceID == null || deviceID.trim().length() == 0 ) {
                deviceID = CommonAndroid.getSerialNumber().toString();
            }
            identifier.set("IMEI." + deviceID);

            return(identifier);
        }

        // A blank id, such as one made only of whitespace, is treated like null.
        if( id == null || id.trim().length() == 0 ) {

            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if( id == null || id.trim().length() == 0 ) {
                // Last resort. On failure getSerialNumber logs and returns a new identifier with
                // no value set.
                id = CommonAndroid.getSerialNumber().toString();
            }

        }

        identifier.set("IMEI." + id);

        return(identifier);

    }

    /**
     * Picks a user-facing label for the source that identifies the device. It returns the SD card
     * label when a card serial is found; otherwise it returns the Android-ID or the device-ID
     * label, depending on whether the telephony id can be read at this API level. Unlike
     * getTelephonyIdentifier, it does not read the Android ID or the serial itself.
     */
    public static String getTelephonyIdentifierName(Context context) {

        try {

            // Goes through the 15-second serial cache, so frequent calls do not rerun the shell
            // commands each time.
            if(CommonAndroid.getSDCardSerialNumber().isEmpty()) {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                String id = null;

                if (android.os.Build.VERSION.SDK_INT < 29) {
                    id = tm.getDeviceId();
                }

                if (id == null || id.trim().length() == 0) {
                    return (context.getString(R.string.sd_card_using_android_id));
                } else {
                    return (context.getString(R.string.sd_card_using_device_id));
                }
            } else{
                // Chosen whenever the cached serial is non-empty, whatever the telephony id would
                // be.
                return (context.getString(R.string.sd_card_));
            }

        } catch( Exception exception ) {
            VASLogger.showStacktrace(context.getString(R.string.an_error_occurred_),exception);
            FirebaseCrashlytics.getInstance().recordException( exception );;
        }
        // Reached only after an exception; the default label then names the device id.
        return context.getString(R.string.sd_card_using_device_id);
    }

    /**
     * Scans the storage volumes and returns the UUID of the first one whose lower-cased
     * description contains both "sd" and "card". Returns "" when no volume matches. getUuid can
     * return null for a matching volume, so callers can get null as well as "".
     */
    public static String getSDCardID(Context context){
        String serialNumber = "";
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        List<StorageVolume> listTemp = sm.getStorageVolumes();
        android.os.Process.myUserHandle();
        for(StorageVolume strSv:listTemp) {
            // Prints each volume's UUID and description to the console.
            System.out.println(strSv.getUuid());
            System.out.println(strSv.getDescription(context));
            // Both words may appear anywhere in the description, so "SD card" and "sd-card" both
            // match.
            if((strSv.getDescription(context).toLowerCase().contains("sd")) && (strSv.getDescription(context).toLowerCase().contains("card"))){
                serialNumber = strSv.getUuid();
                return serialNumber;
            }
        }
        return serialNumber;
    }

    /**
     * Drops the first five characters, the "IMEI." prefix: "IMEI.abc123" gives "abc123", provided
     * the identifier's text starts with that prefix.
     */
    @SuppressLint("HardwareIds")
    public static String getShortDeviceId(Context context) {
        return(getTelephonyIdentifier(context).toString().substring(5));
    }

    /**
     * Returns the full identifier, prefix included.
     */
    @SuppressLint("HardwareIds")
    public static String getLongDeviceId(Context context) {
        return(getTelephonyIdentifier(context).toString());
    }

    /**
     * Wraps the secure Android ID with no prefix and no fallback; after an exception the
     * identifier is returned with no value set.
     */
    public static UniqueIdentifier getAndroidID(Context context) {

        UniqueIdentifier identifier = new UniqueIdentifier();

        try {
            identifier.set(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch( Exception exception ) {
            VASLogger.showStacktrace(context.getString(R.string.an_error_occurred_),exception);
            FirebaseCrashlytics.getInstance().recordException( exception );
        }

        return(identifier);

    }

    /**
     * Runs "getprop ro.serialno", reads all of its standard output, turns double quotes into
     * spaces and trims the ends. Any failure, including a missing getprop command, is logged and
     * yields an identifier with no value set.
     */
    public static UniqueIdentifier getSerialNumber() {

        UniqueIdentifier identifier = new UniqueIdentifier();

        try {

            Runtime runtime  = Runtime.getRuntime();
            Process process  = runtime.exec("getprop ro.serialno");
            InputStream in   = process.getInputStream();
            StringBuffer out = new StringBuffer();
            byte[] buffer1   = new byte[128];

            // read returns -1 at end of stream; each chunk of up to 128 bytes is decoded with the
            // default charset.
            for( int bytesRead; (bytesRead = in.read(buffer1)) > -1; ) {
                out.append(new String(buffer1, 0, bytesRead));
            }

            // Quotes become spaces rather than being removed, so a quote inside the value leaves
            // an inner space; only leading and trailing spaces vanish in trim.
            String retval = out.toString().replace('"', ' ').trim();

            identifier.set(retval);
            in.close();

        } catch( Throwable throwable) {
            VASLogger.showStacktrace("An Error Occurred!", throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        return(identifier);

    }

    /**
     * Name of the marker folder; a storage root counts as confirmed only when it contains a
     * directory with this name.
     */
    public static String CONFIRMED_EXT_SD = "ConfirmedExtSd";

    // ***************************************************************************
    // Common function to get the proper storage folder
    // ***************************************************************************

    public static File getConfirmedStorageFolder() {

        // Collects candidate roots in a HashSet: primary external storage, every vold.fstab mount
        // path, and first-level folders of primary storage that hold the marker. It then keeps
        // those that contain the marker directory. No confirmed root, or one of three listed
        // Build.DEVICE codes, falls back to getSdFolderForKnownDevice; exactly one root is
        // returned; two or more throw RuntimeException. The set merges equal File paths, so a path
        // found twice counts once.
        HashSet<File> condidates = new HashSet<>();

        // Start with getExternalStorageDirectory

        File f = Environment.getExternalStorageDirectory();
        condidates.add(f);

        // Add the ones found using vold.fstab

        List<SdCard> cards = getSdCardsByVoldFstab();

        // Reading vold.fstab also runs write tests on each mount (see getSdCardsByVoldFstab), so
        // this method can leave files on those volumes.
        for( SdCard sdCard: cards ) {

            String path = sdCard.mntPath;
            File volume = new File(path);

            condidates.add(volume);

        }

        // Search 1st level folders

        File[] fileArray = f.listFiles();

        // listFiles returns null when the folder cannot be listed, and the scan is then skipped.
        if( fileArray != null ) {

            for (File file : fileArray) {

                if (file.isDirectory()) {

                    File f1 = new File(file, CONFIRMED_EXT_SD);
                    if (!f1.exists() || !f1.isDirectory()) continue;

                    // The folder that holds the marker becomes the candidate, not the marker
                    // itself.
                    condidates.add(file);

                }

            }

        }

        List<File> confirmedFolders = new ArrayList<>();

        for( File candidate: condidates ) {

            // Every candidate is checked here because the primary storage root and the vold.fstab
            // mounts were added without a test.
            File f1 = new File(candidate, CONFIRMED_EXT_SD);
            if( !f1.exists() || !f1.isDirectory() ) continue;

            confirmedFolders.add(candidate);

        }

        // The listed device codes bypass the marker result even when exactly one root is
        // confirmed. Zero confirmed roots also go to the known-device lookup, which can return
        // null.
        if( confirmedFolders.size() == 0 || Build.DEVICE.equals("TC51")|| Build.DEVICE.equals("NAUTIZ_X2")|| Build.DEVICE.equals("TC25FM"))
            return getSdFolderForKnownDevice();
        else if( confirmedFolders.size() == 1 )
            return(confirmedFolders.get(0));
        else throw new RuntimeException(MessageFormat.format("Too many {0} folders!", CONFIRMED_EXT_SD));

    }

    /**
     * Primary external storage directory, returned without any checks.
     */
    public static File getSDCard() {
        return ( Environment.getExternalStorageDirectory());
    }

    /**
     * Base path of the MMC host tree; the host-name sysfs helpers append a host name and an entry
     * name to it.
     */
    public static String SYSFS_MMC = "/sys/class/mmc_host/";

    // ***************************************************************************
    // Common SD Card functions
    // ***************************************************************************

    public static List<SdCard> getSdCardsBySysFs() {

        // Returns at most one card: the first SD-type host from getSYSFS_MMCs, with its "serial"
        // attribute. An empty list means there is no SD host, the listing failed, or the serial
        // could not be read.
        List<SdCard> retval = new ArrayList<>();

        List<String> paths = getSYSFS_MMCs();

        if( paths == null || paths.size() == 0 ) return(retval);
        // Only the first host is used; the others are logged and ignored.
        if( paths.size() > 1 ) VASLogger.w(CommonAndroid.class, "found multiple SD cards");

        String path = paths.get(0);

        String serial = getSYSFS_MMCValue(path, "serial");
        if (serial != null) {

            // The hex prefix is dropped, so "0x1a2b" is stored as "1a2b"; other values are kept as
            // read.
            if (serial.length() > 0) {

                // get rid of "0x" in the beginning of the string

                if (serial.startsWith("0x"))
                    serial = serial.substring(2);

            }

            // Path built from the host name, so "mmc1" gives "/sys/class/mmc_host/mmc1".
            SdCard sdCard = new SdCard("", SYSFS_MMC + path);
            sdCard.serial = serial;
            retval.add(sdCard);

        }

        return(retval);

    }

    /**
     * Returns the first SD card's serial from sysfs, or "" when there is none, and caches either
     * result for 15 seconds. A null serial never reaches the cache, because getSdCardsBySysFs
     * drops cards without one.
     */
    public static String  getSDCardSerialNumber() {

        long now = System.currentTimeMillis();
        // Example: a lookup at t = 100000 ms caches its result. A call at 114999 reuses it
        // (difference 14999 < 15000), and a call at 115000 reruns the shell commands.
        if( cachedSerialNumber != null && now - cachedTicks < duration ) return(cachedSerialNumber);

        List<SdCard> sdCards = CommonAndroid.getSdCardsBySysFs();

        // The empty result is cached too, so a missing card is not probed again for 15 seconds.
        if( sdCards == null || sdCards.size() == 0 ) {
            cachedSerialNumber = "";
            cachedTicks = now;
            return("");
        }

        SdCard sdCard = sdCards.get(0);

        String serial = sdCard.serial;

        cachedSerialNumber = serial;
        cachedTicks = now;

        return(serial);

    }

    /**
     * Moves the cache timestamp 24 hours (86,400,000 ms) ahead. now - cachedTicks is then
     * negative, so getSDCardSerialNumber keeps returning the cached value for about a day plus the
     * usual 15 seconds. It has no effect before a first lookup, because a null cache always
     * triggers one.
     */
    public static void dontAskAgainForSd() {
        cachedTicks = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
    }

    /**
     * Returns the "cid" attribute of the first SD host, or null when no host is found or the read
     * fails. Unlike the serial, the value is kept exactly as read.
     */
    public static String getSDCardUniqueID() {

        List<String> paths = getSYSFS_MMCs();

        if( paths == null || paths.size() == 0 ) return(null);
        if( paths.size() > 1 ) VASLogger.w(CommonAndroid.class, "found multiple SD cards");

        String path = paths.get(0);

        return(CommonAndroid.getSYSFS_MMCValue(path, "cid" ));

    }

    /**
     * Lists the entries of /sys/class/mmc_host and keeps those whose "type" attribute equals "SD",
     * ignoring case. Returns null when a command throws, and an empty list when no host qualifies.
     */
    private static List<String> getSYSFS_MMCs() {

        try {

            Runtime runtime = Runtime.getRuntime();

            Process process = runtime.exec("ls " + SYSFS_MMC);

            StringBuilder out = new StringBuilder();
            byte[] buffer = new byte[128];
            InputStream in = process.getInputStream();
            for (int bytesRead; (bytesRead = in.read(buffer)) > -1; ) {
                out.append(new String(buffer, 0, bytesRead));
            }
            in.close();

            process.destroy();

            // The output is trimmed first, so a trailing newline does not add an empty last entry.
            String line = out.toString().trim();

            String[] paths = line.split("\n");

            if (paths == null || paths.length == 0) {

                VASLogger.e(CommonAndroid.class, "failed to determine mmc paths!");

                return(null);

            }

            List<String> retval = new ArrayList<>();

            for( String path: paths ) {

                // Costs two more shell commands per host, because getSYSFS_MMCValue lists the host
                // folder and then cats the attribute.
                String type = getSYSFS_MMCValue(path, "type");
                if (type == null || type.equalsIgnoreCase("SD") == false) continue;

                retval.add(path);

            }

            return( retval );

        } catch( Throwable throwable ) {
            VASLogger.showStacktrace("An Error Occurred!", throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        return(null);

    }

    /**
     * Reads one sysfs attribute of an MMC host. It lists SYSFS_MMC/<host>/, takes the first entry
     * that starts with the host name, and cats <host>/<entry>/<attribute>. For host "mmc1" and
     * entry "mmc1:0001" it reads /sys/class/mmc_host/mmc1/mmc1:0001/serial. Returns the trimmed
     * text, or null when no entry matches, cat exits above zero, or anything throws.
     */
    private static String getSYSFS_MMCValue(String mmc, String attributeName) {

        try {

            Runtime runtime = Runtime.getRuntime();

            Process process = runtime.exec("ls " + SYSFS_MMC + mmc + "/");

            StringBuilder out = new StringBuilder();
            byte[] buffer = new byte[128];
            InputStream in = process.getInputStream();
            for (int bytesRead; (bytesRead = in.read(buffer)) > -1; ) {
                out.append(new String(buffer, 0, bytesRead));
            }
            in.close();

            process.destroy();

            String line = out.toString().trim();

            String mmc_addr = null;

            String[] elements = line.split("\n");
            for (String value : elements) {
                // This is a prefix match, so host "mmc1" would also match an entry "mmc10"; the
                // first entry listed wins.
                if (value.startsWith(mmc)) {
                    mmc_addr = value;
                    break;
                }
            }

            if (mmc_addr == null || mmc_addr.length() == 0) {

                VASLogger.e(CommonAndroid.class, "failed to determine mmc_addr!");

                return(null);

            }

            process = runtime.exec("cat " + SYSFS_MMC + mmc + "/" + mmc_addr + "/" + attributeName);

            in = process.getInputStream();
            // The buffer and builder are reused for the second process; setLength(0) first clears
            // the listing text.
            out.setLength(0);
            for (int bytesRead; (bytesRead = in.read(buffer)) > -1; ) {
                out.append(new String(buffer, 0, bytesRead));
            }
            in.close();
            String retval = out.toString().trim();

            in = process.getErrorStream();
            // Standard error is drained after standard output and used only for the log when the
            // exit code is positive.
            out.setLength(0);
            for (int bytesRead; (bytesRead = in.read(buffer)) > -1; ) {
                out.append(new String(buffer, 0, bytesRead));
            }
            in.close();
            String error = out.toString().trim();

            // waitFor is called after both streams have ended, so the exit code belongs to the
            // finished cat.
            int exitValue = process.waitFor();

            // Only positive exit codes count as failure.
            if (exitValue > 0) {
                VASLogger.e(CommonAndroid.class, error);
                return (null);
            }

            VASLogger.d(CommonAndroid.class, attributeName + " = " + retval);

            return (retval);

        } catch( Throwable throwable) {
            VASLogger.showStacktrace("An Error Occurred!", throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        return(null);

    }

    /**
     * Parses /etc/vold.fstab into SdCard entries with their sysfs type and serial, dropping
     * entries that have no serial. It then probes each mount by deleting and rewriting a
     * ".vastest" file and sets readOnly from the result. An exception while reading or parsing
     * ends the work, and the cards gathered up to that point are returned without a write test.
     */
    public static List<SdCard> getSdCardsByVoldFstab() {

        Set<SdCard> sdCards = new HashSet<>();

        try {

            Runtime runtime = Runtime.getRuntime();

            Process process = runtime.exec("cat /etc/vold.fstab");

            StringBuilder out = new StringBuilder();

            byte[] buffer = new byte[128];
            InputStream in = process.getInputStream();
            for (int n; (n = in.read(buffer)) > -1; ) out.append(new String(buffer, 0, n));
            in.close();

            try {
                // A failure to destroy the finished process is only logged, and parsing continues.
                process.destroy();
            } catch( Throwable throwable) {
                VASLogger.showStacktrace("An Error Occurred!", throwable);
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }

            String result = out.toString().trim();

            String[] lines = result.split("\n");

            List<String> filtered = new ArrayList<>();
            boolean algorithmFixWorkOnPair = false;

            for (String line : lines) {

                // Blank lines and lines starting with '#' are skipped as comments.
                if (line.length() <= 0 || line.charAt(0) == '#') continue;

                // Skip the lines enclosed in { ... } blocks
                if (line.charAt(0) == '{') {
                    // Lines from one starting with '{' to one starting with '}' are ignored, brace
                    // lines included. Blocks do not nest: the first '}' ends the skip.
                    algorithmFixWorkOnPair = true;
                } else if (line.charAt(0) == '}') {
                    algorithmFixWorkOnPair = false;
                } else if (!algorithmFixWorkOnPair) {
                    filtered.add(line);
                }

            }

            if (filtered.size() > 0) {

                for ( String entry : filtered) {

                    // Fields are split on single spaces, and a line with fewer than three fields
                    // throws here, which ends the parse through the outer catch. Example:
                    // "dev_mount sdcard /mnt/sdcard:auto 7 /devices/platform/mmc" gives mount
                    // point "/mnt/sdcard" and sys path "/sys/devices/platform/mmc".
                    String[] fields = entry.split(" ");

                    String mntPoint = fields[2];
                    int index = mntPoint.indexOf(':');
                    if (index > -1) mntPoint = mntPoint.substring(0, index);

                    String sysPath = fields[fields.length - 1];

                    SdCard sdCard = new SdCard(mntPoint, "/sys" + sysPath);
                    // Uses the SdCard overload, which reads below sdCard.sysPath rather than under
                    // SYSFS_MMC.
                    sdCard.type = getSYSFS_MMCValue(sdCard, "type");
                    sdCard.serial = getSYSFS_MMCValue(sdCard, "serial");

                    // Cards whose serial is null or blank are dropped.
                    if (sdCard.serial == null || sdCard.serial.trim().length() <= 0) continue;

                    sdCards.add(sdCard);

                }

                // The write test runs only after every line has been parsed, and only on the cards
                // in the set.
                for (SdCard sdCard : sdCards) {

                    File f = new File(sdCard.mntPath, ".vastest");
                    if (f.exists()) {

                        // A leftover file that cannot be deleted marks the card read-only, but the
                        // write attempt below still runs and can clear the flag.
                        if (f.delete() == false) {
                            String absolutePath = f.getAbsolutePath();
                            VASLogger.w(CommonAndroid.class, "Failed to delete " + absolutePath);
                            sdCard.readOnly = true;
                        }

                    }

                    try {

                        // The content is "TEST " plus the current time in GMT; only whether the
                        // write and the read succeed matters.
                        String text = "TEST " + new Date().toGMTString();

                        RandomAccessFile raf = new RandomAccessFile(f, "rw");
                        raf.writeBytes(text);
                        raf.close();

                        // Reading one line back confirms the file can also be read; its content is
                        // not compared.
                        try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                            reader.readLine();
                        }

                        // Success overrides any read-only flag set by a failed delete, and the
                        // test file stays on the volume.
                        sdCard.readOnly = false;

                    } catch (Exception ioException ) {

                        String absolutePath = f.getAbsolutePath();
                        VASLogger.w(CommonAndroid.class, "Failed to write " + absolutePath);
                        sdCard.readOnly = true;

                    }

                }

            }

        } catch (Throwable throwable) {
            VASLogger.showStacktrace("An Error Occurred!", throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        // Copied into a list whose order follows HashSet iteration, not the order of lines in the
        // file.
        return(new ArrayList<>(sdCards));

    }

    /**
     * Works like the host-name overload but is rooted at sdCard.sysPath. It lists that folder,
     * takes the storage name from the last path segment, picks the first entry starting with that
     * name and cats <entry>/<attribute>. For sysPath "/sys/devices/platform/mmc1" the name is
     * "mmc1", and an entry "mmc1:0001" leads to reading
     * "/sys/devices/platform/mmc1/mmc1:0001/type". Returns null when nothing matches, cat fails or
     * an exception occurs.
     */
    static String getSYSFS_MMCValue(SdCard sdCard, String attributeName) {

        String control = null;

        try {

            Runtime runtime = Runtime.getRuntime();

            Process process = runtime.exec("ls " + sdCard.sysPath + "/");

            StringBuilder out = new StringBuilder();

            byte[] buffer = new byte[128];
            InputStream in = process.getInputStream();
            for (int n; (n = in.read(buffer)) > -1; ) out.append(new String(buffer, 0, n));
            in.close();

            process.destroy();

            String result = out.toString().trim();

            String[] lines = result.split("\n");

            String sysPath = sdCard.sysPath;

            try
            {
                // A trailing slash is removed so the last segment is the storage name and not an
                // empty string.
                if (sysPath.charAt(sysPath.length() - 1) == '/')
                {
                    sysPath = sysPath.substring(0, sysPath.length() - 1);
                }
            }
            catch (Throwable throwable) {
                VASLogger.showStacktrace("An Error Occurred!", throwable);
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }

            // With no slash, pos is -1 and the whole path becomes the name.
            int pos = sysPath.lastIndexOf('/');
            String storageName = sysPath.substring(pos + 1);

            String mmc_addr = null;

            for (String line : lines) {

                if (storageName != null && line.startsWith(storageName)) {
                    mmc_addr = line;
                    break;
                }

            }

            if (mmc_addr != null && mmc_addr.length() != 0) {

                process = runtime.exec("cat " + sdCard.sysPath + "/" + mmc_addr + "/" + attributeName);

                in = process.getInputStream();
                out.setLength(0);
                for (int n; (n = in.read(buffer)) > -1; ) out.append(new String(buffer, 0, n));
                in.close();
                control = out.toString().trim();

                in = process.getErrorStream();
                out.setLength(0);
                for (int n; (n = in.read(buffer)) > -1; ) out.append(new String(buffer, 0, n));
                in.close();
                String error = out.toString().trim();

                int exitValue = process.waitFor();

                // A positive exit code discards the output and returns null; standard error goes
                // only to the log.
                if (exitValue > 0) {
                    VASLogger.e(CommonAndroid.class, error);
                    return (null);
                }

                return (control);

            }

        } catch( Throwable throwable) {
            VASLogger.showStacktrace("An Error Occurred!", throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        // Still null here when no entry matched or an exception occurred before cat finished.
        return(control);

    }

    // ***************************************************************************
    // Common Network Operator Calls
    // ***************************************************************************

    public static String getNetworkOperatorName(Context context) {

        // Returns the operator name from TelephonyManager, which can be an empty string; only an
        // exception produces the fixed fallback "VAS".
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            return(manager.getNetworkOperatorName());
        } catch(  Exception exception ) {
            VASLogger.showStacktrace("An Error Occurred!",exception);
            FirebaseCrashlytics.getInstance().recordException( exception );;
        }

        return("VAS");

    }

    // ***************************************************************************
    // Common Memory Calls
    // ***************************************************************************

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {

        // Fills a new MemoryInfo from ActivityManager; it returns null only after an exception, so
        // callers must check for null.
        try {

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);

            return(memoryInfo);

        } catch( Exception exception ) {
            VASLogger.showStacktrace("An Error Occurred!",exception);
            FirebaseCrashlytics.getInstance().recordException( exception );;
        }

        return(null);

    }

    // ***************************************************************************
    // Common telephony commands, etc
    // ***************************************************************************

    public static String filterPhoneNumber(String phone) {
        // Dashes and parentheses become spaces rather than being removed, then the ends are
        // trimmed: "(555) 123-4567" becomes "555  123 4567", with its inner spaces kept. A null
        // phone throws NullPointerException.
        return(phone.replace('-', ' ').replace('(', ' ').replace(')',' ').trim());
    }

    /**
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission; without it
     * startActivity throws SecurityException. The filtered number goes into the tel: URI without
     * encoding.
     */
    public static void call(Context context, String phone) {
        phone = CommonAndroid.filterPhoneNumber(phone);
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    // ***************************************************************************
    // Common Map Calls
    // ***************************************************************************

    public static void map(Context context, String address) {
        // The address is placed after "geo:" without encoding, as the scheme-specific part of the
        // URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + address)));
    }

    public static void lookup(Context context, String address) {
        AppUtils.showToastShort(context, "Not implemented");
    }

    // ***************************************************************************
    // Common Email Calls
    // ***************************************************************************

    public static void email(Context context, String emailAddress) {

        // Builds a send intent with the fixed body "email text" and subject "subject". The
        // message/rfc822 type offers only apps that handle that mail type, and the chooser always
        // asks the user to pick one.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
        emailIntent.putExtra(Intent.EXTRA_TEXT, "email text");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        emailIntent.setType("message/rfc822");

        context.startActivity(Intent.createChooser(emailIntent, "Send E-Mail"));

    }

    // ***************************************************************************
    // Common HTTP and Download Calls
    // ***************************************************************************

    public static void http(Context context, String address) {

        // Prefix the address with http:// when it has no scheme yet

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address.startsWith("http://") == false && address.startsWith("https://") == false ? "http://" + address : address));

        context.startActivity(intent);

    }

    /**
     * Downloads url into file through a sibling "<name>.tmp", so the target is replaced only after
     * the whole body has been written. It does nothing when the file exists and replace is false.
     * Every exception is caught and logged, then reported to the caller as one IOException.
     */
    public static void download(String url, File file, boolean replace) throws IOException {

        if( file.exists() && replace == false ) return;

        // Kept in the target's folder so the final renameTo stays within one file system.
        File temporary = new File(file.getParentFile(), file.getName() + ".tmp");

        FileOutputStream fileOutputStream = null;
        InputStream  inputStream = null;
        boolean completed = false;

        try {

            URL url2 = new URL(url);

            URLConnection connection = url2.openConnection();
            // Caching is turned off on the connection and through no-cache request headers, so
            // each call fetches a fresh copy.
            connection.setUseCaches(false);
            connection.setRequestProperty("Cache-Control","no-cache");
            connection.setRequestProperty("Pragma", "no-cache");
            inputStream = connection.getInputStream();

            fileOutputStream = new FileOutputStream(temporary);

            // Copies chunks of up to 4 KB until read returns -1.
            for( byte[] buffer = new byte[4096]; ; ) {

                int n = inputStream.read(buffer);
                if( n <= -1 ) break;

                fileOutputStream.write(buffer, 0, n);

            }

            // Set only after the last chunk is written; any exception leaves it false, which leads
            // to the IOException below.
            completed = true;

        } catch( ConnectException exception ) {
            System.err.println("Failed to connect & download " + url);
            VASLogger.showStacktrace("Failed to connect & download " + url, exception);
            FirebaseCrashlytics.getInstance().recordException(exception);
        } catch( Exception exception ) {
            VASLogger.showStacktrace("An Error Occurred!",exception);
            FirebaseCrashlytics.getInstance().recordException( exception );;
        } finally {

            // The streams are closed in separate try blocks, so a failure closing one still lets
            // the other close.
            try {
                if( fileOutputStream != null ) fileOutputStream.close();
            } catch( Exception exception ) {
                VASLogger.showStacktrace("An Error Occurred!",exception);
                FirebaseCrashlytics.getInstance().recordException( exception );;
            }

            try {
                if( inputStream != null ) inputStream.close();
            } catch( Exception exception ) {
                VASLogger.showStacktrace("An Error Occurred!",exception);
                FirebaseCrashlytics.getInstance().recordException( exception );;
            }

        }

        // Replace the old file version with the latest version

        if( completed == false ) throw new IOException("Failed to download " + url);

        if( file.exists() ) file.delete();

        temporary.renameTo(file);

    }

    /**
     * Needs the install-from-unknown-sources setting. When it is not 1, this shows a prompt whose
     * Yes opens application settings and returns false. Otherwise it shows a progress dialog,
     * downloads host + apk.url on a new thread into folderLocation, and posts an install intent
     * for the saved file to the handler. Returns true once the thread has started, before the
     * download finishes. The handler must run on the UI thread, because its posted work starts
     * activities and shows dialogs.
     */
    @Deprecated
    public static boolean downloadAndInstallAPK(Context context, String host, APKInfo apkInfo, File folderLocation, Handler handler) {

        boolean isUnknownSourcesSet = false;

        // Read with a default of 0, so a missing setting counts as not allowed.
        int value = Settings.System.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        if( value == 1 ) isUnknownSourcesSet = true;

        if( isUnknownSourcesSet == false ) {

            CommonAndroid.showYesNoPrompt(context,
                                          "Permission Required!",
                                          "You must enable the \"Unknown Sources\" setting in Application Settings to allow installation from outside the Android Market.\n\nWould you like to change this setting?",
                                          new DialogInterface.OnClickListener() {

                                              public void onClick(DialogInterface dialogInterface, int i) {
                                                  context.startActivity(new Intent("android.settings.APPLICATION_SETTINGS"));
                                              }

                                          },

                                          new DialogInterface.OnClickListener() {
                                              // No action; pressing No just closes the dialog.
                                              public void onClick(DialogInterface dialogInterface, int i) {

                                              }
                                          });

            return(false);

        }

        final Context fcontext = context;
        // The indeterminate progress dialog is created on the calling thread, so the caller must
        // be on the UI thread. Its message lists the name, file name, version code and release
        // time.
        final ProgressDialog progressDialog = ProgressDialog.show(context,
                "Downloading",
                apkInfo.name + "\n" + apkInfo.file.getName() + "\nBuild SVN" + apkInfo.versionCode + "\nReleased " + Format.formatTimestampLong(apkInfo.modified),
                true);

        final File destinationFolder = folderLocation;
        final APKInfo apk = apkInfo;
        final Handler eventQueue = handler;
        final Context context2 = context;

        Thread downloadandInstall = new Thread() {

            public void run() {

                try {

                    File sdCard = destinationFolder;
                    File savedLocation = new File(sdCard, apk.file.getName() + "." + apk.versionCode);

                    CommonAndroid.download(host + apk.url, savedLocation, true);
                    // Gives the saved file the release timestamp from apk.modified.
                    savedLocation.setLastModified(apk.modified.getTime());

                    // The install intent is posted only when the file exists after the download.
                    if( savedLocation.exists() ) eventQueue.post(new Runnable() {

                        public void run() {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(savedLocation), "application/vnd.android.package-archive");
                            context2.startActivity(intent);

                        }

                    });

                } catch( Exception exception ) {
                    VASLogger.showStacktrace("An Error Occurred!",exception);
                    FirebaseCrashlytics.getInstance().recordException( exception );;
                    // A failure shows a fatal dialog whose button finishes the activity, so
                    // context must be an Activity.
                    eventQueue.post(new Runnable() {
                        public void run() {
                            CommonAndroid.showFatalErrorMessage(fcontext, "Download and Install failed!");
                        }
                    });
                }

                // Runs on the worker thread after either outcome.
                progressDialog.dismiss();

            }

        };

        downloadandInstall.start();

        return( true );

    }

    // ***************************************************************************
    // Common UI Widget Calls
    // ***************************************************************************

    public static Button createButton(Context context, String text) {

        // Bold text at FONT_SIZE_BUTTON with zero padding.
        Button button = new Button(context);
        button.setText(text);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextSize(FONT_SIZE_BUTTON);
        button.setPadding(0, 0, 0, 0);
        return( button );

    }

    /**
     * Adds a two-cell row: the name in the default text colour and the value in COLOR_DATA. Rows
     * whose value is null or empty are skipped, so blank fields leave no gap in the table.
     */
    public static void addRow(TableLayout tableLayout,
                              int fontSize,
                              CharSequence categoryName,
                              CharSequence categoryValue) {

        if( categoryValue == null || categoryValue.length() == 0 ) return;

        TextView textView = new TextView(tableLayout.getContext());
        textView.setTextSize(fontSize);
        textView.setPadding(0, 1, 0, 1);
        textView.setText(categoryName);

        TextView textView2 = new TextView(tableLayout.getContext());
        textView2.setTextSize(fontSize);
        // The 10-pixel left padding separates the value from the name column.
        textView2.setPadding(10, 1, 0, 1);
        textView2.setText(categoryValue);
        textView2.setTextColor(COLOR_DATA);
        textView2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

        TableRow tableRow = new TableRow(tableLayout.getContext());
        tableRow.addView(textView);
        tableRow.addView(textView2);
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

        tableLayout.addView(tableRow);

    }

    /**
     * Horizontal divider taken from the platform's drawables.
     */
    public static ImageView getDivider(Context context) {

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(android.R.drawable.divider_horizontal_dim_dark));

        return(imageView);

    }

    /**
     * Builds the notification through the legacy public fields: ticker text, warning icon, and all
     * defaults for sound, vibration and lights. Each call uses a new id from nextNoticeID, so
     * notifications pile up instead of replacing each other.
     */
    public static void notify(Context context, String message) {

        NotificationManager nm = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.defaults = Notification.DEFAULT_ALL;
        notification.tickerText = message;
        notification.icon = android.R.drawable.stat_sys_warning;

        nm.notify(CommonAndroid.nextNoticeID(), notification);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Modal error with a single "Acknowledged" button that finishes the activity; context must be
     * an Activity, or the click throws ClassCastException.
     */
    private static void showFatalErrorMessage(final Context context, String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Error!");
        dialog.setIcon(R.drawable.ic_dialog_alert);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Acknowledged",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Activity)context).finish();
                    }
                });
        dialog.show();

    }

    /**
     * Cannot be cancelled, so the user must choose Yes or No; each press closes the dialog, even
     * with an empty handler.
     */
    static void showYesNoPrompt(Context context,
                                String caption,
                                String message,
                                DialogInterface.OnClickListener positiveButtonEventHandler,
                                DialogInterface.OnClickListener negativeButtonEventHandler) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(caption);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", positiveButtonEventHandler);
        dialog.setNegativeButton("No", negativeButtonEventHandler);
        dialog.show();

    }

    /**
     * Warning dialog with no button listener, so "Acknowledged" only closes it.
     */
    public static Dialog createWarningDialog(Activity activity, int id, String message) {
        return(createDialog(activity, id, "Warning!", message, R.drawable.ic_dialog_alert, null));
    }

    public static Dialog createErrorDialog(Activity activity, final int id, String message) {
        return( createDialog(activity, id, "Error!", message, R.drawable.ic_dialog_alert, null) );
    }

    /**
     * Like createErrorDialog, but its button also finishes the activity.
     */
    public static Dialog createFatalErrorDialog(final Activity activity, int id, String message) {
        return( createDialog(activity, id, "Error!", message, R.drawable.ic_dialog_alert, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }) );
    }

    public static Dialog createInfoDialog(final Activity activity, final int id, final String title, final String message) {
        return( createDialog(activity, id, title, message, android.R.drawable.ic_dialog_info, null) );
    }

    /**
     * Builds a non-cancellable single-button dialog; a null listener makes the button only close
     * it. On dismiss it calls removeDialog(id), so the activity drops its managed copy and builds
     * a new one with the current message the next time that id is shown. Any exception from
     * removeDialog is logged, and the dismissal goes on.
     */
    static Dialog createDialog(final Activity activity,
                               final int id,
                               final String title,
                               final String message,
                               final int icon,
                               final DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Acknowledged", listener);
        builder.setIcon(icon);
        AlertDialog dialog = builder.create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                try {
                    activity.removeDialog(id);
                }
                catch (Exception exception) {
                    VASLogger.showStacktrace("An Error Occurred!", exception);
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }

        });
        return(dialog);

    }

    /**
     * The Accept label and listener end up on the green button and Cancel on the red one, through
     * the eight-argument createDialog.
     */
    public static Dialog createAcceptCancelDialog(final Activity activity,
                                                  final int id,
                                                  String title,
                                                  String message,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener) {
        return createDialog(activity, id, title, message, R.string.accept, positiveListener, R.string.cancel, negativeListener);
    }

    /**
     * The Yes label and listener end up on the green button and No on the red one.
     */
    public static Dialog createYesNoDialog(final Activity activity,
                                           final int id,
                                           String title,
                                           String message,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        return createDialog(activity, id, title, message, R.string.yes, positiveListener, R.string.no, negativeListener);
    }

    /**
     * Puts positiveStringId and positiveListener on the BUTTON_NEGATIVE slot and the negative pair
     * on BUTTON_POSITIVE; when shown, it tints BUTTON_NEGATIVE green and BUTTON_POSITIVE red. The
     * accept or yes choice therefore always appears green, and its listener receives
     * BUTTON_NEGATIVE as which. Dismissal removes the managed dialog by id, as in the six-argument
     * createDialog.
     */
    private static Dialog createDialog(final Activity context,
                                       final int id,
                                       String title,
                                       String message,
                                       int positiveStringId,
                                       DialogInterface.OnClickListener positiveListener,
                                       int negativeStringId,
                                       DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setCancelable(false);
        builder.setNegativeButton(context.getResources().getString(positiveStringId), positiveListener);
        builder.setPositiveButton(context.getResources().getString(negativeStringId), negativeListener);
        AlertDialog dialog = builder.create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                try {
                    context.removeDialog(id);
                }
                catch (Exception exception) {
                    VASLogger.showStacktrace("An Error Occurred!", exception);
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }

        });

        // Colours are applied in onShow because getButton returns null before the dialog has been
        // shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog realDialog = (AlertDialog) dialog;
                Button positive = realDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // MULTIPLY blends the tint with the button's existing background drawable.
                positive.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.MULTIPLY);
                positive.setTextColor(context.getResources().getColor(R.color.white));

                Button negative = realDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                negative.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.MULTIPLY);
                negative.setTextColor(context.getResources().getColor(R.color.white));

            }

        });

        return(dialog);

    }

    /**
     * Chooses a storage root: primary external storage when it exists, otherwise the last readable
     * folder under /storage other than primary, otherwise a model-based default. It then checks
     * that the root can hold a test directory, creating it if needed, and returns that directory's
     * parent. Returns null when the root is missing or the test directory cannot be created.
     */
    @SuppressLint("SdCardPath")
    public static File getSdFolderForKnownDevice() {

        String model = Build.MODEL;

        // The default and model-specific paths are used only when primary storage does not exist
        // and no readable folder is found under /storage.
        File sdFolder = new File("/storage/extSdCard");

        // These models set the same path as the default.
        if (model.equals("SAMSUNG-SGH-I437")
                || model.equals("SAMSUNG-SGH-I747")
                || model.equals("SAMSUNG-SGH-I337")
                || model.equals("SGH-T989D")
                || model.equals("SAMSUNG-GT-P3100")
                || model.equals("SGH-I747M")
                || model.equals("SAMSUNG-SGH-I727")
                || model.equals("SCH-R760X")
        ) {

            sdFolder = new File("/storage/extSdCard");

        }

        if (model.equals("SAMSUNG-SGH-I897")) {
            sdFolder = new File("/mnt/sdcard/external_sd");
        }

        if (model.equals("Venue7 3740")) {
            sdFolder = new File("/storage/sdcard1");
        }

        File fileExternal = Environment.getExternalStorageDirectory();

        // Returning here skips both the scan and the write test.
        if (fileExternal.exists()) {
            return fileExternal;
        }

        File[] storageFolders = new File("/storage/").listFiles();
        String readablePath = null;
        // Each readable directory overwrites the previous choice, so the last one listed wins, and
        // the listing is not sorted.
        for (File storageFolder : storageFolders) {
            if (!storageFolder.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && storageFolder.isDirectory() && storageFolder.canRead()) {
                readablePath = storageFolder.getAbsolutePath();
            }
            if (readablePath != null) {
                sdFolder = new File(readablePath);
            }
        }

        if (sdFolder.exists()) {

            File directory = new File(sdFolder, "TEST");

            // From API 19 the test directory goes under the app-specific path below instead of the
            // root.
            if (Build.VERSION.SDK_INT >= 19) {

                try {

                    directory = new File(sdFolder, "Android/todoCows/com.norvelin.legacy.pcc/files/Test");

                    // Reflection reaches the current Application without a Context parameter and
                    // then calls getExternalFilesDirs(null) on it.
                    Class ActivityThreadClass = Class.forName("android.app.ActivityThread");
                    Method currentApplicationMethod = ActivityThreadClass.getMethod("currentApplication");
                    Application application = (Application) currentApplicationMethod.invoke(null, (Object[]) null);

                    Method getExternalFilesDirsMethod = application.getClass().getMethod("getExternalFilesDirs", new Class[]{String.class});
                    File[] files = (File[]) getExternalFilesDirsMethod.invoke(application, (String) null);

                    // When one of the app's external files folders has the same canonical path as
                    // the expected one, the test directory becomes <that folder>/TEST, and that
                    // folder is returned. Otherwise the expected path is used as it is.
                    for (File f : files) {
                        if (directory.getCanonicalPath().equals(f.getCanonicalPath())) {
                            directory = new File(f, "TEST");
                        }
                    }
                } catch(Throwable throwable) {
                    VASLogger.showStacktrace("An Error Occurred!", throwable);
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }

            }

            // Returns the test directory's parent: sdFolder for "TEST", or the app files folder
            // for the API 19 path.
            if (directory.exists() == true) {

                return directory.getParentFile();

            }
            else {
                // mkdirs creates any missing parents; its result is ignored, and existence is
                // checked instead.
                directory.mkdirs();

                if( directory.exists() == true ) return directory.getParentFile();

            }

        }

        return null;

    }

    /**
     * Waits while the state is "checking", for up to 40 polls of 250 ms (about 10 seconds),
     * blocking the calling thread. It then returns true for the shared, read-only and mounted
     * states and false for any other.
     */
    public static boolean isSDCardThere() {

        boolean retval = false;

        int count = 0;
        while (count < 40 && Environment.getExternalStorageState().equals("checking")) {
            count++;
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                // An interrupt is logged and polling continues, so the count still limits the
                // wait.
                VASLogger.showStacktrace("An Error Occurred!",e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }

        // Each line queries the state again, so a change between calls can make all three flags
        // false.
        boolean shared = Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED);
        boolean readOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (shared || readOnly || mounted) {

            retval = true;

        }

        return (retval);

    }

}
