/*
 * Custom ConstraintLayout for a photo-set card that, once inflated, collects the feature thumbnail
 * and any of four mini thumbnails into an ordered list and finds the read check mark and the
 * numbering label. It attaches a throttled click stream to each collected thumbnail. setReadStatus
 * switches between the check mark and the number depending on whether the post was read. The view
 * fields are assigned only in onFinishInflate, so anything that touches them needs inflation to
 * have finished first.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.doubleplay.common.util.ViewUtils2;
import com.yahoo.doubleplay.stream.presentation.card.photoset.PhotoSetActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem;
import com.yahoo.mobile.client.android.yahoo.R;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class DefaultPhotoSetView extends ConstraintLayout {

    public static final int MAX_VISIBLE_COUNT;

    static {
        MAX_VISIBLE_COUNT = 0;
    }

    /**
     * Starts as the default handler, and both setters turn null into that default, so code reading
     * this field can skip a null check.
     */
    @NonNull
    public PhotoSetActionHandler actionHandler = PhotoSetActionHandler.DEFAULT;

    /**
     * Ordered with the feature thumbnail first, followed by whichever mini thumbnails the layout
     * contains. Positions shift when one is missing: without mini thumbnail 1, mini thumbnail 2
     * sits at index 2.
     */
    public LinkedList<ImageView> thumbnails;

    public FrameLayout seeMoreOverlay;

    public ImageView readCheck;
    public TextView numberingText;

    public DefaultPhotoSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Casts without checking the type, so a non-null argument that is not a PhotoSetActionHandler
     * throws ClassCastException; null goes on to the typed overload and becomes the default.
     */
    public void setActionHandler(@Nullable Object actionHandler) {
        setActionHandler((PhotoSetActionHandler) actionHandler);
    }

    public void setActionHandler(@Nullable PhotoSetActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? PhotoSetActionHandler.DEFAULT : actionHandler;
    }

    /**
     * A numbering of -1 leaves both views exactly as they were. Otherwise numbering 3 on an unread
     * post shows "3" and hides the check, and a read post shows only the check.
     */
    private void setReadStatus(PostStreamItem p) {
        if (p.numbering != -1) {
            if (p.post.isRead) {
                ViewUtils2.setVisible(readCheck, true);
                ViewUtils2.setVisible(numberingText, false);
            } else {
                numberingText.setText(String.valueOf(p.numbering));
                ViewUtils2.setVisible(readCheck, false);
                ViewUtils2.setVisible(numberingText, true);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // ImageView
        ImageView featureThumbnail = (ImageView) findViewById(R.id.photo_set_feature_thumbnail);
        ImageView miniThumbnail0 = (ImageView) findViewById(R.id.photo_set_mini_thumbnail0);
        ImageView miniThumbnail1 = (ImageView) findViewById(R.id.photo_set_mini_thumbnail1);
        ImageView miniThumbnail2 = (ImageView) findViewById(R.id.photo_set_mini_thumbnail2);
        ImageView miniThumbnail3 = (ImageView) findViewById(R.id.photo_set_mini_thumbnail3);
        // TextView
        TextView seeMoreCount = (TextView) findViewById(R.id.photo_set_more_count_overlay);
        // Container
        seeMoreOverlay = (FrameLayout) findViewById(R.id.card_photoset_item_see_more_overlay);

        readCheck = findViewById(R.id.post_read_check);
        numberingText = findViewById(R.id.post_numbering_text);

        // Builds a fresh list on every inflate, so nothing from an earlier inflation carries over.
        thumbnails = new LinkedList<>();
        thumbnails.add(featureThumbnail);
        // The null checks let a layout leave out any of the mini thumbnails.
        if (miniThumbnail0 != null) thumbnails.add(miniThumbnail0);
        if (miniThumbnail1 != null) thumbnails.add(miniThumbnail1);
        if (miniThumbnail2 != null) thumbnails.add(miniThumbnail2);
        if (miniThumbnail3 != null) thumbnails.add(miniThumbnail3);

        // Each thumbnail gets its own subscription and its own throttle window, so quick taps on
        // two different thumbnails are both delivered.
        for (int i = 0; i < thumbnails.size(); i++) {
            // Ignore repeated events on a thumbnail within half a second
            Observable<?> throttleClickObservable =
                    com.jakewharton.rxbinding4.view.a.a(thumbnails.get(i))
                            .throttleFirst(500L, TimeUnit.MILLISECONDS);
            throttleClickObservable.subscribe(new com.yahoo.doubleplay.common.ui.toast.a(this, 6));
        }
    }
}
