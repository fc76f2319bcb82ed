/*
 * Turns a map of consent flags into a compact character code, and wraps a cookie value into a list
 * of "OOC" HttpCookies. The list holds one base cookie plus one cookie per extra domain.
 * buildConsentString calls toConsentChar once per flag. buildCookies works on its own. Neither
 * helper reads or changes the instance fields, so they can be called without an instance.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.facebook.imagepipeline.nativecode.PipelineUtils;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.data.bcookieprovider.internal.ProviderConfig;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public final class ConsentCookies extends ThreadBoundActor {
    public static final int DEFAULT_VALUE;
    public String cookieValue;
    public Context context;
    public DiskCache diskCache;
    public HashSet domains;

    static {
        DEFAULT_VALUE = 0;
    }

    public ConsentCookies(Actor owner, boolean isMainThreadActor) {
        super(owner, isMainThreadActor);
    }

    /**
     * Returns null for a null or empty value. Otherwise the first element always comes from
     * PipelineUtils.makeCookie, and each further domain adds one secure, root-path cookie with the
     * same expiry. For example, domains {".yahoo.com", ".example.org"} yields two cookies.
     */
    public static ArrayList buildCookies(String cookieValue, HashSet domains) {
        if (PipelineUtils.isNullOrEmpty(cookieValue)) {
            return null;
        }
        ArrayList ret = new ArrayList();
        ret.add(PipelineUtils.makeCookie(ProviderConfig.bcookieExpiration, "OOC", cookieValue));
        if (domains != null) {
            // one more OOC cookie for each stored domain other than .yahoo.com
            for (String domain : (HashSet<String>) domains) {
                // The comparison ignores case, so ".YAHOO.COM" is skipped too.
                if (!".yahoo.com".equalsIgnoreCase(domain)) {
                    long bcookieExpiration = ProviderConfig.bcookieExpiration;
                    HttpCookie cookie = new HttpCookie("OOC", cookieValue);
                    cookie.setDomain(domain);
                    cookie.setPath("/");
                    cookie.setSecure(true);
                    cookie.setMaxAge(bcookieExpiration);
                    ret.add(cookie);
                }
            }
        }
        return ret;
    }

    public static char toConsentChar(String name, Map map) {
        String s = (String) map.get(name);
        // Case-insensitive mapping: a missing or empty value gives 'N', "optedIn" or "true" gives
        // '1', and every other text gives '0'. A value in the map that is not a String throws
        // ClassCastException at the cast.
        return PipelineUtils.isNullOrEmpty(s) ? 'N' : s.equalsIgnoreCase("optedIn") ? '1' : s.equalsIgnoreCase("optedOut") ? '0' : s.equalsIgnoreCase("true") ? '1' : !s.equalsIgnoreCase("false") ? '0' : '0';
    }

    public static String buildConsentString(Map consentMap) {
        // A null or empty map yields "0". Otherwise the result is always 12 characters long. For
        // example, {isGDPRJurisdiction: "true"} gives "11NNNNNNNNNN".
        if (consentMap != null && consentMap.size() != 0) {
            // a leading '1' followed by one character per consent flag
            char[] temp = {'1', toConsentChar("isGDPRJurisdiction", consentMap), toConsentChar("nonEuConsent", consentMap), toConsentChar("coreEuConsent", consentMap), toConsentChar("oathAsThirdParty", consentMap), toConsentChar("analysisOfCommunications", consentMap), toConsentChar("preciseGeolocation", consentMap), toConsentChar("crossDeviceMapping", consentMap), toConsentChar("accountMatching", consentMap), toConsentChar("searchHistory", consentMap), toConsentChar("firstPartyAds", consentMap), toConsentChar("contentPersonalization", consentMap)};
            return new String(temp);
        }
        return "0";
    }
}
