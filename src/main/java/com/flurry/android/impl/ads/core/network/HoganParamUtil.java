/*
 * Finds and compares URL placeholders written as %{word}, where the word is letters, digits or
 * underscores.
 */
package com.flurry.android.impl.ads.core.network;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HoganParamUtil {
    private static final String mOpenBrace = "%{";
    private static final String mCloseBrace = "}";
    /**
     * Because the leading part is lazy, the whole-string match captures the first placeholder, so
     * "a%{x}b%{y}" yields "%{x}".
     */
    private final Pattern mParamSubPattern = Pattern.compile(".*?(%\\{\\w+\\}).*?");

    public String getNextParam(String serverUrl) {
        Matcher m = mParamSubPattern.matcher(serverUrl);
        if (m.matches()) {
            return m.group(1);
        }
        return null;
    }

    public boolean paramEquals(String param, String urlStringParam) {
        if (TextUtils.isEmpty(urlStringParam)) {
            return false;
        }
        // Wraps the bare name before comparing, so param "id" equals only "%{id}"; a null or empty
        // URL token gives false.
        return urlStringParam.equals(mOpenBrace + param + mCloseBrace);
    }
}
