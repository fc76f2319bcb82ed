/*
 * Wraps an OkHttp response, reading its body text and status code at construction; a null response
 * leaves the text null and the status 404, so isSuccess is false.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.OkHttpUtil;

import okhttp3.Response;

public class YHttpResponse implements HttpResponse {
    public Response mResponse;
    public String mResponseText;
    public int mStatusCode = 404;

    public YHttpResponse(@Nullable Response response) {
        if (response == null) return;
        mResponse = response;
        mResponseText = OkHttpUtil.getResponseBody(response);
        mStatusCode = response.code();
    }

    @Override
    public String getResponseText() {
        return mResponseText;
    }

    @Override
    public boolean isSuccess() {
        // Only exactly 200 counts; e.g. 201 reports failure.
        return mStatusCode == 200;
    }

    @Override
    public String toString() {
        // For a null response this gives "Status Code: 404, Response: null".
        String text = "Status Code: " + mStatusCode;
        text += ", Response: " + mResponseText;
        return text;
    }
}
