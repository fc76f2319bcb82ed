/*
 * Runnable that, when run, builds a PrefetchedAdRefresher from the values it holds and posts it to
 * the container view. The actual refresh therefore happens on a later pass of that view's message
 * queue rather than inside this run call. It only carries state; the refresher does all rendering
 * and result reporting.
 */
package expo.modules.smsdk.bridge;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function1;

public final class PrefetchedAdPoster
implements Runnable {

    public final ViewGroup container;

    public final com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState adData;

    public final com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer adController;

    public final PrefetchCallback listener;

    public final Function1 callback;

    public final Integer slotId;

    public final Function2 resultCallback;

    public final SMAdBridge bridge;

    public final String adId;

    public final String adKey;

    public final String adRef;

    /**
     * The three strings arrive as adId, adKey and adRef and are passed on in that same positional
     * order, so swapping arguments at a call site mixes up the map keys without any error.
     */
    public PrefetchedAdPoster(ViewGroup viewGroup, com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState baseAdState, com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer sponsoredMomentsAdContainer, Function2 resultCallback, SMAdBridge sMAdBridge, PrefetchCallback prefetchCallback, Integer n, String string, String string2, String string3, Function1 function1) {
        this.container = viewGroup;
        this.bridge = sMAdBridge;
        this.adKey = string2;
        this.adController = sponsoredMomentsAdContainer;
        this.adData = baseAdState;
        this.slotId = n;
        this.callback = function1;
        this.listener = prefetchCallback;
        this.adId = string;
        this.resultCallback = resultCallback;
        this.adRef = string3;
    }

    @Override
    public final void run() {
        ViewGroup viewGroup = this.container;
        Runnable runnable = new PrefetchedAdRefresher(viewGroup, this.adData, this.adController, this.resultCallback, this.bridge, this.listener, this.slotId, this.adId, this.adKey, this.adRef, this.callback);
        // View.post queues the refresher on the UI thread's message queue, which defers it even
        // when run is already executing there.
        viewGroup.post(runnable);
    }
}
