/*
 * Wraps the app's default SharedPreferences: typed getters return the stored value or the given
 * default, and every put writes through commit, so the value is on disk when the call returns. The
 * get and put overloads forward to the typed methods, and registerListener lets callers react to
 * changes in the same file.
 */
package app.resources.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences. get and put are the short forms of
 * the typed getters and setters.
 */
public class AppPreferences {

	private final SharedPreferences prefs;

	public AppPreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * The overload is chosen by the default's type: get(key, -1) calls getInt, get(key, false)
	 * calls getBoolean.
	 */
	public boolean get(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public int get(String key, int defValue) {
		return getInt(key, defValue);
	}

	public String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit blocks until written, so a call on the main thread waits on the disk; a key
		// stored as one type and read as another throws ClassCastException.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
