/*
 * Binds program keys 3 to 5 to launcher apps by writing quick-launch rows into the settings
 * bookmarks provider and by calling native code from the KeyRemap-jni library. The constructor
 * maps each key to a shortcut value that depends on the exact SDK level, so on any other level the
 * table stays empty and every lookup gives 0. getKeyMapping asks native code for the key's
 * remapping and, when that is an empty program string, returns the bookmark title instead.
 */
package fr.norvodor.cpcframework.cpcscancoderemapping;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;

import fr.norvodor.sdk.utils.debug.L;

import java.util.ArrayList;
import java.util.List;

public final class KeyRemapper {

  @SuppressWarnings("unused")
  private static final String TAG = "KeyMapper";
  private static final boolean DEBUG = false;
  private final Uri mBookmarkUri = Uri.parse("content://settings/bookmarks");
  /**
   * Maps key numbers to the value stored in the bookmarks' shortcut column, and SparseIntArray.get
   * returns 0 for any key that is absent.
   */
  private final SparseIntArray mapping = new SparseIntArray();

  public KeyRemapper() {
    if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
      mapping.append(3, 220); // Default scancode for program 1
      mapping.append(4, 221); // Default scancode for program 2
      mapping.append(5, 222); // Default scancode for program 3
    } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      mapping.append(3, 234); // Default scancode for program 1
      mapping.append(4, 235); // Default scancode for program 2
      mapping.append(5, 236); // Default scancode for program 3
    }

    /**
     * Case to add if different SDK from JellyBeanMr1 and KitKat.
     */

    // Prog string in remapping
    progArray.add("");
    progArray.add("");
    progArray.add("");
  }

  public void remapToShortcut(Context context, int key, String appString) {
    L.m("KeyMapper", DEBUG, appString);
    // Remap scancode to key code.
    setShortcut(context, key, appString);

    // The native switch runs after the bookmark step, and it runs even when no launcher activity
    // matched the label.
    switchToShortcut(key);
  }

  public void removeShortcut(Context context, int key) {
    // If the key has no entry, the lookup gives 0, so this deletes the bookmarks whose shortcut is
    // 0.
    int keyCode = mapping.get(key);
    String[] conditionParams = {String.valueOf(keyCode)};
    context.getContentResolver().delete(mBookmarkUri, "shortcut=?", conditionParams);
  }

  /*
   * Warning: Replaces any shortcut already bound to this key.
   */
  private void setShortcut(Context context, int key, String appString) {
    L.m("KeyMapper", DEBUG, appString);
    int keyCode = mapping.get(key);

    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);

    PackageManager pm = context.getPackageManager();

    // Lists the activities that answer MAIN with LAUNCHER, and the loop binds the first one whose
    // label equals appString.
    List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);

    for (int i = 0; i < resolveInfoList.size(); ++i) {
      ResolveInfo ri = resolveInfoList.get(i);

      if (ri == null || !ri.loadLabel(pm).equals(appString)) {
        continue;
      }

      Log.d("KeyMapper", "setShortcut - found");

      String appLabel = (String) ri.loadLabel(pm);
      ActivityInfo activity = ri.activityInfo;
      Intent wantedApp = new Intent(Intent.ACTION_MAIN);
      wantedApp.setClassName(activity.packageName, activity.name);
      wantedApp.addCategory(Intent.CATEGORY_LAUNCHER);
      wantedApp.putExtra("com.android.settings.quicklaunch.TITLE", appLabel);
      wantedApp.putExtra("com.android.settings.quicklaunch.PACKAGENAME",
          ri.activityInfo.packageName);

      wantedApp.putExtra("com.android.settings.quicklaunch.SHORTCUT", "");
      ContentValues values = new ContentValues();
      values.put("title", appLabel);
      values.put("folder", "@quicklaunch");
      // The launch intent is stored as a URI string in the intent column.
      values.put("intent", wantedApp.toUri(0));
      values.put("shortcut", keyCode);
      values.put("ordering", 0);
      String[] conditionParams = {String.valueOf(keyCode)};

      // Remove match, if any.
      context.getContentResolver().delete(mBookmarkUri, "shortcut=?", conditionParams);

      // Because the delete comes before the insert, this method never leaves two bookmarks for the
      // same shortcut value.
      context.getContentResolver().insert(mBookmarkUri, values);
      // Only the first matching activity is bound, and when nothing matches, no bookmark is
      // deleted or inserted.
      break;
    }
  }

  public String getKeyMapping(Context context, int key) {
    String keyName = "";

    // Keys outside 3 to 5 log an error and return an empty string.
    if (key >= 3 && key <= 5) {
      keyName = getRemapping(key);
      // Program remappings are resolved through the bookmark shortcuts
      if (progArray.contains(keyName)) {
        keyName = getShortcutMapping(context, key);
      }
    } else {
      Log.e("KeyMapper", "Key " + key + " is out of bound");
    }
    return keyName;
  }

  private String getShortcutMapping(Context context, int key) {

    final String[] bookmarksProjection = new String[] {
        "title"
    };
    final String selection = "shortcut=?";
    String[] selectionarg = {String.valueOf(mapping.get(key))};

    // Looks up the title of the bookmark whose shortcut column equals the key's mapped value.
    Cursor cursor = context.getContentResolver().query(mBookmarkUri, bookmarksProjection, selection, selectionarg, null);

    if (cursor == null) {
      Log.e("KeyMapper", "Cursor is null");
    } else if (cursor.getCount() < 1) {
      Log.e("KeyMapper", "No match");
      cursor.close();
    } else {
      // If several rows match, only the first row's title is returned.
      cursor.moveToFirst();

      int col = cursor.getColumnIndex("title");

      String labelString = cursor.getString(col);

      cursor.close();
      return labelString;
    }
    // A null cursor and a query with no rows both end here with an empty string.
    return "";

  }

  /**
   * This initializer runs before the constructor body even though it is declared below it, so the
   * adds there work. It holds only empty strings, so contains matches only an empty remapping.
   */
  private final ArrayList<String> progArray = new ArrayList<String>();

  static {
    // Loads the native library once, when the class is initialized, and every native method below
    // depends on it.
    System.loadLibrary("KeyRemap-jni");
  }

  private static native void switchToShortcut(int key);

  public static native void remap(int key, String prog);

  public static native void removeRemapping(int key);

  public static native void removeAllRemappings();

  private static native String getRemapping(int key);
}
