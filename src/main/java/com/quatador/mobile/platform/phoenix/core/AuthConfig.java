/*
 * Builds and carries OAuth settings: the auth server host, fixed authorize and token paths, client
 * id, redirect URI and scopes. The Context constructor reads app metadata, falling back to string
 * resources, and takes the host from a region plus a prefix stored in preferences. Instances move
 * between components as Parcelables, written and read back in one fixed field order.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AuthConfig implements Parcelable {
    public final String host;
    public final String authorizePath;
    public final String tokenPath;
    public final String clientId;
    public final String redirectUri;
    public final List<String> scopes;

    static {
        TimeUnit.DAYS.toMillis(7L);
    }

    public AuthConfig(Context context) {
        host = getAuthServerHost(context);
        authorizePath = "/oauth2/request_auth";
        tokenPath = "/oauth2/get_token";
        BaseBundle bundle = AppMetadata.INSTANCE.getBundle(context);
        String id;
        // The metadata client id wins only when the bundle exists and the value is non-empty;
        // otherwise the resource value is used.
        if (bundle == null ||
                TextUtils.isEmpty(id = bundle.getString("phoenix_client_id"))) {
            id = context.getString(R.string.client_id);
        }
        clientId = id;
        if (bundle == null ||
                TextUtils.isEmpty(bundle.getString("phoenix_oath_idp_top_level_domain"))) {
            redirectUri = context.getString(R.string.redirect_uri);
        } else {
            redirectUri = new Uri.Builder()
                    .scheme("https").authority(host)
                    .appendEncodedPath(clientId)
                    .appendEncodedPath("callback/auth")
                    .toString();
        }
        scopes = Arrays.asList(context.getResources().getStringArray(R.array.scopes));
    }

    public static String getAuthServerHost(Context context) {
        String key;
        try {
            key = context.getString(R.string.phx_oath_idp_server_prefix_key);
        } catch (IndexOutOfBoundsException | Resources.NotFoundException exception) {
            key = "Prefix key not exists";
            ErrorReporter.getInstance()
                    .logError("phnx_resource_not_found", "phx_oath_idp_server_prefix_key not found with id: " + R.string.phx_oath_idp_server_prefix_key);
        }
        String region = AppMetadata.INSTANCE.getRegion(context, AppMetadata.INSTANCE.regionKey);
        // The host prefix is read from preferences under the resource-defined key, defaulting to "api".
        String prefix = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, "api");
        // The inner format yields "api.login.%s", so prefix "api" and region "example.com" give
        // "api.login.example.com"; an empty region makes the host empty.
        if (!StringUtil.isNullOrEmpty(region)) {
            return String.format(Locale.US, String.format("%s.%s", prefix, "login.%s"), region);
        }
        return "";
    }

    public static String getLoginHost(Context context) {
        String region = AppMetadata.INSTANCE.getRegion(context, AppMetadata.INSTANCE.regionKey);
        // Same region rule as the server host, without the preference prefix.
        if (!StringUtil.isNullOrEmpty(region)) {
            return String.format("login.%s", region);
        }
        return "";
    }

    public final Uri getTokenUri() {
        return new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path(tokenPath)
                .build();
    }

    public static final Parcelable.Creator<AuthConfig> CREATOR
            = new Parcelable.Creator<AuthConfig>() {
        public AuthConfig createFromParcel(Parcel in) {
            return new AuthConfig(in);
        }

        public AuthConfig[] newArray(int size) {
            return new AuthConfig[size];
        }
    };


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flag) {
        out.writeString(host);
        out.writeString(authorizePath);
        out.writeString(tokenPath);
        out.writeString(clientId);
        out.writeString(redirectUri);
        out.writeStringList(scopes);
    }

    public AuthConfig(Parcel in) {
        host = in.readString();
        authorizePath = in.readString();
        tokenPath = in.readString();
        clientId = in.readString();
        redirectUri = in.readString();
        // Scopes come back as a new ArrayList holding the written strings.
        scopes = in.createStringArrayList();
    }
}
