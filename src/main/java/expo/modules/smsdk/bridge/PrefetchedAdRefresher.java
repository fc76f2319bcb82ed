/*
 * Finishes refreshing a placement with an already fetched ad: it drops the adId's entries from the
 * bridge's placementConfigs and loaderById, renders into the container through
 * SMAdBridge.renderPlacement, lays the view out and reports the outcome. callback receives the
 * outcome through SMAdBridge.boxResult, listener receives the raw value, and statusCallback
 * receives a Boolean flag plus a message. Whatever happens, adRef is removed from activeIds at the
 * end.
 */
package expo.modules.smsdk.bridge;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class PrefetchedAdRefresher
implements Runnable {

    public final ViewGroup container;

    public final com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer adController;

    public final com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState adData;

    public final Integer slotId;

    public final Function1 callback;

    public final PrefetchCallback listener;

    public final Function2 statusCallback;

    public final String adRef;

    public final SMAdBridge bridge;

    public final String adId;

    public PrefetchedAdRefresher(ViewGroup viewGroup, com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState baseAdState, com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer sponsoredMomentsAdContainer, Function2 resultCallback, SMAdBridge sMAdBridge, PrefetchCallback prefetchCallback, Integer n, String string, String string2, String string3, Function1 function1) {
        this.container = viewGroup;
        this.bridge = sMAdBridge;
        this.adId = string;
        this.adController = sponsoredMomentsAdContainer;
        this.adData = baseAdState;
        this.slotId = n;
        this.callback = function1;
        this.listener = prefetchCallback;
        this.statusCallback = resultCallback;
        this.adRef = string3;
    }

    @Override
    public final void run() {
        ViewGroup viewGroup = this.container;
        com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer sponsoredMomentsAdContainer = this.adController;
        com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState baseAdState = this.adData;
        Integer n = this.slotId;
        Function1 function1 = this.callback;
        PrefetchCallback prefetchCallback = this.listener;
        Function2 resultCallback = this.statusCallback;
        String string = this.adRef;
        SMAdBridge sMAdBridge = this.bridge;
        ConcurrentHashMap map = sMAdBridge.placementConfigs;
        ConcurrentHashMap.KeySetView keySetView = sMAdBridge.activeIds;
        String string2 = this.adId;
        // Both entries are removed before rendering, so they are gone even when rendering fails or
        // throws; these maps are keyed by adId, while activeIds is keyed by adRef.
        map.remove(string2);
        sMAdBridge.loaderById.remove(string2);
        try {
            View view = SMAdBridge.renderPlacement(viewGroup, sponsoredMomentsAdContainer, baseAdState, n);
            if (view != null) {
                Pair pair = SMAdBridge.measureAndLayout(viewGroup, view);
                Result.Companion companion = Result.Companion;
                // On success, the delivered value is a Pair of the rendered view and the Pair that
                // measureAndLayout returned for that view in the container.
                Object result = new Pair<>(view, pair);
                if (function1 != null) {
                    function1.invoke(SMAdBridge.boxResult(result));
                }
                if (prefetchCallback != null) {
                    prefetchCallback.deliver(result);
                }
                // statusCallback is invoked without a null check on every path, so it must be
                // non-null, whereas callback and listener are optional.
                resultCallback.invoke(Boolean.TRUE, "Refreshing ad with prefetched Sponsored Moments ad");
            } else {
                // Example: adRef "banner" produces "Ad view is null after refresh with prefetched
                // ad for adRef: banner", which is delivered as a failed Result and sent to
                // statusCallback with FALSE.
                String message = "Ad view is null after refresh with prefetched ad for adRef: " + string;
                Result.Companion companion = Result.Companion;
                Object result = ResultKt.createFailure(new Exception(message));
                if (function1 != null) {
                    function1.invoke(SMAdBridge.boxResult(result));
                }
                if (prefetchCallback != null) {
                    prefetchCallback.deliver(result);
                }
                resultCallback.invoke(Boolean.FALSE, message);
            }
        }
        catch (Exception exception) {
            // An exception thrown by any callback in the try block also lands here, so callback
            // and listener may then receive a second, failed result for the same refresh.
            String message = exception.getMessage();
            // An exception without a message gets a fixed fallback text for statusCallback, while
            // the failed Result still carries the original exception.
            if (message == null) {
                message = "Unknown error during refresh with prefetched ad";
            }
            Result.Companion companion = Result.Companion;
            Object result = ResultKt.createFailure(exception);
            if (function1 != null) {
                function1.invoke(SMAdBridge.boxResult(result));
            }
            if (prefetchCallback != null) {
                prefetchCallback.deliver(result);
            }
            resultCallback.invoke(Boolean.FALSE, message);
        }
        finally {
            // This runs even if a callback in the catch block throws, so adRef never stays in
            // activeIds after this run.
            keySetView.remove(string);
        }
    }
}
