/*
 * Downloads a video's thumbnail image off the main thread and passes the decoded Bitmap to a
 * listener. execute() starts a fresh inner AsyncTask whose background step reads the outer mVideo
 * and mInstrumentationListener, and whose completion step reads the outer mListener. Because Task
 * is an inner class, a listener set after execute() but before the work finishes is still used.
 * Any failure is logged and reported to the instrumentation listener, and the listener then
 * receives null.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.yvideosdk.ExceptionMapper;
import com.yahoo.mobile.client.android.yvideosdk.InstrumentationListener;
import com.yahoo.mobile.client.share.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapFetchTask {
    private static final String TAG = BitmapFetchTask.class.getSimpleName();
    private final YVideo mVideo;
    private BitmapResultListener mListener;
    private InstrumentationListener mInstrumentationListener;

    /**
     * Both listeners start null here, so nothing is told of the result or of errors unless the
     * setters are called first.
     */
    public BitmapFetchTask(YVideo videoToFetch) {
        this(videoToFetch, null, null);
    }

    public BitmapFetchTask(YVideo videoToFetch, BitmapResultListener listener, InstrumentationListener il) {
        mVideo = videoToFetch;
        mListener = listener;
        mInstrumentationListener = il;
    }

    public void setInstrumentationListener(InstrumentationListener il) {
        mInstrumentationListener = il;
    }

    public void setListener(BitmapResultListener l) {
        mListener = l;
    }

    /**
     * Each call builds a new Task, so calling this twice runs two independent downloads and
     * notifies the listener twice.
     */
    public void execute() {
        new Task().execute();
    }

    private class Task extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            String videoImageThumbnailUrl = null;
            if (mVideo != null) {
                videoImageThumbnailUrl = mVideo.getThumbnailUrl();
            }
            Bitmap b = null;
            // A null video or an empty thumbnail URL skips the network entirely, and the task ends
            // with a null Bitmap.
            if (!TextUtils.isEmpty(videoImageThumbnailUrl)) {
                try {
                    URL url = new URL(videoImageThumbnailUrl);
                    InputStream in = url.openConnection().getInputStream();
                    try {
                        // BitmapFactory.decodeStream returns null for data it cannot decode, so a
                        // successful download can still yield null without any error being
                        // reported.
                        b = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed in finally so the connection is released even when
                        // decoding throws.
                        in.close();
                    }
                } catch (MalformedURLException e) {
                    Logger.d(TAG, "Url was malformed", e);
                    // The error is reported from the background thread, and the same path runs for
                    // IOException below.
                    if (mInstrumentationListener != null) {
                        mInstrumentationListener.onError(1, ExceptionMapper.map(e));
                    }
                } catch (IOException e) {
                    Logger.d(TAG, "IO exception occurred", e);
                    if (mInstrumentationListener != null) {
                        mInstrumentationListener.onError(1, ExceptionMapper.map(e));
                    }
                }
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // This runs on the main thread after doInBackground. result is null for a missing URL,
            // for a failure or for undecodable data, so listeners must handle null.
            if (mListener != null) {
                mListener.onBitmapFetched(result);
            }
        }
    }

    public interface BitmapResultListener {
        void onBitmapFetched(Bitmap b);
    }
}
