/*
 * Keeps two strings in the private "labalabi" preference file behind static getters and setters.
 * init must run first, because every method dereferences the static preferences field, which stays
 * null until then.
 */
package dornetra.punjabivideo.whatsappstatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved language and category cursor. The application hands it its Context as it starts.
 */
public class PreferenceManager {
    /**
     * The key keeps this exact spelling; renaming it would orphan languages already saved under
     * it.
     */
    private static final String LANGUAGE = "laungauge";
    private static final String LAST_ID = "last_id";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("labalabi", Context.MODE_PRIVATE);
    }

    /**
     * The language picked in the language dialog; Hindi, the dialog's first name, until one is.
     */
    public static String Getlaungauge() {
        return preferences.getString(LANGUAGE, "Hindi");
    }

    public static void Setlaungauge(String language) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // Getlaungauge right after this call already sees the new value.
        preferences.edit().putString(LANGUAGE, language).apply();
    }

    /**
     * The category screen's cursor: the n of the last page it got, "0" before the first.
     */
    public static String Getlast_id() {
        return preferences.getString(LAST_ID, "0");
    }

    public static void Setlast_id(String lastId) {
        preferences.edit().putString(LAST_ID, lastId).apply();
    }
}
