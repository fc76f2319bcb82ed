package com.yahoo.mobile.android.photos.sdk.upload;

/**
 * Holds the photo upload that is running, if any, and the callback that is told when the uploads
 * may start.
 */
public class UploadManager {
    private static UploadManager instance;

    private Object activeUpload;
    private YPUploadStarter.UploadCallback uploadCallback;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public synchronized Object getActiveUpload() {
        return activeUpload;
    }

    public synchronized void setActiveUpload(Object upload) {
        activeUpload = upload;
    }

    public synchronized YPUploadStarter.UploadCallback getUploadCallback() {
        return uploadCallback;
    }

    public synchronized void setUploadCallback(YPUploadStarter.UploadCallback callback) {
        uploadCallback = callback;
    }
}
