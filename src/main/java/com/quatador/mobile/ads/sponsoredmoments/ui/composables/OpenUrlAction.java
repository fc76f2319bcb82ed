/*
 * Opens an ad asset's URL with an ACTION_VIEW intent and then fires the native ad's click beacons,
 * as a Function0 callback. Every variant value runs the same steps, so the chosen variant does not
 * change the result.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenUrlAction implements Function0<Unit> {

    /**
     * Picks the switch branch in invoke, but case 0 and the default run identical code.
     */
    public final int variant;
    public final TaboolaApiAdAsset asset;
    public final Context context;
    public final SMTaboolaNativeAd nativeAd;

    public OpenUrlAction(TaboolaApiAdAsset taboolaApiAdAsset, Context context, SMTaboolaNativeAd taboolaNativeAd, int i) {
        this.variant = i;
        this.asset = taboolaApiAdAsset;
        this.context = context;
        this.nativeAd = taboolaNativeAd;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                try {
                    // The intent carries no extra flags, so it starts the activity with the
                    // captured context as it is.
                    this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.asset.getUrl())));
                    // Beacons fire only after startActivity returns normally; if no activity can
                    // handle the URL, the exception skips them and is swallowed, and invoke still
                    // returns Unit.
                    this.nativeAd.fireClickBeacons();
                } catch (ActivityNotFoundException e) {
                }
                return Unit.INSTANCE;
            default:
                try {
                    this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.asset.getUrl())));
                    this.nativeAd.fireClickBeacons();
                } catch (ActivityNotFoundException e) {
                }
                return Unit.INSTANCE;
        }
    }
}
