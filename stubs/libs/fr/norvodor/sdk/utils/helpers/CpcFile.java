// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): file and storage
// helpers for the log files (CpcLog). Written from the SDK's callers.
package fr.norvodor.sdk.utils.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CpcFile {

    private CpcFile() {
    }

    /** Deletes a file if it exists. */
    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }

    /** Root of the external storage, or null when it is not mounted. */
    public static String tryGettingSdExternalStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's external files folder, or null when there is none. */
    public static String tryGettingSdExternalStorage(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** Joins two path parts; an empty first part gives the second unchanged. */
    public static String combinePath(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        return new File(first, second).getPath();
    }

    /** Creates the folders above a file path. */
    public static boolean mkdirs(String filePath) {
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }
}
