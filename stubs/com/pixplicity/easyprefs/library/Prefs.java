/* Stand-in for EasyPrefs' Prefs (com.pixplicity.easyprefs, not available here): static access to one
   SharedPreferences file, chosen once by Prefs.Builder.build(); use before build() throws. */
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Unlike EasyPrefs' Prefs, this stub offers only String, boolean and long getters and setters,
 * with no int, float or string-set access and no contains, remove or clear.
 */
public final class Prefs {

    private static SharedPreferences preferences;

    private Prefs() {
    }

    private static SharedPreferences get() {
        if (preferences == null) {
            throw new RuntimeException("Prefs is not initialised: call new Prefs.Builder()...build() in Application.onCreate()");
        }
        return preferences;
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return get().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        get().edit().putLong(key, value).apply();
    }

    public static final class Builder {
        private Context context;
        private String prefsName;
        private int mode = Context.MODE_PRIVATE;
        private boolean useDefaultSharedPreference;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefaultSharedPreference) {
            this.useDefaultSharedPreference = useDefaultSharedPreference;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new RuntimeException("Prefs.Builder needs a context: call setContext() before build()");
            }
            String name;
            if (useDefaultSharedPreference) {
                // The file PreferenceManager.getDefaultSharedPreferences uses.
                name = context.getPackageName() + "_preferences";
            } else if (TextUtils.isEmpty(prefsName)) {
                name = context.getPackageName();
            } else {
                name = prefsName;
            }
            preferences = context.getSharedPreferences(name, mode);
        }
    }
}
