/*
 * Receives SAPI video responses and failures and turns them into instrumentation reports.
 * response() reads the status code and the Content-Length and Latency headers into fields, which
 * subclasses read back through getters when they call instrumentResponse(). failure() reports only
 * UnsupportedEncodingException and JsonSyntaxException, each as an error code followed by an
 * instrumentation call. The instrumentation listener is held weakly, so a report is skipped once
 * the listener has been collected. Location, uuids, the response listener and the SDK config are
 * only stored for subclasses and callers.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import android.location.Location;

import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider;
import com.google.gson.JsonSyntaxException;
import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.network.NetworkInstrumentationListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import logging.CastLogger;

@Deprecated
public class SapiCallbackListener<T> extends RetrofitCallback<T> {
    private static final String TAG = SapiCallbackListener.class.getSimpleName();

    private final Location mLocation;
    private final CookieHeaderProvider mVideoSdkOptions;
    private List<String> mUuids;
    private final VideoResponseListener mVideoResponseListener;
    /**
     * Weak, so this callback does not keep the listener alive while a request is in flight; each
     * use checks get() for null.
     */
    private WeakReference<NetworkInstrumentationListener> mNetworkInstrumentationListenerRef;
    private String mUrl;
    /**
     * These three are filled only by response(); until then latency and status code are 0 and the
     * length is null, which is what failure() ends up reporting.
     */
    private long mLatency;
    private String mResponseLength;
    private int mStatusCode;

    public SapiCallbackListener(List<String> uuids, Location location,
            VideoResponseListener videoResponseListener,
            NetworkInstrumentationListener networkInstrumentationListener, String url) {
        mLocation = location;
        // Read from the SDK singleton at construction, so later config changes are not seen by
        // this instance.
        mVideoSdkOptions = YVideoSdk.getInstance().getConfig();
        mUuids = uuids;
        mVideoResponseListener = videoResponseListener;
        mNetworkInstrumentationListenerRef = new WeakReference<>(networkInstrumentationListener);
        mUrl = url;
    }

    /**
     * For a response not tied to one video; the listener receives null as the video.
     */
    public void instrumentResponse(long latency, int statusCode, String length, String inst) {
        NetworkInstrumentationListener listener = mNetworkInstrumentationListenerRef.get();
        if (listener != null) {
            listener.onVideoApiCalled(null, mUrl, latency, statusCode, length, inst);
        }
    }

    public void instrumentResponse(YVideo video, long latency, int statusCode, String length,
            String inst) {
        NetworkInstrumentationListener listener = mNetworkInstrumentationListenerRef.get();
        if (listener != null) {
            listener.onVideoApiCalled(video, mUrl, latency, statusCode, length, inst);
        }
    }

    /**
     * Sends one onVideoApiError per video whose status code is not "100", with the server's code
     * and the video id in the message. For example, videos with codes "100", "400" and "100" give
     * one report. A null or empty list reports nothing.
     */
    public void logInvalidVideosFromList(List<YVideo> videos) {
        if (videos != null && !videos.isEmpty()) {
            for (YVideo v : videos) {
                // If the status code is not 100, we consider this SAPI response invalid
                if (!"100".equals(v.getStatusCode())) {
                    // The listener is looked up again for each invalid video, so reports stop as
                    // soon as it has been collected.
                    NetworkInstrumentationListener listener = getNetworkInstrumentationListener().get();
                    if (listener != null) {
                        String errorMessage = "Sapi returned error for " + v.getId();
                        listener.onVideoApiError(v.getStatusCode(), errorMessage);
                    }
                }
            }
        }
    }

    @Override
    public void failure(Call<T> call, Throwable t) {
        Log.d(TAG, "onFailure call " + call + " throwable: " + t);
        // Only these two failure types are reported; any other throwable is logged at debug level
        // and nothing else.
        if(t instanceof UnsupportedEncodingException) {
            Log.e(TAG, "Encoding unsupported", t);

            NetworkInstrumentationListener listener = getNetworkInstrumentationListener().get();
            if (listener != null) {
                // Code "20" marks an encoding failure; the branch below uses "22" for a JSON parse
                // failure.
                listener.onVideoApiError("20",
                                ErrorCodeUtils.createErrorString(t));
            }
            // Reports status 200 with no length and an empty instrument string, using whatever
            // latency response() last stored, or 0 if it never ran.
            instrumentResponse(mLatency, 200, null, "");
        } else if (t instanceof JsonSyntaxException) {
            CastLogger.instance.logError(TAG, "ERROR parsing JSON", t);

            NetworkInstrumentationListener listener = getNetworkInstrumentationListener().get();
            if (listener != null) {
                listener.onVideoApiError("22",
                                ErrorCodeUtils.createErrorString(t));
            }
            instrumentResponse(mLatency, 200, null, "");
        }
    }

    @Override
    public void response(Call<T> call, Response<T> response) {
        // Runs for every HTTP response, successful or not, so the fields are set before a subclass
        // branches on isSuccessful().
        mStatusCode = response.code();
        // The body length from the Content-Length header; null when the header is absent.
        mResponseLength = response.headers().get("Content-Length");
        String latencyHeader = response.headers().get("Latency");
        // A missing "Latency" header, as this SDK's shared client adds none, becomes -1.
        mLatency = latencyHeader != null ? Long.parseLong(latencyHeader) : -1;
        if (!response.isSuccessful()) {
            // A failed HTTP status is only logged here; no onVideoApiError is sent for it.
            Log.d(TAG, "onResponse response code: " + mStatusCode + " error: " + response.errorBody().toString());
        }
    }

    public long getLatency() {
        return mLatency;
    }

    public String getResponseLength() {
        return mResponseLength;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public List<String> getUuids() {
        return mUuids;
    }

    public WeakReference<NetworkInstrumentationListener> getNetworkInstrumentationListener() {
        return mNetworkInstrumentationListenerRef;
    }

    public VideoResponseListener getVideoResponseListener() {
        return mVideoResponseListener;
    }

    public CookieHeaderProvider getOptions() {
        return mVideoSdkOptions;
    }

    public Location getLocation() {
        return mLocation;
    }
}
