/*
 * Counts each page-loaded callback toward a shared total. When that total reaches ten, it submits
 * the stored InitTask to the Yi13nImpl held alongside the counter.
 */
package com.yahoo.uda.yi13n.impl;

import com.google.android.gms.measurement.internal.w1;
import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.PageListener;
import com.yahoo.data.bcookieprovider.Logger;

public final class BCookieCallback implements PageListener {
    public final w1 dispatchState;

    public BCookieCallback(w1 dispatchState) {
        this.dispatchState = dispatchState;
    }

    @Override
    public final void onPageLoaded(int status, CookieEntry provider) {
        Logger.v("YI13NImpl", "Callback from bcookie provider triggered");
        // The int array is both the lock and the counter, so two callbacks arriving together
        // cannot both see 10, nor can both miss it. The exact equality means only the tenth
        // arrival submits, and an eleventh does nothing.
        synchronized ((int[]) this.dispatchState.c) {
            w1 state = this.dispatchState;
            // continue once all ten providers have reported back
            if (++((int[]) state.c)[0] == 10) {
                ((Yi13nImpl) state.e).submit((InitTask) state.f);
            }
        }
    }
}
