/*
 * Keeps the page's data in one private SharedPreferences file. getInstance creates the shared
 * instance on its first call under the class lock; later calls return it and ignore the Context
 * they pass. get and put return a String or null on success. They return a failure from
 * ResultUtils when the preferences call throws or, for put, when commit returns false.
 */
package persistence;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.ResultUtils;

/**
 * The page's key-value data (putData / getData), persisted in the app's SharedPreferences. Results
 * are boxed kotlin.Result values as nativebridge/NativeDataHandler reads them: the stored string
 * on success, a failure otherwise. One instance per process, so the handlers' weak references to
 * it stay valid.
 */
public final class NativePersistenceController {
    private static final String PREFERENCES_NAME = "klarnaNativeData";

    private static NativePersistenceController instance;

    private final SharedPreferences preferences;

    public NativePersistenceController(Context context) {
        // Using the application context means the preferences are not tied to the Activity or
        // other Context passed in.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NativePersistenceController getInstance(Context context) {
        if (instance == null) {
            instance = new NativePersistenceController(context);
        }
        return instance;
    }

    /**
     * The stored value, null when the key has none, or a failure when it could not be read.
     */
    public Object get(String key) {
        try {
            return preferences.getString(key, null);
        } catch (Throwable error) {
            return ResultUtils.failure(error);
        }
    }

    /**
     * Stores the value (a null value removes the key) and returns it, or a failure when it could
     * not be written.
     */
    public Object put(String key, String value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            if (value == null) {
                // Removing the key makes a later get return null, just as for a key that was never
                // stored.
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
            // commit writes synchronously and returns whether it succeeded, which lets put report
            // a failed write instead of returning the value.
            if (!editor.commit()) {
                return ResultUtils.failure("Failed to store data for key " + key);
            }
            return value;
        } catch (Throwable error) {
            return ResultUtils.failure(error);
        }
    }
}
