/*
 * Reads and writes strings in the context's default SharedPreferences. A missing key reads as
 * empty text rather than null. Writes use apply(), so they are saved asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String entries in a context's default preferences.
 */
public class SharedPrefsHelper {

    public final SharedPreferences prefs;

    public SharedPrefsHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
