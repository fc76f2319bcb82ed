/*
 * Callback that hands over one cookie string together with a raw-typed list of cookies, whose
 * element type is unchecked.
 */
package com.yahoo.data.bcookieprovider.internal;

import java.util.ArrayList;

public interface CookieListener {
    void onCookies(String cookie, ArrayList cookies);
}
