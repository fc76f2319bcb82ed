/*
 * Dumps the System and Global settings tables in full, sorted by name, as name=value lines. From
 * the Secure table it reads only the keys the caller lists.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

/** Name=value lines of the Android settings tables. */
public final class SettingsCollector {
    private SettingsCollector() {}

    private static String table(Context context, Uri uri) {
        StringBuilder text = new StringBuilder();
        ContentResolver resolver = context.getContentResolver();
        // Asks only for the name and value columns, ordered by name. try-with-resources closes the
        // cursor, and when query returns null the loop never runs and an empty string is returned.
        try (Cursor cursor = resolver.query(uri, new String[]{"name", "value"}, null, null, "name")) {
            while (cursor != null && cursor.moveToNext()) {
                // A null name or value is appended as the text "null".
                text.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append('\n');
            }
        }
        return text.toString();
    }

    public static String systemSettings(Context context) {
        return table(context, Settings.System.CONTENT_URI);
    }

    public static String globalSettings(Context context) {
        return table(context, Settings.Global.CONTENT_URI);
    }

    /** Only the named secure settings, read one by one. */
    public static String secureSettings(Context context, String[] keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // The key ANDROID_ID is mapped to the Settings.Secure constant, and any other key is
            // used verbatim as the setting name. The output keeps the caller's key, and a setting
            // that does not exist prints as "key=null".
            String name = key.equals("ANDROID_ID") ? Settings.Secure.ANDROID_ID : key;
            text.append(key).append('=').append(Settings.Secure.getString(context.getContentResolver(), name)).append('\n');
        }
        return text.toString();
    }
}
