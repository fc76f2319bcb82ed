/*
 * Handles the Retrofit response to a recommended-videos request. response() lets the
 * CallbackListener base handle the call first. On an HTTP success it keeps the parsed body and
 * reports latency, status, length and the body's instrument string through instrumentResponse. It
 * then turns the body into SapiMediaItem objects relative to the original media item, logs invalid
 * ones and hands the list to the MediaItemResponseListener. A failed response is only
 * instrumented, with a null instrument string, and this method passes no items to the listener.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendedMediaItemsCallbackListener extends CallbackListener<NCPRecommendedVideoResponse> {

    /**
     * Last successful body, readable by tests; a failed response does not clear it.
     */
    @VisibleForTesting
    NCPRecommendedVideoResponse mRecommendedMediaItemResponse;

    public RecommendedMediaItemsCallbackListener(final SapiMediaItem originalMediaIem,
                                                 final VideoAPITelemetryListener videoAPITelemetryListener,
                                                 final MediaItemResponseListener mediaItemResponseListener,
                                                 final String requestType) {
        super(originalMediaIem, videoAPITelemetryListener, mediaItemResponseListener, requestType);
    }

    @Override
    public void response(final Call<NCPRecommendedVideoResponse> call,
                         final Response<NCPRecommendedVideoResponse> response) {
        super.response(call, response);
        if (response.isSuccessful()) {
            mRecommendedMediaItemResponse = response.body();
            instrumentResponse(getLatency(), getStatusCode(), getResponseLength(),
                    mRecommendedMediaItemResponse.getInstrumentString());
            final List<SapiMediaItem> response1 =
                    mRecommendedMediaItemResponse.getRelatedVideosList(getMediaItem());
            logInvalidSapiMediaItemsFromList(response1);
            getMediaItemResponseListener().onMediaItemsAvailable(response1);
        } else {
            instrumentResponse(getLatency(), getStatusCode(), getResponseLength(), null);
        }
    }
}
