/*
 * Static helpers for an Android app, grouped around files, preferences, storage and time. The file
 * helpers delete, move, copy, zip and upload directory trees, with listFiles feeding copyFiles and
 * the two zip entry points sharing addFolderToZipStream and addFileToZipStream. Several
 * SharedPreferences files hold server addresses, the last selected event tech, and the refresh and
 * update-check marks. The storage helpers choose between the primary external files directory and
 * a removable volume. The remaining methods compute day counts against fixed or stored dates and
 * format device uptime.
 */
package com.norvelin.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.dsee.DcDate;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.ui.Constants;
import com.norvelin.legacy.pcc.model.IP;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.joda.time.DateTime;

public class Utils {

	private static final String EVENT_SHARED_PREFS = "eventPrefs";
	private static final String LAST_SELECTED_EVENT_TECH = "lastSelectedEventTech";
	/**
	 * Shared by the refresh-date and update-check helpers below.
	 */
	private static final String SHARED_PREFERENCES_FILE_NAME = "expiration";
	private static final String LAST_UPDATE_CHECK_KEY = "lastUpdateCheck";

	/**
	 * Uses the default locale with an 8-digit date, a literal T and a colon-separated time;
	 * uploadFile sends it as the timestamp header.
	 */
	private static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyyMMdd'T'HH':'mm':'ss");
	/**
	 * Stores update-check days as day strings only, so the time of day is dropped.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

	public static Timestamp newTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * A null or blank extension lists every entry, directories included. With an extension,
	 * matching files pass the filter, and directories pass too when deepFolderScan is set. Each
	 * directory is emptied recursively before its own delete is attempted, and File.delete only
	 * removes a directory that is empty. The dir argument itself is never deleted.
	 */
	public static void deleteFiles(final File dir, final String extension, final boolean deepFolderScan) {
		File[] files;
		if ((extension == null) || (extension.trim().length() <= 0)) {
			files = dir.listFiles();
		} else {
			files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(final File pathname) {
					return ((deepFolderScan) && (pathname.isDirectory())) || (pathname.getName().endsWith(extension));
				}
			});
		}

		if (files != null) {
			for (final File file : files) {
				if (file.isDirectory() && deepFolderScan) {
					deleteFiles(file, extension, deepFolderScan);
				}
				file.delete();
			}
		}
	}

	/**
	 * Past set dates round toward zero. Future ones round up, because the added
	 * day-minus-one-millisecond pushes any part day over the next boundary. For example, a set
	 * time 1.5 days ahead becomes 2.5 days minus 1 ms, which truncates to 2. A set time 0.5 days
	 * behind divides to 0.
	 */
	public static int getSetDayDateDifference() {
		final DcDate dcDate = new DcDate(BlockOverhead.getToday());
		final long setTime = dcDate.asDate().getTime();
		final long now = System.currentTimeMillis();
		// if the set date is after now, add a day to the date
		final long adjustedTime = setTime > now ? setTime + (Constants.MILLISECONDS_IN_DAY - 1) : setTime;
		// Long division truncates toward zero before abs, so a result in the past never counts a
		// partial day.
		final long days = Math.abs((adjustedTime - now) / Constants.MILLISECONDS_IN_DAY);
		return (int) days;
	}

	/**
	 * Deletes only regular files whose last-modified time, in epoch milliseconds, is at or before
	 * cutoff. Directories are kept even when they end up empty, so deleteEmptyFolders can run
	 * afterwards.
	 */
	public static void deleteAgedFiles(final File dir, final long cutoff, final boolean deepFolderScan) {
		final File[] files = dir.listFiles();

		if (files != null) {
			for (final File file : files) {
				if (file.isFile()) {
					if (file.lastModified() <= cutoff) {
						file.delete();
					}
				} else if (file.isDirectory() && deepFolderScan) {
					deleteAgedFiles(file, cutoff, deepFolderScan);
				}
			}
		}
	}

	/**
	 * Children are pruned first, so a folder whose subfolders were all removed can then be deleted
	 * itself. The flag is set when a regular file sits directly in dir. The delete is attempted
	 * only when no such file was found, and it still fails if subfolders remain. This applies to
	 * the dir passed in as well. If dir cannot be listed, nothing is deleted.
	 */
	public static void deleteEmptyFolders(final File dir, final boolean deepFolderScan) {
		final File[] files = dir.listFiles();
		boolean emptyFolder = false;
		if (files != null) {
			for (final File file : files) {
				if (deepFolderScan && file.isDirectory()) {
					deleteEmptyFolders(file, deepFolderScan);
				} else if (file.isFile()) {
					// a file is found in this level
					emptyFolder = true;
				}
			}

			// fail to find a file in a level
			if (emptyFolder == false) {
				dir.delete();
			}
		}
	}

	/**
	 * Entries are moved by renaming them into dstDir and keep their names; the result of renameTo
	 * is ignored. With recursive set, a matching directory moves whole, including files that do
	 * not match the extension.
	 */
	public static void moveFiles(final File srcDir, final String extension, final File dstDir, final boolean recursive) {
		File[] files;
		if ((extension == null) || (extension.trim().length() <= 0)) {
			files = srcDir.listFiles();
		} else {
			files = srcDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(final File pathname) {
					return ((recursive) && (pathname.isDirectory())) || (pathname.getName().endsWith(extension));
				}
			});
		}

		if (files != null) {
			// The destination is created only when the source listing succeeded.
			dstDir.mkdirs();
			for (final File file : files) {
				if ((!file.isDirectory() || (file.isDirectory() && recursive))) {
					file.renameTo(new File(dstDir, file.getName()));
				}
			}
		}
	}

	/**
	 * Returns null when srcDir cannot be listed. Subdirectories are returned as entries, not
	 * descended into; recursive only lets them past the extension filter.
	 */
	public static File[] listFiles(final File srcDir, final String extension, final boolean recursive) {
		File[] files;
		if ((extension == null) || (extension.trim().length() <= 0)) {
			files = srcDir.listFiles();
		} else {
			files = srcDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(final File pathname) {
					return ((recursive) && (pathname.isDirectory())) || (pathname.getName().endsWith(extension));
				}
			});
		}

		return files;
	}

	/**
	 * Mirrors the source tree under dstDir, creating each subdirectory path before its files are
	 * copied into it.
	 */
	public static void copyFiles(final File srcDir, final String extension, final File dstDir, final boolean recursive) {
		final File[] files = listFiles(srcDir, extension, recursive);

		if (files != null) {
			dstDir.mkdirs();
			for (final File file : files) {
				if (file.isDirectory() && recursive) {
					copyFiles(file, extension, new File(dstDir, file.getName()), recursive);
				} else {
					copyFile(file, new File(dstDir, file.getName()));
				}
			}
		}
	}

	/**
	 * Copies through a 1 KB buffer, then copies the source's modification time. Each stream is
	 * closed in its own finally, so the input closes even if opening the output fails. Any failure
	 * is logged, reported to Crashlytics and rethrown unchecked, so callers need no throws clause.
	 */
	public static void copyFile(final File srcFile, final File dstFile) {
		dstFile.getParentFile().mkdirs();
		try {
			final InputStream in = new FileInputStream(srcFile);
			try {
				final OutputStream out = new FileOutputStream(dstFile);
				try {
					// Transfer bytes from in to out
					final byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}

			dstFile.setLastModified(srcFile.lastModified());

		} catch (Exception e) {
			VASLogger.showStacktrace("An Error Occurred!", e);
			FirebaseCrashlytics.getInstance().recordException(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the archive in memory, starting from a 50000-byte buffer that grows as needed. Each
	 * listed directory becomes a top-level folder under its own name, and each listed file sits at
	 * the root. A missing entry aborts the whole archive with FileNotFoundException.
	 */
	public static byte[] zip(final List<File> srcDir) throws IOException {
		final ByteArrayOutputStream byte_stream = new ByteArrayOutputStream(50000);
		final ZipOutputStream zos = new ZipOutputStream(byte_stream);

		for (final File file : srcDir) {

			if (!file.exists()) {
				throw new FileNotFoundException("Can not zip a file that does not exist!");
			}

			if (file.isDirectory()) {
				addFolderToZipStream(file.getName(), file, zos);
			} else {
				addFileToZipStream("", file, zos);
			}
		}

		// Closing finishes the zip and writes its central directory into the byte stream; reading
		// the bytes before this would give an incomplete archive.
		zos.close();

		// get the zipped out
		return byte_stream.toByteArray();
	}

	/**
	 * Has the same layout rules as the in-memory version but writes to out. The file stream is
	 * closed in finally even when an entry fails.
	 */
	public static void zip(final List<File> srcDir, final File out) throws IOException {

		final FileOutputStream dest = new FileOutputStream(out);
		try {
		final ZipOutputStream zos = new ZipOutputStream(dest);

		for (final File file : srcDir) {

			if (!file.exists()) {
				throw new FileNotFoundException("Can not zip a file that does not exist!");
			}

			if (file.isDirectory()) {
				addFolderToZipStream(file.getName(), file, zos);
			} else {
				addFileToZipStream("", file, zos);
			}
		}

		zos.finish();
		zos.close();
		} finally {
			dest.close();
		}
	}

	/**
	 * Nested names are built by joining parent_path and the folder name with File.separator.
	 * Subfolders with no entries are skipped, so empty directories never appear in the archive.
	 */
	public static void addFolderToZipStream(final String parent_path, final File folder, final ZipOutputStream zos) throws IOException {

		final File[] files = folder.listFiles();

		for (int i = 0; i < files.length; i++) {

			// is a folder
			if (files[i].isDirectory()) {
				// has elements
				if (files[i].list().length > 0) {
					addFolderToZipStream(parent_path + (parent_path.equals("") ? "" : File.separator) + files[i].getName(), files[i], zos);
				}
			} else {
				addFileToZipStream(parent_path, files[i], zos);
			}
		}
	}

	/**
	 * An empty parent_path puts the entry at the archive root. Otherwise the name is parent_path,
	 * a backslash and the file name, so parent "logs" gives "logs\x.txt". The entry takes the
	 * file's modification time, and the data is copied 1024 bytes at a time through an 8192-byte
	 * buffered reader.
	 */
	public static void addFileToZipStream(final String parent_path, final File file, final ZipOutputStream zos) throws IOException {
		final int BUFFER_SIZE = 1024;
		BufferedInputStream in = null;
		ZipEntry entry = null;

		if (parent_path.equals("")) {
			entry = new ZipEntry(file.getName());
		} else {
			entry = new ZipEntry(parent_path + '\\' + file.getName());
		}

		entry.setTime(file.lastModified());

		zos.putNextEntry(entry);
		try {
			in = new BufferedInputStream(new FileInputStream(file), 8192);
			int count;
			final byte[] data = new byte[1024];
			while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
				zos.write(data, 0, count);
			}
			zos.closeEntry();
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Posts the raw file bytes over HTTP/1.0 with a 12-second connect timeout and a 60-second read
	 * timeout. The returned name is the canonical path with baseDir's canonical prefix cut off: a
	 * baseDir of /a/b and a file at /a/b/c/d.txt give "/c/d.txt". srcFile must therefore lie under
	 * baseDir. The status code is only logged, so the filename is returned whatever the server
	 * answers. The connection manager is shut down in every case.
	 */
	public static String uploadFile(final File baseDir, final File srcFile, final String url, final String aximID) throws IOException {
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpParams params = httpClient.getParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_0);
		HttpConnectionParams.setConnectionTimeout(params, 12000);
		HttpConnectionParams.setSoTimeout(params, 60000);

		final HttpPost httpPost = new HttpPost(url);

		httpPost.setHeader("aximId", aximID + "-Android");
		final String filename = srcFile.getCanonicalPath().substring(baseDir.getCanonicalPath().length());
		httpPost.setHeader("fileName", filename);
		httpPost.setHeader("timestamp", isoDateTimeFormat.format(new Date(srcFile.lastModified())));
		final FileEntity we = new FileEntity(srcFile, "binary/octet-stream");
		httpPost.setEntity(we);
		we.setContentType("binary/octet-stream");

		try {
		final HttpResponse response = httpClient.execute(httpPost);
		final HttpEntity resEntity = response.getEntity();
		VASLogger.d(Utils.class, "posted file " + srcFile.getCanonicalPath());
		final int statuscode = response.getStatusLine().getStatusCode();
		final String reason = response.getStatusLine().getReasonPhrase();
		VASLogger.v(Utils.class, "" + statuscode + ":" + reason);
		if (resEntity != null) {
			// Consumes the response body so the connection can be released before shutdown.
			resEntity.consumeContent();
		}

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return filename;
	}

	/**
	 * Resolves the attribute through the current theme, following references, and returns the raw
	 * data field. This field is the color value when the attribute resolves to a color.
	 */
	public static int getColorsAccordingSelectedTheme(final Context context, final int requiredColor) {
		final TypedValue typedValue = new TypedValue();
		final Resources.Theme theme = context.getTheme();
		theme.resolveAttribute(requiredColor, typedValue, true);
		final int color = typedValue.data;
		return color;
	}

	/**
	 * Returns true for null, for an empty string and for strings made only of
	 * Character.isWhitespace characters. " \t" gives true and " a" gives false.
	 */
	public static boolean isNullOrEmpty(final String string) {
		if (string != null) {
			final int strLen = string.length();
			if (strLen != 0) {
				for (int i = 0; i < strLen; i++) {
					if (!Character.isWhitespace(string.charAt(i))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Each key in the "Servers" preferences is an address and its value is the description. The
	 * list follows the preference map's iteration order.
	 */
	public static List<IP> getIPAddresses(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences("Servers", Context.MODE_PRIVATE);
		final List<IP> addresses = new ArrayList<IP>();

		for (final String key : sp.getAll().keySet()) {
			final String description = sp.getString(key, "");
			final IP add = new IP(key, description);
			addresses.add(add);
		}

		return addresses;
	}

	public static void addIPAddress(final Context context, final IP entry) {
		final SharedPreferences sp = context.getSharedPreferences("Servers", Context.MODE_PRIVATE);
		// The address is the key, so adding an existing address replaces its description instead
		// of adding a duplicate. apply writes to disk asynchronously.
		sp.edit().putString(entry.address, entry.description).apply();
	}

	public static void removeIPAddress(final Context context, final IP entry) {
		final SharedPreferences sp = context.getSharedPreferences("Servers", Context.MODE_PRIVATE);
		sp.edit().remove(entry.address).apply();
	}

	public static void saveLastSelectedEventTech(final Context context, final String lastSelectedEventTech) {
		final SharedPreferences sp = context.getSharedPreferences(EVENT_SHARED_PREFS, Context.MODE_PRIVATE);
		// commit writes synchronously, unlike the apply calls elsewhere in this class.
		sp.edit().putString(LAST_SELECTED_EVENT_TECH, lastSelectedEventTech).commit();
	}

	public static String getLastSelectedEventTech(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences(EVENT_SHARED_PREFS, Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been saved yet.
		final String lastSelectedEventTech = sp.getString(LAST_SELECTED_EVENT_TECH, "");
		return lastSelectedEventTech;
	}

	/**
	 * Only MEDIA_MOUNTED counts as writable, while the read check also accepts
	 * MEDIA_MOUNTED_READ_ONLY.
	 */
	private static boolean isPrimarySharedOrExternalStorageWritable() {
		final String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			return true;
		}
		return false;
	}

	/* Checks if external storage is available for at least reading */
	private static boolean isPrimarySharedOrExternalStorageReadable() {
		final String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can at least read the media
			return true;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can neither read nor write
			return false;
		}
	}

	private static boolean isExternalStorageEmulated() {
		return Environment.isExternalStorageEmulated();
	}

	/**
	 * Requires mounted, writable primary storage, emulated primary storage and more than one
	 * external files directory. The last directory is taken as the candidate card, and any path
	 * containing "enterprise" is rejected.
	 */
	public static boolean isSDCardAvailable(final Context context) {
		File SDCard = null;

		// If the device is not mounted, then a sd card does not exist.
		if (!isPrimarySharedOrExternalStorageWritable() || !isPrimarySharedOrExternalStorageReadable()) {
			return false;
		}

		// retrieve the dirs
		final File[] files = ContextCompat.getExternalFilesDirs(context, null);

		// check if the dirs are emulated or if there was only one dir detected.
		if (!isExternalStorageEmulated() || (files.length <= 1)) {
			return false;
		}

		// All the files provided above are nested inside the same root
		// external storage folder. The last file works for devices with
		// induced emulated folders.
		SDCard = files[files.length - 1];

		// getExternalFilesDirs returns null entries for volumes that are not currently available.
		if (SDCard == null) {
			return false;
		}

		// check against the use of internal storage, in some older devices
		// having external storage without physical media
		if (SDCard.getAbsolutePath().contains("enterprise")) {
			// not a sd card
			return false;
		} else {
			// its a sd card
			return true;
		}
	}

	/**
	 * Returns null unless primary external storage is mounted writable; otherwise returns the
	 * primary app-specific external directory.
	 */
	public static File getInternalStorageFile(final Context context) {
		final boolean canRead, canWrite;

		// Check availability
		canWrite = isPrimarySharedOrExternalStorageWritable();
		canRead = isPrimarySharedOrExternalStorageReadable();

		// If the device is not mounted, then it failed to access the external storage.
		if (!canRead || !canWrite) {
			return null;
		}

		// retrieve the dirs
		final File[] supportedDirs = ContextCompat.getExternalFilesDirs(context, null);
		// return the primary dir
		return supportedDirs[0];
	}

	/**
	 * Prefers the last external files directory as a removable card. It falls back to the primary
	 * directory when storage is not emulated, when only one directory exists, when the last one is
	 * unavailable, or when its path contains "enterprise". Returns null when storage is not
	 * mounted writable.
	 */
	public static File getStorageFile(final Context context) {
		final boolean canRead, canWrite;

		// Check availability
		canWrite = isPrimarySharedOrExternalStorageWritable();
		canRead = isPrimarySharedOrExternalStorageReadable();

		// If the device is not mounted, then it failed to access the external storage.
		if (!canRead || !canWrite) {
			return null;
		}

		// retrieve the dirs
		final File[] supportedDirs = ContextCompat.getExternalFilesDirs(context, null);

		// check if the dirs are emulated or did not detected an additional sd storage.
		if (!isExternalStorageEmulated() || (supportedDirs.length <= 1)) {
			// return the primary dir
			return supportedDirs[0];
		}

		File SDCard; // this will have a sdcard or the externalfiles directory

		// All the files provided above are nested inside the same root
		// external storage folder. The last file works for devices with
		// induced emulated folders.
		if (supportedDirs[supportedDirs.length - 1] == null) { // No sd cards
			return supportedDirs[0]; // just return the regular external folder
		} else {
			SDCard = supportedDirs[supportedDirs.length - 1];
		}

		if (SDCard.getAbsolutePath().contains("enterprise")) { // not a sd card
			SDCard = supportedDirs[0];
		}

		return SDCard;
	}

	/**
	 * Whole days are truncated, so 36 hours remaining gives 1. After expiry the result is 0.
	 */
	public static long getDaysUntilExpire(final Context context) {
		final Long expirationDate = getExpirationDate();
		final Long currentDate = System.currentTimeMillis();

		if (expirationDate > 0) {
			if (currentDate < expirationDate) {
				return TimeUnit.DAYS.convert(expirationDate - currentDate, TimeUnit.MILLISECONDS);
			} else {
				// already expired, return 0
				return 0;
			}
		} else {
			Log.d("VERSION_CODE", "1711043934597 ");
			// no valid expiration date
			return 451L;
		}
	}

	public static Long getExpirationDate() {
		// Adds 451 days, which is 38,966,400,000 ms, to the fixed constant, so the result never
		// changes between calls.
		final Long expirationDate = Long.parseLong("1711043934597")	+ TimeUnit.MILLISECONDS.convert(451L, TimeUnit.DAYS);
		return expirationDate;
	}

	public static void updateLastRefreshDate(final Context context) {
		context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit().putLong("lastRefreshDate", System.currentTimeMillis()).apply();
	}

	private static long getLastrefreshDate(final Context context) {
		// Falls back to the current time when no refresh has been recorded.
		return context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).getLong("lastRefreshDate", System.currentTimeMillis());
	}

	public static String getExpirationDateFormatted(final Context context) {
		// Formats the fixed expiration as a numeric date with year, in the device's locale style.
		return DateUtils.formatDateTime(context, getExpirationDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
	}

	public static void setDateOfLastUpdateCheck(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(LAST_UPDATE_CHECK_KEY, dateFormat.format(new Date())).apply();
	}

	/**
	 * Compares now with local midnight of the stored day and truncates to whole days. A check
	 * recorded yesterday and read at 15:00 gives 39 hours, which is 1 day. With no stored value,
	 * the default is yesterday's day string, so the first call reports at least 1. A parse failure
	 * is logged and reported, and the result is 0.
	 */
	public static long getDaysSinceLastUpdateCheck(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		final DateTime dateTime = new DateTime(new Date());
		final String last_check = sp.getString(LAST_UPDATE_CHECK_KEY, dateFormat.format(dateTime.minusDays(1).toDate()));
		long daysSinceLastCheck;
		try {
			final long diff = Math.abs(new Date().getTime() - dateFormat.parse(last_check).getTime());
			daysSinceLastCheck = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
		} catch (final ParseException e) {
			VASLogger.showStacktrace("An Error Occurred!", e);
			FirebaseCrashlytics.getInstance().recordException(e);
			daysSinceLastCheck = 0;
		}
		return daysSinceLastCheck;
	}

	/**
	 * Only builds the path to the "VAS" subfolder of the app's external files directory; the
	 * folder is not created here.
	 */
	public static File getDownloadFolder(@NonNull final Context context) {
		return new File(context.getExternalFilesDir(null), "VAS");
	}

	/**
	 * The wall-clock part uses hh, a 12-hour clock with no AM/PM marker. The uptime is
	 * elapsedRealtime, which counts from boot including deep sleep, and hours are not wrapped at
	 * 24: 90,061,000 ms prints as 25:01:01.
	 */
	public static String getUpTimeMillisLogString() {
		final Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		final String dateFormat2 = "dd-MM-yyyy hh:mm:ss";
		final String currentDate = android.text.format.DateFormat.format(dateFormat2, now).toString();
		final long time = SystemClock.elapsedRealtime();
		return "System Time :" + currentDate + ", UpTimeMillis: " + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
				TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
				TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
	}

	/**
	 * Splits uptime into days and a wrapped clock: 90,061,000 ms prints as "01 days, 01:01:01".
	 */
	public static String getUpTimeMillisString() {
		final long time = SystemClock.elapsedRealtime();
		return String.format("%02d days, %02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(time),
				TimeUnit.MILLISECONDS.toHours(time) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(time)),
				TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
				TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
	}
}
