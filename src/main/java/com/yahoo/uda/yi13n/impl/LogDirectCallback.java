/*
 * Flush callback from the log-direct side that counts toward the same ten-report total as the
 * other callbacks. It submits the InitTask to Yi13nImpl when its increment is the tenth.
 */
package com.yahoo.uda.yi13n.impl;

import com.google.android.gms.measurement.internal.w1;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.uda.yi13n.internal.Flushable;

public final class LogDirectCallback implements Flushable {
    public final w1 dispatchState;

    public LogDirectCallback(w1 dispatchState) {
        this.dispatchState = dispatchState;
    }

    @Override
    public void flush() {
        Logger.v("YI13NImpl", "Callback from Log Direct triggered");
        // Locking on the counter array makes the increment and the comparison one atomic step.
        synchronized ((int[]) this.dispatchState.c) {
            w1 state = this.dispatchState;
            // continue once all ten providers have reported back
            if (++((int[]) state.c)[0] == 10) {
                ((Yi13nImpl) state.e).submit((InitTask) state.f);
            }
        }
    }
}
