/*
 * Retrofit callback base that passes replies and failures on to the package-private response and
 * failure hooks, and drops any reply once a failure has marked the call cancelled.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import com.yahoo.mobile.client.share.logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {
  private static final String TAG = RetrofitCallback.class.getSimpleName();

  private boolean cancelled;

  @Override
  public final void onResponse(Call<T> call, Response<T> response) {
    if (!cancelled) {
      response(call, response);
    } else {
      Logger.e(TAG, "onResponse called after response cancelled");
    }
  }

  @Override
  public final void onFailure(Call<T> call, Throwable throwable) {
    // Only a failure sets the flag, taken from Retrofit's own cancelled state, so replies that
    // arrive after a cancel are ignored.
    cancelled = call.isCanceled();
    failure(call, throwable);
  }

  abstract void response(Call<T> call, Response<T> response);
  abstract void failure(Call<T> call, Throwable throwable);
}
