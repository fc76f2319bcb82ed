package com.yahoo.mobile.client.share.account.url;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.account.AccountManager2;
import com.yahoo.mobile.client.share.account.AccountSessionHelper;
import com.yahoo.mobile.client.share.account.controller.AnalyticsTracker;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's sign-in page URL builder (a sign-in service is not rebuilt): the
 * query parameters of a sign-in or sign-up page, in the order they are put, appended to a URL.
 */
public class AuthUrlBuilder extends LinkedHashMap<String, String> {
    private final Locale locale = AnalyticsTracker.LocaleConfig.getLocale();

    public AuthUrlBuilder(AccountManager2 accountManager) {
    }

    /** Puts each "name=value" item of a settings array. */
    public void addParams(String[] params) {
        for (String param : params) {
            int equals = param.indexOf('=');
            if (equals > 0) {
                put(param.substring(0, equals), param.substring(equals + 1));
            }
        }
    }

    /** Puts the app's name and version and the user's language and region. */
    public void addContextParams(Context context) {
        AccountSessionHelper session = AccountSessionHelper.getInstance(context);
        put("appsrc", session.getAppSrc());
        put("appsrcv", session.getAppSrcVersion());
        put(".lang", locale.getLanguage());
        put(".intl", locale.getCountry().toLowerCase(Locale.US));
    }

    public Locale getLocale() {
        return locale;
    }

    public void appendTo(Uri.Builder builder) {
        for (Map.Entry<String, String> param : entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
    }
}
