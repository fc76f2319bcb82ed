/*
 * Wraps Retrofit's callback pair so subclasses implement failure() and response() instead.
 * onFailure records whether the call was cancelled and then always forwards; onResponse forwards
 * only while that flag is unset.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import com.yahoo.mobile.client.share.logging.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public abstract class RetrofitCallback<T> implements Callback<T> {
    private static final String TAG = RetrofitCallback.class.getSimpleName();

    /**
     * Starts false and is written only in onFailure, so a response is delivered unless a failure
     * on a cancelled call was seen first.
     */
    private boolean cancelled;

    public abstract void failure(Call<T> call, Throwable t);
    public abstract void response(Call<T> call, Response<T> response);

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        cancelled = call.isCanceled();
        failure(call, t);
    }

    @Override
    public final void onResponse(Call<T> call, final Response<T> response) {
        if(!cancelled) {
            response(call, response);
        } else {
            Log.d(TAG, "onResponse called after response cancelled");
        }
    }
}
