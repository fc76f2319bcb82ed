/*
 * Abstract carousel tile: a FrameLayout whose inflated children (cover image, details container,
 * title) are looked up in onFinishInflate, filled by bind from a StreamItem, and wired to an
 * ItemActionHandler for clicks and impressions. The cover image has a zoom animation to 1.1x on
 * both axes, exposed as the public animatorSet; detaching pauses it, and bind resumes a paused one
 * unless the image already sits at full scale. onFinishInflate must run before bind, the animator
 * steps of resetAnimation, isScaledUp or detaching, since they use the views and animator it
 * creates.
 */
package com.yahoo.doubleplay.common.ui.carousel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.common.ui.ImageRequestOptions;
import com.yahoo.doubleplay.stream.presentation.model.StreamItems.StreamItem;
import com.yahoo.doubleplay.stream.presentation.model.StreamItems.TitledItem;
import com.yahoo.doubleplay.stream.presentation.model.action.ItemActionHandler;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;

public abstract class CarouselItemView extends FrameLayout implements Bindable<ItemActionHandler> {
    @SuppressWarnings("unused")
    private static final String TAG = "CarouselItemView";

    public static final Interpolator interpolator = new DecelerateInterpolator();

    private ImageView imageView;
    private ViewGroup detailsContainer;
    protected TextView titleView;
    /**
     * Plays the X and Y scale animators together; built in onFinishInflate, so it is null until
     * inflation completes.
     */
    public AnimatorSet animatorSet;

    /**
     * -1 marks an unbound view; reportImpression skips reporting while it stays negative.
     */
    protected int position = -1;
    /**
     * Never null: starts as NONE and setActionHandler maps null back to NONE, so click and
     * impression calls need no null check.
     */
    protected ItemActionHandler actionHandler = ItemActionHandler.NONE;
    protected String itemId;

    public CarouselItemView(Context context) {
        super(context);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CarouselItemView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void reportImpression() {
        // Only reports once bind has set a position of zero or more.
        if (position >= 0) {
            actionHandler.reportImpression(itemId, position);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = findViewById(DoublePlayResources.IdResources.carousel_item_image);
        detailsContainer = findViewById(DoublePlayResources.IdResources.carousel_item_details_container);
        titleView = findViewById(DoublePlayResources.IdResources.carousel_item_title);

        // The click reads itemId and position at click time, so after a rebind the new item is
        // reported.
        setOnClickListener(this::onItemClick);

        // Scales from 1 to 1.1 on both axes; isScaledUp compares against the same 1.1f end value,
        // so change both together.
        ObjectAnimator animX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.1f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animX, animY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pausing rather than cancelling keeps the current scale and progress, so bind can resume
        // from there after reattachment.
        if (animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    public void bind(StreamItem item, final int position) {
        itemId = item.getItemId();
        this.position = position;
        setCoverImage(item);
        setTitle(item);

        // Resumes only a paused animation whose image has not reached 1.1 on both axes; an image
        // already at full scale is left as is.
        if (animatorSet.isPaused() && !isScaledUp()) {
            animatorSet.resume();
        }
    }

    @Override
    public void setActionHandler(ItemActionHandler actionHandler) {
        this.actionHandler = actionHandler != null ? actionHandler : ItemActionHandler.NONE;
    }

    public final void resetAnimation() {
        // Returns early when called before inflation, when the views and animator do not exist
        // yet.
        if (imageView == null) {
            return;
        }

        // Cancel stops the animators but leaves the image at its current scale, so both axes are
        // then forced back to 1.
        animatorSet.cancel();
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
    }

    protected static String extractTitle(StreamItem item) {
        // Only a TitledItem carries a title; any other item gives an empty string, which setTitle
        // hides.
        return (item instanceof TitledItem) ? ((TitledItem) item).getTitle() : "";
    }

    private void setCoverImage(StreamItem item) {
        String imageUrl = item.getImageUrl();
        // A null or empty URL hides the image entirely instead of showing the placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageRequestOptions.Params options = new ImageRequestOptions.Params();
            options.placeholderResId = DoublePlayResources.DrawableIds.media_default_background;
            ImageLoader.load(imageView, imageUrl, options);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    private void setTitle(StreamItem item) {
        String text = extractTitle(item);
        boolean visible = !TextUtils.isEmpty(text);
        // Text is set even when empty so a reused view drops the previous item's title.
        titleView.setText(text);
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void onItemClick(View v) {
        actionHandler.onItemClick(itemId, position);
    }

    public final boolean isScaledUp() {
        // Exact float equality: true only when both scales equal the animator's end value 1.1f, as
        // after it ran to completion; a mid-animation value such as 1.05 gives false.
        return imageView.getScaleX() == 1.1f && imageView.getScaleY() == 1.1f;
    }
}
