/*
 * Wraps one asynchronous fetch of recommended media items through Retrofit. start builds the call
 * from the service, using the network headers and the URL from SapiMediaItemRequest, and keeps it.
 * It then enqueues the call with the base class's response listener, so results arrive through
 * that callback. cancel acts only after start has stored a call; before that it does nothing.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse;

import java.util.Map;

import retrofit2.Call;

public class RecommendedMediaItemsFetchRequest extends SapiMediaItemRequest {
    private static final String TAG = "RecommendedMediaItemsFetchRequest";
    private SapiMediaItemService sapiMediaItemService;
    private Call<NCPRecommendedVideoResponse> recommendedMediaItemsRequest;

    public RecommendedMediaItemsFetchRequest(final SapiMediaItemService sapiMediaItemService,
                                             final String path,
                                             final CallbackListener callbackListener,
                                             final Map<String, String> networkHeaders) {
        super(path, callbackListener, networkHeaders);
        this.sapiMediaItemService = sapiMediaItemService;
    }

    @Override
    public void cancel() {
        if (recommendedMediaItemsRequest != null) {
            recommendedMediaItemsRequest.cancel();
        }

    }

    @Override
    public void start() {
        recommendedMediaItemsRequest = sapiMediaItemService.getRecommendedMediaItems(networkHeaders, getUrl());
        recommendedMediaItemsRequest.enqueue(getResponseListener());
    }

}
