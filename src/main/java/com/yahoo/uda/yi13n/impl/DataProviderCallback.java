/*
 * Flush callback for a lifecycle or location data provider. Like the other counting callbacks, it
 * bumps the shared counter under its lock and submits the pending InitTask to the Yi13nImpl on the
 * tenth report.
 */
package com.yahoo.uda.yi13n.impl;

import com.google.android.gms.measurement.internal.w1;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.uda.yi13n.internal.Flushable;

public final class DataProviderCallback implements Flushable {
    public final w1 dispatchState;
    /**
     * 0 marks the lifecycle data provider; any other value is logged as the location data
     * provider.
     */
    public final int providerType;

    public DataProviderCallback(w1 dispatchState, int providerType) {
        this.providerType = providerType;
        this.dispatchState = dispatchState;
    }

    @Override
    public final void flush() {
        switch (this.providerType) {
            case 0:
                Logger.v("YI13NImpl", "Callback from lifecycle data provider triggered");
                synchronized ((int[]) this.dispatchState.c) {
                    w1 state = this.dispatchState;
                    // continue once all ten providers have reported back
                    if (++((int[]) state.c)[0] == 10) {
                        ((Yi13nImpl) state.e).submit((InitTask) state.f);
                    }
                }
                return;
            default:
                Logger.v("YI13NImpl", "Callback from location data provider triggered");
                // Same counting step as the lifecycle branch; only the log text differs, so each
                // flush counts once whichever provider sends it.
                synchronized ((int[]) this.dispatchState.c) {
                    w1 state = this.dispatchState;
                    if (++((int[]) state.c)[0] == 10) {
                        ((Yi13nImpl) state.e).submit((InitTask) state.f);
                    }
                }
                return;
        }
    }
}
