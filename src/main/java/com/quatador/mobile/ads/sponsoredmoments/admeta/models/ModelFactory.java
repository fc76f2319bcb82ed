package com.quatador.mobile.ads.sponsoredmoments.admeta.models;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiBeaconSerializer;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiImageSizeSerializer;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponseSerializer;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacement;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiThumbnailSerializer;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaRecommendationSerializer;
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfigSerializer;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfigSerializer;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.SizeSerializer;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaNativeAdView;
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager;
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdSerializer;
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentSerializer;

import java.lang.ref.Reference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import kotlinx.serialization.internal.c;
import kotlinx.serialization.internal.e0;
import kotlinx.serialization.internal.e1;
import kotlinx.serialization.internal.q;
import kotlinx.serialization.internal.z;

/**
 * A single Function0 covers many lazily built values, chosen by caseIndex. Most cases return list
 * serializers that wrap an element serializer.
 */
public final class ModelFactory implements Function0<Object> {
    public final int caseIndex;

    public ModelFactory(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Callers depend on each index meaning the same thing. Renumbering a case changes what
        // every existing caller receives.
        switch (caseIndex) {
            case 0: return RemoteConfigAdBlockList.spaceIdsSerializer();
            case 1: return new c(e1.a, 0);
            case 2: return new c(TaboolaApiThumbnailSerializer.INSTANCE, 0);
            case 3: return new c(TaboolaApiBeaconSerializer.INSTANCE, 0);
            case 4: return new c(TaboolaApiImageSizeSerializer.INSTANCE, 0);
            case 5: return new c(TaboolaRecommendationSerializer.INSTANCE, 0);
            case 6: return new c(TaboolaApiPlacement.Companion.serializer(), 0);
            case 7: return new c(TaboolaApiPlacementResponseSerializer.INSTANCE, 0);
            case 8: return new c(e1.a, 0);
            case 9: return new c(AdPlacementConfigSerializer.instance, 0);
            case 10: return new c(e0.a, 0);
            case 11: return new c(e0.a, 0);
            case 12: return new c(AdUnitConfigSerializer.INSTANCE, 0);
            case 13: return new c(q.a, 0);
            case 14: return new c(SizeSerializer.INSTANCE, 0);
            case 15: return new c(q.a, 0);
            case 16: return new c(e0.a, 0);
            case 17: return new c(q.a, 0);
            case 18: return new c(SizeSerializer.INSTANCE, 0);
            // Each call draws a fresh value in [0.0, 1.0), so the result is not stable across
            // calls.
            case 19: return Double.valueOf(Random.Default.nextDouble());
            case 20: Log.d(TaboolaNativeAdView.TAG, "Successfully loaded image.");
                return Unit.INSTANCE;
            case 21: Log.e(TaboolaNativeAdView.TAG, "Failing loaded image.");
                return Unit.INSTANCE;
            case 22: Log.d(TaboolaNativeAdView.TAG, "Successfully loaded image.");
                return Unit.INSTANCE;
            case 23: Log.e(TaboolaNativeAdView.TAG, "Failing loaded image.");
                return Unit.INSTANCE;
            // The user agent is resolved in order: the WebView default for the held context, then
            // the http.agent system property, then "" as a last resort.
            case 24: String ua = "";
                String property;
                try {
                    Reference contextRef = AxidManager.instance.contextRef;
                    Context context;
                    // AxidManager keeps only a weak context reference, so the context may be unset
                    // or already collected.
                    if (contextRef != null) {
                        context = (Context) contextRef.get();
                    } else {
                        context = null;
                    }

                    if (context != null) {
                        String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                        if (defaultUserAgent != null) {
                            return defaultUserAgent;
                        }
                    }

                    property = System.getProperty("http.agent");
                    if (property == null) {
                        return ua;
                    }
                } catch (Exception source) {
                    Log.d("r0", "Failed to get default user agent", source);
                    property = System.getProperty("http.agent");
                    if (property == null) {
                        return ua;
                    }
                }

                ua = property;
                return ua;
            // This case returns a nullable wrapper around the ConnectId serializer. The e1 local
            // is never used.
            case 25:
                e1 serializer4 = e1.a;
                return new z(ConnectIdSerializer.INSTANCE);
            case 26: return new c(LiveIntentSerializer.INSTANCE, 0);
            case 27: return new c(LiveIntentSerializer.INSTANCE, 0);
            case 28: return new c(e1.a, 0);
            // Case 29 and any unknown index fall back to a list serializer built on the e1 element
            // serializer.
            default: return new c(e1.a, 0);
        }
    }
}
