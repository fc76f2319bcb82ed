package com.yahoo.mobile.client.share.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Starts the camera for a picture or a video and reads back where the picture went. */
public final class CameraHelper {

    private CameraHelper() {
    }

    public static void takePicture(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** A size or duration of 0 leaves the camera's own limit. */
    public static void recordVideo(Activity activity, int requestCode, long maxSize, int duration) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (maxSize > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxSize);
        }
        if (duration > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picture's URI from the camera's result: its data URI, else the picture that came back in
     * the "data" extra, written to a file of the app's pictures; null when there is neither.
     */
    public static Uri getPictureUri(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get("data");
        if (!(extra instanceof Bitmap)) {
            return null;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
