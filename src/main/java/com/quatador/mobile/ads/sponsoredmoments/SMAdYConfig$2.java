/*
 * ArrayList pre-filled with two AdSize entries: 2x2 first, then 300x600.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

class SMAdYConfig$2 extends ArrayList<AdSize> {
    public SMAdYConfig$2() {
        add(new AdSize(2, 2));
        add(new AdSize(300, 600));
    }
}
