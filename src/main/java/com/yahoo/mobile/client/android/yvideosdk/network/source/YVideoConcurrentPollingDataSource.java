package com.yahoo.mobile.client.android.yvideosdk.network.source;

import com.google.android.play.core.assetpacks.y0_2;
import com.google.gson.Gson;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YViewCountService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import concurrency.Handlers;
import concurrency.SafeRunnable;

/**
 * Polling based {@link DataSource} that queries the number of concurrent viewers
 * of a video. Once started, it keeps polling until the source is {@link #stop() stopped}.
 *
 * This data source pushes updates through {@link #onNext(Object)}.
 */
public class YVideoConcurrentPollingDataSource extends DataSource<Long> {
    /**
     * Delay between polls once a successful response has been delivered; 15 * 1000 = 15000 ms.
     */
    private final static long REQUERY_DELAY = 15 * 1000; // 15s
    private final YViewCountService viewCountService;
    private final SafeRunnable queryConcurrentViewers;
    /**
     * Holds the latest in-flight request so stop() can cancel it; replaced on every poll.
     */
    private Call<YViewCountService.ViewerCounts> concurrentViewers;

    /**
     * Instantiates a {@link YVideoConcurrentPollingDataSource} instance.
     *
     * @param videoId The video id to query.
     */
    public YVideoConcurrentPollingDataSource(String videoId) {
        this(YVideoSdk.getInstance().component(), videoId);
    }

    /**
     * Instantiates a {@link YVideoConcurrentPollingDataSource} instance with an
     * explicit {@link YVideoSdkComponent}.
     *
     * @param component The dependency provider component.
     * @param videoId The video id to query.
     */
    public YVideoConcurrentPollingDataSource(YVideoSdkComponent component, final String videoId) {
        final String serviceEndpoint = component.getFeatureManager().featureConfig.getServiceEndpoint();
        this.viewCountService = new Retrofit.Builder()
                .baseUrl(serviceEndpoint)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(SapiOkHttp.getInstance().getClient())
                .build()
                .create(YViewCountService.class);

        // Built once so the same instance is both posted and passed to removeCallbacks, which
        // matches by identity.
        queryConcurrentViewers = new SafeRunnable() {
            @Override
            public void safeRun() {
                // Cancels the previous call and any pending repost before issuing a new one, so at
                // most one request and one scheduled poll exist at a time.
                stop();
                concurrentViewers = viewCountService.getConcurrentViewers(videoId);
                concurrentViewers.enqueue(new Callback<YViewCountService.ViewerCounts>() {
                    @Override
                    public void onResponse(Call<YViewCountService.ViewerCounts> call,
                                           Response<YViewCountService.ViewerCounts> response) {
                        // A non-2xx response reports an error and ends polling; no further query
                        // is scheduled.
                        if (!response.isSuccessful()) {
                            onError(new RuntimeException("Unable to query server for: " + videoId));
                            return;
                        }
                        YViewCountService.ViewerCounts viewerCounts = response.body();
                        Long viewerCount = viewerCounts.getViewerCount();
                        onNext(viewerCount);
                        // Polling continues only from a successful response, so each poll is
                        // queued 15 s after the previous answer rather than on a fixed clock.
                        queryViewCount(REQUERY_DELAY); // Trigger another query
                    }

                    // Network failures also end polling; start() must be called again to resume.
                    @Override
                    public void onFailure(Call<YViewCountService.ViewerCounts> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        onError(new RuntimeException(t));
                    }
                });
            }
        };
    }

    @Override
    public void start() {
        // A delay of zero posts at once instead of scheduling on the delay path.
        queryViewCount(0); // Trigger initial query
    }

    @Override
    public void stop() {
        // Before the first query there is nothing to cancel, but the pending runnable is still
        // removed.
        if (concurrentViewers != null) {
            concurrentViewers.cancel();
        }
        Handlers.mainHandler.removeCallbacks(queryConcurrentViewers);
    }

    private void queryViewCount(long delayMs) {
        // The runnable is assigned in the constructor, so this only returns early if called before
        // construction finishes.
        if (queryConcurrentViewers == null) {
            return;
        }

        if (delayMs == 0) {
            Handlers.post(queryConcurrentViewers);
        } else {
            // schedule the query on the main handler after the delay
            y0_2.l(Handlers.mainHandler, queryConcurrentViewers, delayMs);
        }
    }
}
