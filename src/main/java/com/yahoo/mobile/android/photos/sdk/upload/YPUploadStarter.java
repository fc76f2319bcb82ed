/*
 * Broadcast receiver that, on each broadcast it gets, calls notifyReady on the callback held by
 * the UploadManager singleton; nothing happens while an upload is active or when no callback is
 * set.
 */
package com.yahoo.mobile.android.photos.sdk.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YPUploadStarter extends BroadcastReceiver {

    public static interface UploadCallback {
        void notifyReady();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadManager manager = UploadManager.getInstance();
        // Only notify the registered callback while no upload is active
        if (manager.getActiveUpload() == null) {
            UploadCallback callback = manager.getUploadCallback();
            if (callback != null) {
                callback.notifyReady();
            }
        }
    }
}
