/*
 * Single-method callback that is passed one ACookieData through onCookieLoaded.
 */
package com.evnolin.mobile.acookieprovider;

public interface CookieLoadListener {

    void onCookieLoaded(ACookieData cookieData);
}
