/*
 * Shows one photo of a photo set and passes taps on it to a photo set action handler, together
 * with the set and the photo's position. bind loads the photo, and only when the photo has a URL
 * does it store the handler and listener and attach the click listener. The image view must
 * already have been found by onFinishInflate.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.photoset.PhotoSetActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Photo;
import com.yahoo.doubleplay.stream.presentation.model.PhotoSet;
import com.yahoo.doubleplay.stream.presentation.model.PhotoSetItem;

/**
 * Default implementation of a photo set item.
 */
public class DefaultPhotoSetItemView extends FrameLayout {

    private ImageView imageView;

    /**
     * A no-op default, so a tap never reaches a null handler; bind maps null to it.
     */
    private PhotoSetActionHandler actionHandler = PhotoSetActionHandler.NONE;
    private StreamItems.PhotoSetListener listener;

    public DefaultPhotoSetItemView(Context context) {
        super(context);
    }

    public DefaultPhotoSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultPhotoSetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultPhotoSetItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.photo_set_item_image_view);
    }

    public void bind(PhotoSetItem item, PhotoSet photoSet, int position,
                     PhotoSetActionHandler actionHandler, StreamItems.PhotoSetListener listener) {
        Photo photo = item.getPhoto();
        // A missing photo is treated the same as a missing URL.
        String photoUrl = photo != null ? photo.getUrl() : null;
        // With no URL nothing changes, so a reused view keeps its previous image, handler and
        // click listener.
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageLoader.load(imageView, photoUrl);
            this.actionHandler = actionHandler == null ? PhotoSetActionHandler.NONE : actionHandler;
            this.listener = listener;
            imageView.setOnClickListener(PhotoClickLambda.create(this, photoSet, position));
        }
    }

    /**
     * Forwards the set and position captured when bind created the listener; the clicked view is
     * not read.
     */
    final void onItemClicked(PhotoSet photoSet, int position, View view) {
        actionHandler.onPhotoClick(photoSet, position);
    }
}
