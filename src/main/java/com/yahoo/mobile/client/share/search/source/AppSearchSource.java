/*
 * Lists the device's launcher activities once per cache lifetime and returns those whose label
 * contains the query, ignoring case. The list is static and shared by every instance. clearCache
 * drops it, so the next query reads the package manager again.
 */
package com.yahoo.mobile.client.share.search.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Offers the installed apps whose name holds the typed text. The apps are read once and kept
 * until a package changes.
 */
public class AppSearchSource implements SearchSource {
    /**
     * Null until the first non-empty query, and again after clearCache; the synchronized static
     * methods guard it with the class lock.
     */
    private static List<Item> apps;

    private final Context context;

    public AppSearchSource(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Drops the kept apps, so the next query reads them again. */
    public static synchronized void clearCache() {
        apps = null;
    }

    private static synchronized List<Item> loadApps(Context context) {
        if (apps == null) {
            PackageManager pm = context.getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            apps = new ArrayList<Item>();
            // Each launcher activity becomes one row. An app with two launcher entries gives two
            // rows.
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                // The intent names the exact activity and asks for a new task.
                Intent open = new Intent(launcher)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apps.add(new Item(String.valueOf(info.loadLabel(pm)), open));
            }
        }
        return apps;
    }

    @Override
    public List<Item> getItems(String query) {
        List<Item> found = new ArrayList<Item>();
        // An empty or null query returns at once, without loading the app list.
        if (TextUtils.isEmpty(query)) {
            return found;
        }
        // Both sides are lowercased with Locale.ROOT, so "MAP" matches "Maps" whatever the
        // device's language.
        String text = query.toLowerCase(Locale.ROOT);
        for (Item app : loadApps(context)) {
            if (app.title.toLowerCase(Locale.ROOT).contains(text)) {
                found.add(app);
            }
        }
        return found;
    }
}
