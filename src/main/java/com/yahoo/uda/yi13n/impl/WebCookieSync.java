/*
 * Carries identifier updates into the WebView CookieManager and builds a colon-separated event
 * string from them. deliver queues each incoming BCookieInfo as an ActorTask on this actor. The
 * static helpers take the instance explicitly; they copy cookies and pick an identifier with the
 * same precedence CookieIdentity uses. The static siteId, pageId and sequenceNumber are shared by
 * all instances and feed every event string.
 */
package com.yahoo.uda.yi13n.impl;

import android.webkit.CookieManager;

import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.actorkit.SerialActor;
import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.BCookieInfo;
import com.yahoo.data.bcookieprovider.BCookieObserver;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask;
import com.yahoo.uda.yi13n.internal.TextUtil;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class WebCookieSync extends ThreadBoundActor implements BCookieObserver {
    public static String pageId;
    public static long sequenceNumber;
    public static String siteId;
    /**
     * Read together with pendingEvents by resumeDeferredQueue, which resumes only when this is
     * true and the map is non-empty.
     */
    public boolean deferred;
    public SerialActor actorHandle;
    public CookieManager cookieManager;
    public BCookieInfo currentIdentity;
    public HashMap pendingEvents;
    public BCookieInfo pendingIdentity;
    public ArrayList listeners;

    static {
        // Empty defaults keep buildEventString from appending the text "null" before these are
        // set.
        WebCookieSync.siteId = "";
        WebCookieSync.pageId = "";
    }

    public WebCookieSync(ThreadPoolActor dispatcher, boolean flag) {
        super(dispatcher, flag);
    }

    public static void resumeDeferredQueue(WebCookieSync webCookieSync) {
        // An empty map leaves the queue deferred. The flag is cleared before releaseSlot, so a
        // second call does not release again.
        if (webCookieSync.deferred && !webCookieSync.pendingEvents.isEmpty()) {
            Logger.v("I13NJSBridge", "I13NJS Bridge Deferred queue has been resumed");
            webCookieSync.deferred = false;
            webCookieSync.actorHandle.releaseSlot();
        }
    }

    public static void syncCookies(WebCookieSync webCookieSync, BCookieInfo info, String value) {
        CookieManager cookieManager = webCookieSync.cookieManager;
        // Without a CookieManager, nothing is written, not even the expiring cookie.
        if (cookieManager == null) {
            return;
        }
        if (info.state == 7) {
            // let the existing B cookie expire after a few seconds
            String bCookie = "";
            String cookies = cookieManager.getCookie(WebCookieSync.buildCookieUrl(".portal.example", true));
            if (!TextUtil.isEmpty(cookies)) {
                // The header is split on semicolons and each part is trimmed; the first part
                // starting with "B=" wins, so "A=1; B=xyz" yields "xyz". With no B entry, nothing
                // is rewritten.
                String[] parts = cookies.split(";");
                for (String part : parts) {
                    String trimmed = part.trim();
                    if (trimmed.startsWith("B=")) {
                        bCookie = trimmed.substring(2);
                        break;
                    }
                }
            }

            if (!TextUtil.isEmpty(bCookie)) {
                String expiringCookie = "B=" + bCookie + "; Domain=.portal.example; Secure; Max-Age=3";
                cookieManager.setCookie(WebCookieSync.buildCookieUrl(".portal.example", true), expiringCookie);
            }
        }

        // one year ahead
        Date expires = new Date(System.currentTimeMillis() + 31556952000L);
        // Writes WV with the given value as a secure HttpOnly cookie, then a fixed plain-HTTP
        // signal cookie.
        cookieManager.setCookie(WebCookieSync.buildCookieUrl(".portal.example", true), "WV=" + value + "; Secure; HttpOnly; Expires=" + expires);
        cookieManager.setCookie(WebCookieSync.buildCookieUrl(".signal.example", false), "WVS=WVSignal");
        CookieStore cookieStore = info.cookieStore;
        List<HttpCookie> storedCookies;
        if (cookieStore != null) {
            storedCookies = cookieStore.getCookies();
        } else {
            storedCookies = null;
        }

        if (storedCookies != null) {
            for (HttpCookie cookie : storedCookies) {
                String secure = cookie.getSecure() ? " Secure;" : "";
                String httpOnly = cookie.isHttpOnly() ? " HttpOnly;" : "";
                cookieManager.setCookie(WebCookieSync.buildCookieUrl(cookie.getDomain(), cookie.getSecure()),
                        cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain() + ";" + secure
                        + httpOnly + (cookie.getMaxAge() < 0 ? "" : " Max-Age=" + cookie.getMaxAge()));
            }
        }
    }

    public static String buildCookieUrl(String domain, boolean secure) {
        String scheme = secure ? "https://" : "http://";
        return scheme + domain;
    }

    /**
     * Picks value and type like CookieIdentity, except that value starts as the fallback ID, which
     * is kept with type 3 when chosen. The format is
     * "1:<seconds>:<sequenceNumber>:A:<siteId>:<pageId>:<value>:<type>:<0|1>", and type -1 is
     * written as empty. For example, null info, sequence 5 and empty IDs give
     * "1:<seconds>:5:A:::::0". sequenceNumber is read here, never incremented.
     */
    public static String buildEventString(WebCookieSync webCookieSync, BCookieInfo info) {
        boolean optedOut = false;
        int type;
        String value;
        if (info == null) {
            type = -1;
            value = "";
        } else {
            value = info.fallbackId;
            String tertiaryId = info.tertiaryId;
            String secondaryId = info.secondaryId;
            String primaryId = info.primaryId;
            // an all-zero identifier counts as missing
            if (!TextUtil.isEmpty(primaryId) && !"00000000-0000-0000-0000-000000000000".equals(primaryId)) {
                type = 4;
                value = primaryId;
            } else if (!TextUtil.isEmpty(secondaryId) && !"00000000-0000-0000-0000-000000000000".equals(secondaryId)) {
                type = 6;
                value = secondaryId;
            } else if (!TextUtil.isEmpty(tertiaryId)) {
                type = 2;
                value = tertiaryId;
            } else if (!TextUtil.isEmpty(value)) {
                type = 3;
            } else {
                type = -1;
                value = "";
            }
            Boolean bool = info.optedOut;
            if (bool != null) {
                optedOut = bool;
            }
        }

        StringBuilder builder = new StringBuilder("1:").append(System.currentTimeMillis() / 1000L).append(":");
        builder.append(sequenceNumber).append(":A:").append(WebCookieSync.siteId).append(":");
        builder.append(WebCookieSync.pageId).append(":").append(value);
        builder.append(":");
        Object typeText = type == -1 ? "" : Integer.valueOf(type);
        return builder.append(typeText).append(":").append(optedOut ? "1" : "0").toString();
    }

    @Override
    public final void deliver(BCookieProvider provider, BCookieInfo info) {
        // No work happens in the provider's callback; the info is queued on this actor as an
        // ActorTask with code 7.
        this.submit(new ActorTask(7, this, info));
    }
}
