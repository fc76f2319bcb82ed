/*
 * Loads key-value settings from application assets into a Properties map: an optional defaults
 * file first, then the main file, whose keys override the defaults. A missing or unreadable file
 * is only logged at verbose level, and the map keeps whatever was read. One shared instance sits
 * in a volatile field: getInstance(Context) builds it from fixed asset names under a class lock,
 * while getInstance(String, Context) rebuilds it for a different path.
 */
package com.yahoo.mobile.client.share.apps;

import android.content.Context;

import androidx.compose.ui.graphics.colorspace.r;

import com.yahoo.mobile.client.share.logging.YConfigLog;
import com.yahoo.mobile.client.share.util.StringUtil;

import java.io.InputStream;
import java.util.Properties;

public class BinaryConfig extends Properties {
    public static volatile BinaryConfig instance = null;
    private static final long serialVersionUID = 6710874541010202325L;
    private String mBinConfigPath;

    public BinaryConfig(Context context, String str, String str2) {
        this.mBinConfigPath = str;
        boolean z = false;
        if (!StringUtil.isEmpty(str2)) {
            Properties properties = new Properties();
            try (InputStream open = context.getAssets().open(str2)) {
                if (open != null) {
                    properties.load(open);
                    // putAll runs before the main load, so the main file wins for a shared key:
                    // defaults a=1 and main a=2 leave a=2.
                    putAll(properties);
                    z = true;
                }
            } catch (Exception e) {
                if (YConfigLog.level <= 2) {
                    YConfigLog.println(android.util.Log.VERBOSE, "binconfig", r.j("No binary config defaults found from: ", str2));
                }
            }
        }
        try (InputStream open2 = context.getAssets().open(this.mBinConfigPath)) {
            if (open2 != null) {
                load(open2);
            }
        } catch (Exception e2) {
            if (YConfigLog.level <= 2) {
                // z is true only when the defaults loaded, so this message means the map holds the
                // defaults alone.
                if (z) {
                    YConfigLog.println(android.util.Log.VERBOSE, "binconfig", r.j("Binary config loaded from defaults only from: ", str2));
                } else if (YConfigLog.level <= 2) {
                    YConfigLog.println(android.util.Log.VERBOSE, "binconfig", "Unable to find binary config");
                }
            }
        }
    }

    @Override // java.util.Properties, java.util.Hashtable
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals compares the entries, so two configs with equal entries still differ when
        // their paths differ.
        if (super.equals(obj) && (obj instanceof BinaryConfig)) {
            BinaryConfig binaryConfig = (BinaryConfig) obj;
            String str = this.mBinConfigPath;
            if (str == null) {
                if (binaryConfig.mBinConfigPath != null) {
                    return false;
                }
                return true;
            } else if (!str.equals(binaryConfig.mBinConfigPath)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static BinaryConfig getInstance(Context context) {
        // The instance is also rebuilt when it came from another path, for example after
        // getInstance with a custom name.
        if (instance == null || !"binconfig.properties".equals(instance.mBinConfigPath)) {
            synchronized (BinaryConfig.class) {
                // Checked again under the lock, so threads that passed the first check together
                // build only one instance.
                if (instance == null || !"binconfig.properties".equals(instance.mBinConfigPath)) {
                    instance = new BinaryConfig(context, "binconfig.properties", "binconfig.default.properties");
                }
            }
        }
        return instance;
    }

    @Override // java.util.Properties, java.util.Hashtable
    public int hashCode() {
        int hashCode = super.hashCode() * 31;
        String str = this.mBinConfigPath;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public static BinaryConfig getInstance(String str, Context context) {
        // A null path keeps any existing instance; this overload checks and replaces the instance
        // without the class lock and loads no defaults.
        if (instance == null || (str != null && !str.equals(instance.mBinConfigPath))) {
            instance = new BinaryConfig(context, str, null);
        }
        return instance;
    }
}
