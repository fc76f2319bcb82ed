package com.yahoo.canvass.stream.data.entity.user;

import android.text.TextUtils;

import java.util.Map;

/**
 * This class stores the Y and T cookies as Strings in memory
 */
public final class CookieStore {

    private static String sYCookie;
    private static String sTCookie;
    private static final String COOKIE_DOMAIN = "path=/; domain=.portal.example";
    private static final String HTTP_ONLY = "; HttpOnly";
    private static final String PREFIX_Y_COOKIE = "Y=";
    private static final String PREFIX_T_COOKIE = "T=";

    /**
     * Save Y Cookie in memory
     * @param cookie String
     */
    public static void setYCookie(String cookie) {
        sYCookie = cookie;
    }

    /**
     * Clear Y Cookie in memory
     */
    public static void clearYCookie() {
        sYCookie = null;
    }

    /**
     * Save T Cookie in memory
     * @param cookie String
     */
    public static void setTCookie(String cookie) {
        sTCookie = cookie;
    }

    /**
     * Return Y Cookie
     * @return String
     */
    public static String getYCookie() {
        return sYCookie;
    }

    /**
     * Return T Cookie
     * @return String
     */
    public static String getTCookie() {
        return sTCookie;
    }

    /**
     * Clear T cookie in memory
     */
    public static void clearTCookie() {
        sTCookie = null;
    }

    /**
     * Return Y cookie and T cookie string
     * @return String
     */
    public static String getYTCookie() {
        // Y comes first when both are present, and the two are joined with no separator, so each
        // must already end in ';' as formatAndSetYTCookies ensures.
        if (sYCookie == null && sTCookie == null) {
            return null;
        } else if (sYCookie == null) {
            return sTCookie;
        } else {
            if (sTCookie == null) {
                return sYCookie;
            } else {
                return sYCookie + sTCookie;
            }
        }
    }

    /**
     * Stores both cookies only when both map entries are non-empty; if either is missing or empty,
     * the stored cookies are left unchanged. The map must not be null.
     */
    public static void formatAndSetYTCookies(Map<String, String> cookies) {
        final String yCookie = cookies.get("KEY_Y_COOKIE");
        final String tCookie = cookies.get("KEY_T_COOKIE");
        if(!TextUtils.isEmpty(yCookie)&&!TextUtils.isEmpty(tCookie)) {
            String formatYCookie = transformCookie(yCookie);
            String formatTCookie = transformCookie(tCookie);
            // Adds "Y=" only when the text has no "Y=" anywhere, so "abc;" becomes "Y=abc;", while
            // "Y=abc;" stays as it is.
            if (!formatYCookie.contains(PREFIX_Y_COOKIE)) {
                sYCookie = PREFIX_Y_COOKIE + formatYCookie;
            } else {
                sYCookie = formatYCookie;
            }
            if (!formatTCookie.contains(PREFIX_T_COOKIE)) {
                sTCookie = PREFIX_T_COOKIE + formatTCookie;
            } else {
                sTCookie = formatTCookie;
            }
        }
    }

    /**
     * Strip the domain and HttpOnly attributes and make sure the cookie ends with a semicolon
     * @return string
     */
    private static String transformCookie(String inputCookie) {
        // Only these exact attribute strings are removed, so a different domain or spacing is kept
        // in the result.
        String result = inputCookie.replace(COOKIE_DOMAIN, "").replace(HTTP_ONLY, "");
        // Assumes the stripped text is non-empty; a cookie made only of the removed attributes
        // would throw here.
        if (result.charAt(result.length()-1) != ';'){
            result += ";";
        }
        return result;
    }
}
