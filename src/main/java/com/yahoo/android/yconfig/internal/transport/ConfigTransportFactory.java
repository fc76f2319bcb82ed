/*
 * Chooses how configuration is fetched from the form of the URL. A null URL gives the default
 * bundled asset, an http or https prefix gives an HTTP transport, and any other string is treated
 * as an asset path. For the HTTP case it also builds the user-agent and appends the SDK query
 * parameter to the URL. The user-agent is kept in a static field shared by every HTTP transport.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.android.material.shape.l;
import com.yahoo.android.yconfig.ResourceIds;

/**
 * A factory class that returns the registered {@link ConfigTransport}
 */
public final class ConfigTransportFactory {

    public final Context context;

    public ConfigTransportFactory(final Context context) {
        this.context = context;
    }

    public final ConfigTransport createTransport(String configUrl, l requestParams) {
        Context context = this.context;
        if (configUrl == null) {
            return new AssetConfigTransport(context, null);
        } else {
            if (configUrl.startsWith("http://") || configUrl.startsWith("https://")) {
                context.getSharedPreferences("yconfig_cookie_store", Context.MODE_PRIVATE);
                HttpConfigTransport transport = new HttpConfigTransport();
                transport.context = context;
                // With a null context, the HTTP transport is returned with its default empty URL
                // and no request parameters.
                if (context != null) {
                    transport.url = configUrl;
                    transport.requestParams = requestParams;
                    String[] appInfo = new String[2];
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        int stringId = applicationInfo.labelRes;
                        // labelRes of 0 means the label has no string resource, so the
                        // non-localized label is used instead.
                        appInfo[0] = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
                        appInfo[1] = packageInfo.versionName;
                    } catch (Exception e) {
                        // Fall back to an empty app name and version
                        appInfo[0] = "";
                        appInfo[1] = "";
                    }
                    StringBuilder builder = new StringBuilder();
                    // Format is sdkName/sdkVersion (appLabel/appVersion) (Android
                    // release/buildId), for example Name/x (Mail/2.1) (Android 14/ABC).
                    builder.append(context.getString(ResourceIds.YCONFIG_SDK_NAME)).append("/").append("6.24.0")
                            .append(" (").append(appInfo[0]).append("/").append(appInfo[1]).append(")")
                            .append(" (Android ").append(Build.VERSION.RELEASE).append("/").append(Build.ID).append(")");
                    // Static, so the most recently created HTTP transport decides the user-agent
                    // used by all of them.
                    HttpConfigTransport.userAgent = builder.toString();
                    builder = new StringBuilder();
                    builder.append(transport.url).append("?sdk=").append("6.24.0");
                    transport.url = builder.toString();
                }
                return transport;
            } else {
                return new AssetConfigTransport(context, configUrl);
            }
        }
    }
}
