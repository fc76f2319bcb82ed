package installation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made once per installation and kept in the app's preferences. */
public final class InstallationIds {
    private static final String PREFS = "YCrashManagerPrefs";
    private static final String KEY = "InstallationId";

    private InstallationIds() {}

    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }

    /** Forgets the id; the next get makes a new one. */
    public static synchronized boolean delete(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).commit();
    }
}
