/*
 * Subclasses call response first so status, Content-Length and latency are filled in, then pass
 * them to instrumentResponse with their own message id. failure reports only encoding and JSON
 * parse errors, each with an error code and a timing report, and just logs anything else. The
 * instrumentation listener is held weakly, so each use reads it and checks for null. Per-video
 * status codes are reported through logInvalidVideosFromList.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.location.Location;

import com.google.gson.JsonParseException;
import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo;
import com.yahoo.mobile.client.android.yvideosdk.ExceptionMapper;
import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base for SAPI callbacks: records status, response length and latency, then reports errors and
 * network timing to a weakly held instrumentation listener.
 */
public class SapiCallbackListener<T> extends RetrofitCallback<T> {
    private static final String TAG = SapiCallbackListener.class.getSimpleName();
    private final Location mLocation;
    private final AdDeviceInfo mVideoSdkOptions;
    private List<String> mUuids;
    private final VideoResponseListener mVideoResponseListener;
    private WeakReference<InstrumentationListener> mInstrumentationListenerRef;

    private String mUrl;

    private int mStatusCode;
    private String mResponseLength;
    private long mLatency;

    public SapiCallbackListener(List<String> uuids, Location location, VideoResponseListener responseListener,
                                InstrumentationListener instrumentationListener, String url) {
        mLocation = location;

        // The device info is read from the SdkManager singleton at construction, not passed in, so
        // it reflects the state when the request is built.
        mVideoSdkOptions = SdkManager.getInstance().getAdDeviceInfo();
        mUuids = uuids;
        mVideoResponseListener = responseListener;
        mInstrumentationListenerRef = new WeakReference<>(instrumentationListener);
        mUrl = url;
    }

    @Override
    void response(Call<T> call, Response<T> response) {
        mStatusCode = response.code();
        // The body length from the Content-Length header; null when the header is absent.
        mResponseLength = response.headers().get("Content-Length");
        // Expects the Latency header that VideoHttpInterceptor adds, a decimal count of
        // milliseconds measured around the HTTP call.
        mLatency = Long.parseLong(response.headers().get(VideoHttpInterceptor.LATENCY)) ;

        // An unsuccessful code is only logged here; each subclass decides what to report for it.
        if (!response.isSuccessful()) {
            Logger.e(TAG, "onResponse response code: " + mStatusCode + " error: " + response.errorBody().toString());
        }
    }

    @Override
    void failure(Call<T> call, Throwable throwable) {
        Logger.e(TAG, "onFailure call " + call + " throwable: " + throwable);
        // Any other throwable type, such as an I/O error, is logged above and nothing more is
        // reported.
        if (throwable instanceof UnsupportedEncodingException) {
            Logger.d(TAG, "Encoding unsupported", throwable);
            InstrumentationListener listener = getVideoInstrumentationListener().get();
            if (listener != null) {
                listener.onError(20, ExceptionMapper.toMessage(throwable));
            }
            // mLatency is the value last stored by response, or 0 if there was none; the timing is
            // reported as HTTP 200 with no length and an empty message id.
            instrumentResponse(mLatency, HttpURLConnection.HTTP_OK, null, "");
        } else if (throwable instanceof JsonParseException) {
            // Same handling as the encoding case, but with error code 22.
            Logger.d(TAG, "ERROR parsing JSON", throwable);
            InstrumentationListener listener = getVideoInstrumentationListener().get();
            if (listener != null) {
                listener.onError(22, ExceptionMapper.toMessage(throwable));
            }
            instrumentResponse(mLatency, HttpURLConnection.HTTP_OK, null, "");
        }
    }

    /**
     * A video counts as valid only when its status code is exactly the string "100". Every other
     * video is reported with its status parsed as the integer error code, e.g. status "404" gives
     * onError(404, ...). Null or empty lists return at once.
     */
    protected void logInvalidVideosFromList(List<YVideo> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }

        for (YVideo currVidoeMeta : videos) {
            // The listener is read inside the loop, so once it has been collected the remaining
            // videos are skipped.
            InstrumentationListener listener = mInstrumentationListenerRef.get();
            if (!"100".equals(currVidoeMeta.getStatusCode()) && listener != null) {
                String errorMsg = "Sapi returned error for " + currVidoeMeta.getId();

                listener.onError(Integer.parseInt(currVidoeMeta.getStatusCode()), errorMsg);
            }
        }
    }

    public Location getLocation() {
        return mLocation;
    }

    public AdDeviceInfo getOptions() {
        return mVideoSdkOptions;
    }

    public List<String> getUuids() {
        return mUuids;
    }

    public VideoResponseListener getVideoResponseListener() {
        return mVideoResponseListener;
    }

    public WeakReference<InstrumentationListener> getVideoInstrumentationListener() {
        return mInstrumentationListenerRef;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getResponseLength() {
        return mResponseLength;
    }

    public long getLatency() {
        return mLatency;
    }

    /**
     * Passes on the request URL stored at construction together with the given timing, code,
     * length and message id.
     */
    protected void instrumentResponse(long latency, int rspCode, String rspLen, String msgId) {
        // The reference is read once, so the listener cannot be collected between the check and
        // the call.
        InstrumentationListener listener = mInstrumentationListenerRef.get();
        if (listener != null) {
            listener.onNetworkResponse(mUrl, latency, rspCode, rspLen, msgId);
        }
    }
}
