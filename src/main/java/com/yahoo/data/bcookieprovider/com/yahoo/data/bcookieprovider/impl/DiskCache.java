/*
 * Stores and reads back small app-private text files. writeToFile saves text under a file name.
 * loadDomains reads one domain per line into a set. loadAccountIdentifiers reads a version line
 * followed by three identifier lines. deviceIdSourceName turns numeric source codes into
 * BCookieProvider.DeviceIdSource names. I/O errors never reach the caller: a failed write leaves
 * nothing to report, and the readers return whatever they have collected, which is empty if the
 * file cannot be opened.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.util.Log;

import com.facebook.imagepipeline.nativecode.PipelineUtils;
import com.google.android.gms.internal.pal.a;
import com.google.android.gms.measurement.internal.e0;
import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.BCookieProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

public final class DiskCache extends ThreadBoundActor {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public final Context context;
    public final e0 store;
    public boolean domainsChanged = false;
    public boolean accountsChanged = false;

    public DiskCache(ThreadPoolActor aBg, Context context, e0 store) {
        super(aBg, /* isMainThreadActor= */ false);
        this.context = context;
        this.store = store;
    }

    /**
     * Only codes 2, 3, 4 and 6 have names. For example, 4 gives ADVERTISER_ID's string. Any other
     * code, such as 1 or 5, gives an empty string. The diskCache argument plays no part in the
     * result.
     */
    public static String deviceIdSourceName(DiskCache diskCache, int deviceIdSource) {
        String name;
        switch (deviceIdSource) {
            case 2:
                name = BCookieProvider.DeviceIdSource.ANDROID_ID.toString();
                break;

            case 4:
                name = BCookieProvider.DeviceIdSource.ADVERTISER_ID.toString();
                break;

            case 6:
                name = BCookieProvider.DeviceIdSource.AMAZON_ADVERTISER_ID.toString();
                break;

            case 3:
                name = BCookieProvider.DeviceIdSource.UUID.toString();
                break;

            default:
                name = "";
                break;
        }
        return name;
    }

    public static void writeToFile(DiskCache diskCache, String fileName, String content) {
        // Null or empty content writes nothing, so an existing file with that name keeps its old
        // contents.
        if (!PipelineUtils.isNullOrEmpty(content)) {
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any earlier contents of the file rather than appending. If
                // write fails partway, the file may be left truncated or partial.
                fos = diskCache.context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fos.write(content.getBytes("UTF-8"));
            } catch (Exception e) {
                // write failures are ignored
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        // close failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Returns an empty set when the file is missing or unreadable. The error is logged, not
     * thrown.
     */
    public static HashSet loadDomains(DiskCache diskCache) {
        HashSet domains = new HashSet();
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = diskCache.context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.domains");
            br = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
            // Reads while the reader reports buffered data is available. Empty lines are dropped,
            // and repeated domains collapse into one set entry.
            while (br.ready()) {
                String domain = br.readLine();
                if (!PipelineUtils.isNullOrEmpty(domain)) {
                    domains.add(domain);
                }
            }
        } catch (Exception e) {
            Log.e("BCookieProvider", "Retrieving domains encountered an exception : " + e.toString());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception closeError) {
                    a.p(closeError, new StringBuilder("Closing domains file encountered an exception : "),
                            "BCookieProvider");
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception closeError) {
                    a.p(closeError, new StringBuilder("Closing domain file encountered an exception : "),
                            "BCookieProvider");
                }
            }
        }
        return domains;
    }

    /**
     * On success the list holds exactly three entries in the order identity, partner, namespace.
     * An entry is null if the file ends before that line.
     */
    public final ArrayList loadAccountIdentifiers() {
        ArrayList accountIdentifiers = new ArrayList();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = context.openFileInput("com.yahoo.data.bcookieprovider.diskcache_file.account_identifiers");
            // Throws NullPointerException when store is null. The catch below turns that into an
            // empty result.
            store.getClass();
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            // A version other than "1" is only logged. The next three lines are still read as
            // identifiers.
            if (!"1".equals(reader.readLine())) {
                Log.d("BCookieProvider", "Account Identifier File version mismatch");
            }
            String str_identity = reader.readLine();
            String str_partner = reader.readLine();
            String str_namespace = reader.readLine();
            // The adds run only after all three reads succeed, so a failure during reading leaves
            // the list empty rather than half-filled.
            accountIdentifiers.add(str_identity);
            accountIdentifiers.add(str_partner);
            accountIdentifiers.add(str_namespace);
        } catch (Exception ex) {
            // a missing or unreadable file leaves the list as read so far
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex2) {
                    a.p(ex2, new StringBuilder("Closing Account Identifier file encountered an exception : "),
                            "BCookieProvider");
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex3) {
                    a.p(ex3, new StringBuilder("Closing Account Identifier file encountered an exception : "),
                            "BCookieProvider");
                }
            }
        }
        return accountIdentifiers;
    }
}
