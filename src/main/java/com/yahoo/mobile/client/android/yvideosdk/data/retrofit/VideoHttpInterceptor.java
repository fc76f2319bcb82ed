/*
 * OkHttp interceptor that stamps each request with the User-Agent from FeatureManager. It adds a
 * Latency header to the reply holding the milliseconds the rest of the chain took, which
 * SapiCallbackListener parses.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import android.os.SystemClock;

import com.yahoo.mobile.client.android.yvideosdk.features.FeatureManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class VideoHttpInterceptor implements Interceptor {
  public static final String LATENCY = "Latency";

  private FeatureManager mFeatureManager;

  public VideoHttpInterceptor(FeatureManager featureManager) {
    mFeatureManager = featureManager;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // header replaces any User-Agent already on the request rather than adding a second one.
    Request.Builder builder = chain.request().newBuilder().header("User-Agent", mFeatureManager.getUserAgent());
    Request request = builder.build();

    // elapsedRealtime is monotonic, so wall-clock changes during the call cannot make the latency
    // negative.
    long startTime = SystemClock.elapsedRealtime();
    Response response = chain.proceed(request);
    long latency = SystemClock.elapsedRealtime() - startTime;

    return response.newBuilder().header(LATENCY, Long.toString(latency)).build();
  }
}
