/*
 * A single carousel page. bind casts the item to TrendingPostModel and stores its id and position,
 * then fills the cover image, title, footer and breaking-news tag. Clicks on the page and in the
 * footer are forwarded to the current ItemActionHandler. onFinishInflate builds a zoom AnimatorSet
 * that scales the cover image from 1 to 1.3 on both axes. CarouselView sets the set's duration and
 * starts it, while this view pauses it on detach, resumes it on the next bind and resets it
 * through resetAnimation. Inflation must finish before bind, because bind uses the children found
 * in onFinishInflate.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.ImageRequestOptions;
import com.yahoo.doubleplay.common.util.CoverImages;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;
import com.yahoo.doubleplay.stream.presentation.contract.carousel.ItemActionHandler;
import com.yahoo.doubleplay.stream.presentation.contract.footer.ItemActionListener;
import com.yahoo.doubleplay.stream.presentation.model.ExtendedStreamItem;
import com.yahoo.doubleplay.stream.presentation.model.ImageInfo;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;

import java.util.concurrent.TimeUnit;

public class CarouselItemView extends FrameLayout implements Bindable<ItemActionHandler>, ActionHandlerHolder {

    /**
     * CarouselView reads this field when it reports an item as shown. It is never null, because
     * setActionHandler swaps null for NO_OP.
     */
    ItemActionHandler actionHandler = ItemActionHandler.NO_OP;
    String itemId;
    /**
     * Stays -1 until the first bind. CarouselView calls onItemShown only when this is 0 or more.
     */
    int position = -1;
    /**
     * Built in onFinishInflate and null before it. CarouselView sets its duration and interpolator
     * before starting it.
     */
    public AnimatorSet animatorSet;
    static final Interpolator interpolator = new DecelerateInterpolator();
    private ImageView coverImage;
    private TextView titleView;
    private DefaultFooterView footerView;
    private TextView breakingNewsTag;

    public CarouselItemView(Context context) {
        super(context);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CarouselItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (ImageView) findViewById(R.id.carousel_item_image);
        titleView = (TextView) findViewById(R.id.carousel_item_title);
        footerView = (DefaultFooterView) findViewById(R.id.carousel_item_footer_view);
        footerView.setFooterStyle(2);
        breakingNewsTag = (TextView) findViewById(R.id.breaking_news_tag);

        com.b.a.b.a_2.a(this).e(500L, TimeUnit.MILLISECONDS).d(v -> onItemClicked(v));

        // Each callback reads the actionHandler field at click time, so a handler set after
        // inflation still receives footer clicks.
        footerView.setActionHandler(new ItemActionListener() {
            @Override
            public void onCommentsClicked(String permalink) {
                actionHandler.onCommentsClicked(permalink);
            }

            @Override
            public void onShareClicked(String permalink) {
                actionHandler.onShareClicked(permalink);
            }

            @Override
            public void onVibeClicked(String permalink) {
                actionHandler.onVibeClicked(permalink);
            }

            @Override
            public void onOverflowClicked(String permalink) {
                actionHandler.onOverflowClicked(permalink);
            }

            @Override
            public void onFollowVibeClicked(String permalink, String referringVibeId, boolean followed) {
                actionHandler.onFollowVibeClicked(permalink, referringVibeId, followed);
            }

            @Override
            public void onFollowVibeChanged(String permalink, String referringVibeId, boolean followed) {
            }
        });

        // Both axes zoom together from 1 to 1.3, and isScaledUp checks for exactly this end value.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(coverImage, "scaleX", 1f, 1.3f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(coverImage, "scaleY", 1f, 1.3f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animScaleX, animScaleY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing rather than cancelling keeps the current scale, so bind can resume the zoom when
        // the view is bound again.
        if (animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    @Override
    public void setActionHandler(ItemActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? ItemActionHandler.NO_OP : actionHandler;
    }

    public final void resetAnimation() {
        // Before inflation neither the children nor animatorSet exist, so there is nothing to
        // reset.
        if (coverImage == null) {
            return;
        }
        // Cancelling leaves the scale wherever the zoom stopped, so both axes are set back to 1
        // explicitly.
        animatorSet.cancel();
        coverImage.setScaleX(1f);
        coverImage.setScaleY(1f);
    }

    @Override
    public final void bind(Object item, int position) {
        // Any item of another type fails here with ClassCastException, and the breaking-news check
        // below also requires an ExtendedStreamItem.
        TrendingPostModel postModel = (TrendingPostModel) item;
        itemId = postModel.getItemId();
        this.position = position;
        setCoverImage(postModel);
        setTitle(postModel);
        setFooter(postModel);
        if (((ExtendedStreamItem) postModel).isBreakingNews()) {
            breakingNewsTag.setVisibility(View.VISIBLE);
        } else {
            breakingNewsTag.setVisibility(View.GONE);
        }

        // Resume a paused zoom animation unless the image is already fully zoomed.
        if (animatorSet.isPaused() && !isScaledUp()) {
            animatorSet.resume();
        }
    }

    private void setCoverImage(TrendingPostModel item) {
        // Starts from the CoverImages URL and prefers the ImageItem's own cover image when it is
        // non-null.
        String url = CoverImages.getCoverImageUrl(item);
        if (item instanceof StreamItems.ImageItem) {
            ImageInfo imageInfo = ((StreamItems.ImageItem) item).getCoverImage();
            if (imageInfo != null) {
                url = imageInfo.url;
            }
        }
        final String coverImageUrl = url;
        // Posting to the image view defers the load until after bind returns, running it later
        // from the view's message queue.
        coverImage.post(() -> loadCoverImage(coverImageUrl));
    }

    private void loadCoverImage(String coverImageUrl) {
        ImageRequestOptions.Placeholder placeholder = new ImageRequestOptions.Placeholder();
        placeholder.drawableResId = R.drawable.media_default_background;
        ImageLoader.load(coverImage, coverImageUrl, placeholder);
    }

    private void setTitle(TrendingPostModel item) {
        // Items that are not TitledItem get an empty title, and an empty or null title hides the
        // view.
        String title = "";
        if (item instanceof StreamItems.TitledItem) {
            title = ((StreamItems.TitledItem) item).getTitle();
        }

        boolean hasTitle = !TextUtils.isEmpty(title);
        titleView.setText(title);
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
    }

    private void setFooter(TrendingPostModel item) {
        footerView.bindItem(item);
    }

    /**
     * The Void argument carries no data. The id and position reported come from the last bind.
     */
    private void onItemClicked(Void v) {
        actionHandler.onItemClicked(itemId, position);
    }

    /**
     * True only when both scales equal the animation's end value of 1.3, meaning the zoom has
     * completed.
     */
    final boolean isScaledUp() {
        return coverImage.getScaleX() == 1.3f && coverImage.getScaleY() == 1.3f;
    }
}
