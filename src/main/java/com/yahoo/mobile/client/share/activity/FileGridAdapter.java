/*
 * Feeds a grid of named entries, with names and paths as parallel lists read at the same index and
 * names setting the count. Each bound cell decodes its thumbnail on the spot. Video mode gives a
 * video frame, image mode a downsampled bitmap, and folders or other modes get no thumbnail.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * The file explorer's grid in image and video modes: each entry shows its name, under a thumbnail
 * of the picture or video when it is a file.
 */
class FileGridAdapter extends BaseAdapter {

    private static final int THUMBNAIL_SIZE = 96;

    private final Context context;
    private final List<String> names;
    private final List<String> paths;
    private final boolean imageMode;
    private final boolean videoMode;

    FileGridAdapter(Context context, List<String> names, List<String> paths, boolean imageMode,
                    boolean videoMode) {
        this.context = context;
        this.names = names;
        this.paths = paths;
        this.imageMode = imageMode;
        this.videoMode = videoMode;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(names.get(position));
        Bitmap thumbnail = thumbnail(paths.get(position));
        // Setting a null top drawable clears any thumbnail a recycled cell still carries.
        view.setCompoundDrawablesWithIntrinsicBounds(null,
                thumbnail == null ? null : new BitmapDrawable(context.getResources(), thumbnail), null, null);
        return view;
    }

    private Bitmap thumbnail(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        // Video mode is checked first, so it wins when both flags are set.
        if (videoMode) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        }
        if (!imageMode) {
            return null;
        }
        // This first decode reads only the image size into outWidth and outHeight, allocating no
        // pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more still leaves both sides at least 96. A
        // 1000x800 image goes to 2, 4, then 8 and stops there, since 1000/16 is 62, so it decodes
        // at about 125x100. An unreadable file leaves the sizes at -1, so the loop never runs.
        while (bounds.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
