/*
 * One Function1 serves two TaboolaAdsLoader callbacks, selected by kind. Kind 0 stores an
 * advertising-id value in extraSignal. Any other kind refreshes adsAllowed and requests a classic
 * ad. Both return Unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola;

import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtilsKt;

import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TaboolaCallbackFunction implements Function1 {
    public final int kind;
    public final TaboolaAdsLoader owner;

    public TaboolaCallbackFunction(TaboolaAdsLoader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p0) {
        switch (this.kind) {
            case 0 : {
                com.google.android.gms.ads.identifier.a info = (com.google.android.gms.ads.identifier.a) p0;
                // A null info object and a null id both store the empty string, so this branch
                // never writes null to extraSignal.
                if (info != null) {
                    String id = info.a;
                    owner.extraSignal = id != null ? id : "";
                } else {
                    owner.extraSignal = "";
                }

                return Unit.a;
            }
            default: {
                TimerTask it = (TimerTask) p0;
                TaboolaAdsLoader ctx = owner;
                // adsAllowed is set from AdUtilsKt.isDarkMode for the loader's app context before
                // requestClassicAd runs, so the request sees the new value.
                ctx.adsAllowed = AdUtilsKt.isDarkMode(ctx.appContext, null);
                ctx.requestClassicAd();
                return Unit.a;
            }

        }
    }


}
