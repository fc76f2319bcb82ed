/*
 * Single-method callback that is passed one ACookieData through onCookieReady.
 */
package com.evnolin.mobile.acookieprovider;

public interface CookieReadyListener {

    void onCookieReady(ACookieData cookieData);
}
