/*
 * A single shared instance that reads and writes the application's default SharedPreferences.
 * Every call looks the preferences up again through prefs(), so the store works as soon as
 * ActivityStack has the application.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's default preferences, reachable without a context once ActivityStack holds
 * the application. Before that every read returns its default and writes are dropped.
 */
public class PreferenceStore {

    public static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Null until ActivityStack has an application; every getter and putter below checks for it.
     */
    public SharedPreferences prefs() {
        Context app = ActivityStack.getInstance().getApplication();
        return app == null ? null : PreferenceManager.getDefaultSharedPreferences(app);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getLong(key, def);
    }

    public int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public void putString(String key, String value) {
        SharedPreferences p = prefs();
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a read right after sees the new value.
        if (p != null) p.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putInt(key, value).apply();
    }
}
