/*
 * Produces one object per call, chosen by a case index fixed at construction: most cases build a
 * kotlinx.serialization list serializer over some element serializer, while a few return a random
 * double, log an image load result or resolve a user agent string. The list cases build a new
 * serializer on every call, so two factories whose indexes map to the same element type still hand
 * out separate instances. Behaviour depends only on caseIndex, so renumbering a case changes what
 * every factory built with that number returns.
 */
package com.quatador.mobile.ads.sponsoredmoments.admeta.models;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiBeacon;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiImageSizeSerializer;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiMobileData;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacement;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiThumbnailSerializer;
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig.Size;
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView;
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager;
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdSerializer;
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentId;

import java.lang.ref.Reference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class ModelFactory implements Function0<Object> {
    /**
     * Set once in the constructor; any value outside 0 to 28 reaches the default branch.
     */
    public final int caseIndex;

    public ModelFactory(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            // The only case that delegates to another factory method rather than building its
            // serializer here.
            case 0: return RemoteConfigAdBlockList.spaceIdsSerializer();
            // Several indexes yield the same shape: 1, 8, 28 and the default give a string list,
            // 10, 11 and 16 an int list, 13, 15 and 17 a double list, 14 and 18 a Size list, and
            // 26 and 27 a LiveIntentId list.
            case 1: return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 2: return new ArrayListSerializer(TaboolaApiThumbnailSerializer.INSTANCE);
            case 3: return new ArrayListSerializer(TaboolaApiBeacon.Companion.serializer());
            case 4: return new ArrayListSerializer(TaboolaApiImageSizeSerializer.INSTANCE);
            case 5: return new ArrayListSerializer(TaboolaApiMobileData.Companion.serializer());
            case 6: return new ArrayListSerializer(TaboolaApiPlacement.Companion.serializer());
            case 7: return new ArrayListSerializer(TaboolaApiPlacementResponse.Companion.serializer());
            case 8: return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 9: return new ArrayListSerializer(AdPlacementConfig.Companion.serializer());
            case 10: return new ArrayListSerializer(IntSerializer.INSTANCE);
            case 11: return new ArrayListSerializer(IntSerializer.INSTANCE);
            case 12: return new ArrayListSerializer(AdUnitConfig.Companion.serializer());
            case 13: return new ArrayListSerializer(DoubleSerializer.INSTANCE);
            case 14: return new ArrayListSerializer(Size.Companion.serializer());
            case 15: return new ArrayListSerializer(DoubleSerializer.INSTANCE);
            case 16: return new ArrayListSerializer(IntSerializer.INSTANCE);
            case 17: return new ArrayListSerializer(DoubleSerializer.INSTANCE);
            case 18: return new ArrayListSerializer(Size.Companion.serializer());
            // Returns a new uniform value in [0, 1) on every call, drawn from Kotlin's shared
            // default generator.
            case 19: return Double.valueOf(Random.Default.nextDouble());
            // Cases 20 to 23 only log, 20 and 22 at debug for success and 21 and 23 at error for
            // failure, and return Unit to fit the Function0 shape.
            case 20: Log.d(SMTaboolaNativeAdView.Companion.getTAG(), "Successfully loaded image.");
                return Unit.INSTANCE;
            case 21: Log.e(SMTaboolaNativeAdView.Companion.getTAG(), "Failing loaded image.");
                return Unit.INSTANCE;
            case 22: Log.d(SMTaboolaNativeAdView.Companion.getTAG(), "Successfully loaded image.");
                return Unit.INSTANCE;
            case 23: Log.e(SMTaboolaNativeAdView.Companion.getTAG(), "Failing loaded image.");
                return Unit.INSTANCE;
            // Resolves a user agent in order: the WebView default for the context held by
            // AxidManager.instance, then the http.agent system property, then an empty string; for
            // example, with the context reference cleared and http.agent unset, the result is
            // empty.
            case 24: String ua = "";
                String property;
                try {
                    Reference contextRef = AxidManager.instance.contextRef;
                    Context context;
                    if (contextRef != null) {
                        context = (Context) contextRef.get();
                    } else {
                        context = null;
                    }

                    // A null context, whether the reference is missing or cleared, skips
                    // WebSettings and goes straight to the system property.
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

                // Reached only when http.agent is set; the property value is returned as it is.
                ua = property;
                return ua;
            // This case returns a nullable wrapper around the ConnectId serializer. The string
            // serializer local is never used.
            case 25:
                StringSerializer serializer4 = StringSerializer.INSTANCE;
                return new NullableSerializer(ConnectIdSerializer.INSTANCE);
            case 26: return new ArrayListSerializer(LiveIntentId.Companion.serializer());
            case 27: return new ArrayListSerializer(LiveIntentId.Companion.serializer());
            case 28: return new ArrayListSerializer(StringSerializer.INSTANCE);
            // Case 29 and any unknown index fall back to a list serializer built on the string element
            // serializer.
            default: return new ArrayListSerializer(StringSerializer.INSTANCE);
        }
    }
}
