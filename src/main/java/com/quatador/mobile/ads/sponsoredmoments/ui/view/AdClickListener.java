/*
 * Routes view clicks to one of several handlers chosen by an integer variant, with three untyped
 * slots that each branch casts to its own types. Variant 0 opens a Taboola ad asset's URL from the
 * ad view's context, fires the ad's click beacons, and logs and reports a telemetry event when the
 * launch fails. Variants 1 to 4 and the default forward the receiver, both arguments and the
 * clicked view to static methods in the io.didomi.sdk package.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;

import io.didomi.sdk.fj;
import io.didomi.sdk.ha;
import io.didomi.sdk.ia;
import io.didomi.sdk.kj;
import io.didomi.sdk.la;
import io.didomi.sdk.lj;
import io.didomi.sdk.purpose.common.model.PurposeCategory;
import io.didomi.sdk.qa;
import io.didomi.sdk.qj;
import io.didomi.sdk.ta;
import io.didomi.sdk.za;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class AdClickListener implements View.OnClickListener {
    /**
     * Case 0 is the ad click; 1 to 4 select specific forwarding branches; every other value falls
     * to the default branch.
     */
    public final int variant;
    /**
     * The slot types must match the variant, because onClick casts them without checks and a
     * mismatch throws ClassCastException only when the view is clicked.
     */
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;

    public AdClickListener(Object receiver, int variant, Object firstArg, Object secondArg) {
        this.variant = variant;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                TaboolaApiAdAsset asset = (TaboolaApiAdAsset) this.receiver;
                View adView = (SMTaboolaNativeAdView) this.firstArg;
                SMTaboolaNativeAd nativeAd = (SMTaboolaNativeAd) this.secondArg;
                String tag = SMTaboolaNativeAdView.Companion.getTAG();
                try {
                    // A null asset URL gives an intent with null data instead of calling Uri.parse
                    // on null.
                    Intent intent = new Intent("android.intent.action.VIEW", asset.getUrl() != null ? Uri.parse(asset.getUrl()) : null);
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work when the view's context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context2 = adView.getContext();
                    if (context2 != null) {
                        context2.startActivity(intent);
                    }
                    // Runs even when the context is null and nothing was launched, but is skipped
                    // when startActivity throws.
                    nativeAd.fireClickBeacons();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Unit unit = Unit.INSTANCE;
                    Log.e(tag, "No application found to open the link " + unit + " with addAsset.url " + asset.getUrl() + " ");
                    // Each failure branch reports TABOOLA_NATIVE_AD_ON_CLICK_ERROR with three
                    // attributes, error, ad_asset_name and ad_asset_url, and null name or URL
                    // become empty strings so the map holds no nulls.
                    OtelAnalyticsLogger otelAnalyticsLogger = SponsoredMomentsComponents.instance.getAnalyticsTracker();
                    Analytics.EventNames analytics$EventNames = Analytics.EventNames.TABOOLA_NATIVE_AD_ON_CLICK_ERROR;
                    Pair[] pairArr = new Pair[3];
                    // String.valueOf turns a null message into the text "null", whereas the
                    // SecurityException branch substitutes "SecurityException".
                    pairArr[0] = new Pair("error", String.valueOf(e.getMessage()));
                    String str2 = asset.getName();
                    if (str2 == null) {
                        str2 = "";
                    }
                    pairArr[1] = new Pair("ad_asset_name", str2);
                    String str3 = asset.getUrl();
                    if (str3 == null) {
                        str3 = "";
                    }
                    pairArr[2] = new Pair("ad_asset_url", str3);
                    otelAnalyticsLogger.logTelemetryEvent(analytics$EventNames, MapsKt.mapOf(pairArr));
                } catch (SecurityException e2) {
                    Log.e(tag, "SecurityException when trying to open the link: " + e2.getMessage() + " with adAsset.url " + asset.getUrl() + " ");
                    OtelAnalyticsLogger otelAnalyticsLogger2 = SponsoredMomentsComponents.instance.getAnalyticsTracker();
                    Analytics.EventNames analytics$EventNames2 = Analytics.EventNames.TABOOLA_NATIVE_AD_ON_CLICK_ERROR;
                    Pair[] pairArr2 = new Pair[3];
                    String errorMessage = e2.getMessage();
                    // A SecurityException with no message is reported under its class name, so the
                    // error attribute is never empty here.
                    pairArr2[0] = new Pair("error", errorMessage == null ? "SecurityException" : errorMessage);
                    String str4 = asset.getName();
                    if (str4 == null) {
                        str4 = "";
                    }
                    pairArr2[1] = new Pair("ad_asset_name", str4);
                    String str5 = asset.getUrl();
                    if (str5 == null) {
                        str5 = "";
                    }
                    pairArr2[2] = new Pair("ad_asset_url", str5);
                    otelAnalyticsLogger2.logTelemetryEvent(analytics$EventNames2, MapsKt.mapOf(pairArr2));
                }
                return;
            }
            case 1:
                ha.a((za) this.receiver, (ta) this.firstArg, (ha) this.secondArg, view);
                return;
            case 2:
                ia.c((AppCompatButton) this.receiver, (ia) this.firstArg, (qa.a) this.secondArg, view);
                return;
            case 3:
                kj.b((lj) this.receiver, (fj.a) this.firstArg, (kj) this.secondArg, view);
                return;
            case 4:
                la.A((la) this.receiver, (PurposeCategory) this.firstArg, (Button) this.secondArg, view);
                return;
            default:
                // Reached for variant 5 and for any value not matched above.
                qj.f((qj) this.receiver, (kj.a) this.firstArg, (fj.e) this.secondArg, view);
                return;
        }
    }
}
