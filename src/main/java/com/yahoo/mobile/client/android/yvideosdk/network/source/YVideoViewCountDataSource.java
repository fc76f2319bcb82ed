package com.yahoo.mobile.client.android.yvideosdk.network.source;

import config.VideoSdkOptions;

import com.google.gson.Gson;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YViewCountService;

import locale.LocaleHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One-time {@link DataSource} that queries the view count of a single video. The
 * query is executed asynchronously when the source is started.
 *
 * This data source pushes updates through {@link #onNext(Object)}.
 */
public class YVideoViewCountDataSource extends DataSource<Long> {
    private final YViewCountService viewCountService;
    private final String videoId;
    private final String devType;
    private final String region;
    private final String language;
    /**
     * Set on start(); stop() before start() is a no-op.
     */
    private Call<YViewCountService.ViewCount> video;

    /**
     * Instantiates a {@link YVideoViewCountDataSource} instance.
     * @param videoId The video id to query.
     */
    public YVideoViewCountDataSource(String videoId) {
        this(YVideoSdk.getInstance().component(), videoId);
    }

    /**
     * Instantiates a {@link YVideoViewCountDataSource} instance with an explicit
     * {@link YVideoSdkComponent}.
     *
     * @param component The dependency provider component.
     * @param videoId The video id to query.
     */
    public YVideoViewCountDataSource(YVideoSdkComponent component, String videoId) {
        this.videoId = videoId;

        // Device type, region and language are read once here, so later changes to the options or
        // locale do not affect this source.
        final VideoSdkOptions sdkOptions = component.getYVideoSdkOptions();
        final String serviceEndpoint = component.getFeatureManager().featureConfig.getServiceEndpoint();
        this.devType = sdkOptions.devType;
        this.region = sdkOptions.region;
        this.language = LocaleHelper.getLanguage();
        this.viewCountService = new Retrofit.Builder()
                .baseUrl(serviceEndpoint)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(SapiOkHttp.getInstance().getClient())
                .build()
                .create(YViewCountService.class);
    }

    /**
     * Issues a single request; unlike the polling source nothing is rescheduled after a response.
     */
    @Override
    public void start() {
        // Trigger initial query
        video = viewCountService.getViewCount(videoId, devType, region, language);
        video.enqueue(new Callback<YViewCountService.ViewCount>() {
            @Override
            public void onResponse(Call<YViewCountService.ViewCount> call,
                                   Response<YViewCountService.ViewCount> response) {
                // A non-2xx response becomes an error without the video id in the message.
                if (!response.isSuccessful()) {
                    onError(new RuntimeException("Unable to query server"));
                    return;
                }
                YViewCountService.ViewCount viewCount = response.body();
                // Unboxed to a primitive long before being passed to onNext.
                long viewerCount = viewCount.getViewCount();
                onNext(viewerCount);
            }

            @Override
            public void onFailure(Call<YViewCountService.ViewCount> call, Throwable t) {
                onError(new RuntimeException(t));
            }
        });
    }

    @Override
    public void stop() {
        // Cancelling only stops an outstanding request; a response already delivered is not
        // retracted.
        if (video != null) {
            video.cancel();
        }
    }
}
