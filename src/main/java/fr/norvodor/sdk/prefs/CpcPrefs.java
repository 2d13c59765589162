/*
 * Stores settings as string key/value rows behind a content provider, with typed getters and
 * setters that convert through strings. The same provider also keeps a list of wedge app names and
 * a table of power states keyed by interface and pin. Every operation first recovers the Context
 * from a weak reference and returns an error value if it has been cleared. The public methods are
 * synchronized on the instance, so calls on one instance run one at a time. The private helpers
 * getRes and fillMap run only inside those synchronized callers.
 */
package fr.norvodor.sdk.prefs;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import fr.norvodor.sdk.utils.core.CpcResult.RESULT;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Preferences stored in a content provider
 */
public class CpcPrefs {
    private static final String TAG = "CpcPrefs";
    /**
     * The column list used only by fillMap. getRes passes a null projection, which asks the
     * provider for all columns.
     */
    private static final String[] PROJECTION_PREFS = {"key",
            "value"};

    /**
     * Every method calls get() and checks for null before any provider access, returning "", ERROR
     * or -1 depending on the method.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Constructor, need the context to call {@link ContentResolver}
     *
     * @param context Context used to get the content resolver
     */
    public CpcPrefs(final Context context) {
        // Keeps the application context rather than the caller's, so the object does not keep a
        // shorter-lived context such as an Activity alive. The context argument must not be null.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    // region GET

    private String getRes(String key) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return "";
        }
        String res = null;
        ContentResolver contentResolver = context.getContentResolver();
        // acquireContentProviderClient returns null when no provider answers the URI, and that
        // case is handled inside the try. The finally block releases any client that was acquired,
        // on every path.
        final ContentProviderClient client = contentResolver.acquireContentProviderClient(PrefsContract.Prefs.CONTENT_URI);
        Cursor cursor;
        try {
            if (client == null) {
                return null;
            }
            // Only the first matching row is read. The "key ASC" sort makes that choice
            // deterministic if the provider ever returns more than one row for a key.
            cursor = client.query(
                    PrefsContract.Prefs.CONTENT_URI,
                    null,
                    "key=?",
                    new String[]{key},
                    "key ASC");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when the column is absent, and getString then
                    // throws. The exception is caught below, so the method returns null.
                    res = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (client != null) {
                client.release();
            }
        }

