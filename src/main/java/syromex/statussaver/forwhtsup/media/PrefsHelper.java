/*
 * Stores boolean flags in one private SharedPreferences file. The file is cached in a static field
 * at first construction, so later instances share it whatever Context they are given. Writes
 * commit synchronously. Reads default to false, so a missing key reads as not set.
 */
package syromex.statussaver.forwhtsup.media;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static final String howToDialogKey = "dialog_how_to";
    private static final String prefName = "app_pref";
    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void setHowToShown() {
        editor = prefs.edit();
        editor.putBoolean(howToDialogKey, true);
        editor.commit();
    }

    public void putFlag(String key,boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getFlag(String key) {
        return prefs.getBoolean(key,false);
    }

    public boolean isHowToShown() {
        return prefs.getBoolean(howToDialogKey, false);
    }
}
