/*
 * ArrayList that fills itself at construction with six AdSize entries in a fixed order, ending
 * with a 2x2 size.
 */
package com.quatador.mobile.ads.sponsoredmoments;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

class SMAdYConfig$1 extends ArrayList<AdSize> {
    public SMAdYConfig$1() {
        add(new AdSize(300, 250));
        add(new AdSize(320, 50));
        add(new AdSize(380, 100));
        add(new AdSize(160, 600));
        add(new AdSize(728, 90));
        add(new AdSize(2, 2));
    }
}