        return res;
    }

    /**
     * Parses the stored decimal string. A missing key, or a value that does not parse, returns
     * defValue: "42" gives 42, while "abc" or "4.2" gives defValue.
     */
    public synchronized int getInt(String key, int defValue) {
        int ret = defValue;
        String res = getRes(key);
        if (res != null) {
            try {
                ret = Integer.parseInt(res);
            } catch (Exception e) {
                // Nothing to do
            }
        }

        return ret;
    }

    /**
     * Boolean.parseBoolean never throws and returns true only for "true", ignoring case. A stored
     * "1" or "yes" therefore reads as false, not defValue; defValue is used only when getRes
     * returns null.
     */
    public synchronized boolean getBoolean(String key, boolean defValue) {
        boolean ret = defValue;
        String res = getRes(key);
        if (res != null) {
            try {
                ret = Boolean.parseBoolean(res);
            } catch (Exception e) {
                // Nothing to do
            }
        }

        return ret;
    }

    public synchronized String getString(String key, String defValue) {
        String myString;
        String res = getRes(key);
        if (res == null) {
            myString = defValue;
        } else {
            myString = res;
        }

        return myString;
    }

    /**
     * Get all of the prefs as a map
     *
     * @param keys The keys you want
     * @return The map, never null
     */
    public synchronized Map<String, String> getAll(final Collection<String> keys) {
        Map<String, String> map = new HashMap<>();
        if (keys.size() == 1) {

            // Get the only one key
            String key = keys.iterator().next();
            map.put(key, getRes(key));

        } else if (keys.size() > 1) {
            // Multiple keys, query them all at once
            fillMap(map, keys);
        }

        return map;
    }

    /**
     * Needs at least one key. With none, lastIndexOf returns -1 and StringBuilder.replace throws
     * StringIndexOutOfBoundsException, which is why getAll only calls this method for two or more
     * keys.
     */
    private void fillMap(final Map<String, String> map,
                         final Collection<String> keys) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return;
        }
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(
                PrefsContract.Prefs.CONTENT_URI);

        // Build selection clause
        StringBuilder selection = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {
            // Adds one "?" placeholder per key. Three keys build "key=? OR key=? OR key=? OR "
            // before the trailing separator is cut.
            selection.append("key").append("=? OR ");
        }

        // Remove last " OR "
        selection.replace(selection.lastIndexOf(" OR "), selection.length(), "");

        Cursor cursor;
        try {
            if (client == null) {
                return;
            }

            cursor = client.query(
                    PrefsContract.Prefs.CONTENT_URI,
                    PROJECTION_PREFS,
                    selection.toString(),
                    keys.toArray(new String[keys.size()]),
                    "key ASC");

            if (cursor != null) {
                int indexKey = cursor.getColumnIndex("key");
                int indexValue = cursor.getColumnIndex("value");

                while (cursor.moveToNext()) {
                    // Each row is stored under the key the provider returns, not the requested
                    // one, so requested keys with no row are absent from the map.
                    map.put(cursor.getString(indexKey),
                            cursor.getString(indexValue));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (client != null) {
                client.release();
            }
        }
    }
    // endregion

    // region PUT

    public synchronized RESULT putInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", String.valueOf(value));

        return insert(values);
    }

    /**
     * Stores "true" or "false", which getBoolean reads back exactly.
     */
    public synchronized RESULT putBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", String.valueOf(value));

        return insert(values);
    }

    public synchronized RESULT putString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        return insert(values);
    }

    /**
     * Returns OK when the provider hands back a non-null Uri. A null Uri or any thrown exception
     * gives ERROR. Being synchronized and private, it re-enters the monitor already held by the
     * put methods.
     */
    private synchronized RESULT insert(ContentValues values) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }
        RESULT res;

        try {
            res = context.getContentResolver().insert(PrefsContract.Prefs.CONTENT_URI, values) == null ? RESULT.ERROR : RESULT.OK;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    /**
     * Delete a single entry pref
     *
     * @param key The pref to del
     * @return Result of the operation
     */
    public synchronized RESULT deleteEntry(String key) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }
        RESULT res;

        try {
            int retCode = context.getContentResolver().delete(PrefsContract.Prefs.CONTENT_URI, "key=?", new String[]{key});

            res = (retCode == 0 ? RESULT.NOT_FOUND : RESULT.OK);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    /**
     * Put a wedgeApp. Fails if already in the list
     *
     * @param wedgeApp The wedge app to add
     * @return ERROR: if exception, ALREADY_SET: If already put, OK otherwise
     */
    public synchronized RESULT putWedgeApp(String wedgeApp) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }
        RESULT res;

        try {
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            values.put("wedgeapp", wedgeApp);

            res = resolver.insert(PrefsContract.WedgeApps.CONTENT_URI, values) == null ? RESULT.ERROR : RESULT.OK;
        } catch (SQLException e) {
            Log.d(TAG, e.toString());
            res = RESULT.ALREADY_SET;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    /**
     * Clears the caller's collection first, so the collection must be mutable. After an exception
     * it may hold only the rows read before the failure, with ERROR returned. A null cursor or an
     * empty table returns OK with the collection left empty.
     */
    public synchronized RESULT getListOfWedgeApp(Collection<String> listOfApps) {
        RESULT res = RESULT.OK;
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }

        listOfApps.clear();
        Cursor cur;
        try {
            ContentResolver resolver = context.getContentResolver();

            cur = resolver.query(PrefsContract.WedgeApps.CONTENT_URI, null, null, null, null);

            if (cur != null) {
                if (cur.moveToFirst()) {
                    // The column index is looked up once, inside moveToFirst, so it is only
                    // evaluated when at least one row exists.
                    int index = cur.getColumnIndex("wedgeapp");
                    do {
                        listOfApps.add(cur.getString(index));
                    } while (cur.moveToNext());
                }

                cur.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    /**
     * Zero deleted rows, and also an android.database.SQLException, both give NOT_FOUND. Any other
     * exception gives ERROR.
     */
    public synchronized RESULT removeWedgeApp(String wedgeApp) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }
        RESULT res;

        try {
            ContentResolver resolver = context.getContentResolver();

            int rowDeleted = resolver.delete(
                    PrefsContract.WedgeApps.CONTENT_URI,
                    "wedgeapp=?",
                    new String[]{wedgeApp});

            res = rowDeleted == 0
                    ? RESULT.NOT_FOUND
                    : RESULT.OK;
        } catch (SQLException e) {
            Log.d(TAG, e.toString());
            res = RESULT.NOT_FOUND;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    // endregion

    // region POWER STATE

    /**
     * Saves the power state of a pin on an interface
     *
     * @param interfac Interface name
     * @param pin      Pin name
     * @param state    State to save
     * @return Result of the operation
     */
    public synchronized RESULT setPowerState(String interfac, String pin, int state) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }
        RESULT res;

        ContentValues values = new ContentValues();
        values.put("interface", interfac);
        values.put("pin", pin);
        values.put("state", String.valueOf(state));

        try {
            res = context.getContentResolver().insert(PrefsContract.PowerState.CONTENT_URI, values) == null
                    ? RESULT.ERROR
                    : RESULT.OK;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    /**
     * Returns the stored state of the first row matching both interface and pin. It returns -1
     * when no row exists, when the context is gone, or when the query throws. A stored state of -1
     * therefore cannot be told apart from these failures.
     */
    public synchronized int getPowerState(String interfac, String pin) {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return -1;
        }

        int ret = -1;
        Cursor cur;

        try {
            cur = context.getContentResolver().query(
                    PrefsContract
                            .PowerState
                            .CONTENT_URI,
                    null,
                    "interface=? AND "
                            + "pin=?",
                    new String[]{interfac, pin},
                    "interface ASC");

            if (cur != null) {
                if (cur.moveToFirst()) {
                    // getInt converts the stored string to an int, so a stored "1" reads back as
                    // 1.
                    ret = cur.getInt(cur.getColumnIndex("state"));
                }

                cur.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return ret;
    }

    /**
     * Returns OK whatever the number of rows removed, including zero, so NOT_FOUND is never
     * produced here.
     */
    public synchronized RESULT deleteAllPowerState() {
        Context context = contextRef.get();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return RESULT.ERROR;
        }
        RESULT res = RESULT.OK;

        try {
            // The empty selection with no arguments targets every power state row. Exceptions are
            // logged, and the method then returns ERROR.
            context.getContentResolver().delete(PrefsContract.PowerState.CONTENT_URI, "", null);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            res = RESULT.ERROR;
        }

        return res;
    }

    // endregion
}
