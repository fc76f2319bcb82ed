/*
 * Card showing a storyline's follow state, story count, title and cover image. onFinishInflate
 * injects imageLoader, followService and eventBus, finds the children and installs the follow and
 * click listeners, so the card must be inflated from XML before bind or attachment. Follow toggles
 * go to followService and analytics. FilterChangedEvent posts on the event bus update the button
 * for the matching storyline while the card is attached.
 */
package com.yahoo.doubleplay.view.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.di.component.DoubleplayComponent;
import com.yahoo.doubleplay.io.event.FilterChangedEvent;
import com.yahoo.doubleplay.manager.ArticlePresenter;
import com.yahoo.doubleplay.manager.ViewTracker;
import com.yahoo.doubleplay.model.content.Storyline;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.TextViewUtils;
import com.yahoo.mobile.common.views.FollowButton;
import com.yahoo.mobile.common.views.FollowButtonListener;

import de.greenrobot.event.EventBus;

public class StorylineSlideshowCard extends FrameLayout implements FollowButtonListener {

    private TextView storyCountView;
    private TextView titleView;
    private ImageView coverImage;
    private View coverPlaceholder;
    private FollowButton followButton;
    private ViewGroup contentContainer;

    CommonHelper imageLoader;

    ArticlePresenter followService;

    EventBus eventBus;

    /**
     * Null until bind; the follow callback and the event handler both check this.
     */
    Storyline storyline;
    /**
     * Drawable resource id shown on the placeholder and cover until a real image loads.
     */
    int defaultBackground;

    public StorylineSlideshowCard(Context context) {
        super(context);
    }

    public StorylineSlideshowCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorylineSlideshowCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StorylineSlideshowCard(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * eventBus is injected in onFinishInflate, so attachment must follow inflation. The
     * isRegistered check avoids a second registration when the card is re-attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        DoubleplayComponent dpsdk = ServiceLocator.getComponent(getContext());
        dpsdk.inject(this);

        coverImage = (ImageView) findViewById(IdRes.cover_image);
        coverPlaceholder = findViewById(IdRes.cover_image_placeholder);
        followButton = (FollowButton) findViewById(IdRes.follow_btn);
        followButton.setFollowButtonListener(this);
        storyCountView = (TextView) findViewById(IdRes.story_count);
        titleView = (TextView) findViewById(IdRes.story_title);
        contentContainer = (ViewGroup) findViewById(IdRes.content_container);
        defaultBackground = DrawableRes2.storyline_default_bg;
        setOnClickListener(new StorylineCardClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    /**
     * Only acts once a storyline is bound and both its id and title are non-empty.
     */
    @Override
    public void onFollowStateChanged(boolean followButtonState) {
        if (storyline != null) {
            String id = storyline.getId();
            String title = storyline.getTitle();
            if (StringUtils.isNotEmpty((CharSequence) id) && StringUtils.isNotEmpty((CharSequence) title)) {
                followService.setFollowing(id, title, followButtonState);
                AnalyticsTracker.logStorylineFollow(id, title, followButtonState);
            }
        }
    }

    /**
     * Keeps the storyline returned by ViewTracker.resolve, not the argument itself.
     */
    public void bind(@NonNull Storyline storyline) {
        this.storyline = ViewTracker.resolve(storyline);
        followButton.setFollowState(this.storyline.isFollowing());
        TextViewUtils.setStoryCount(storyCountView, getResources(), this.storyline.getTotalCount());
        TextViewUtils.setText(titleView, this.storyline.getTitle());
        // Cancelling first keeps an earlier load for a recycled card from landing on this one.
        imageLoader.cancelLoad(coverImage);
        coverPlaceholder.setBackgroundResource(defaultBackground);
        coverImage.setImageResource(defaultBackground);
        String url = this.storyline.getImageUrl();
        // With an image URL, the gradient background is applied and the image loads over the
        // placeholder. An empty URL clears the container background to 0 and leaves the default
        // drawable on the cover.
        if (StringUtils.isNotEmpty((CharSequence) url)) {
            contentContainer.setBackgroundResource(DrawableRes2.storyline_slideshow_card_gradient);
            imageLoader.loadImage(url, coverImage, coverPlaceholder);
            coverImage.setVisibility(VISIBLE);
        } else {
            contentContainer.setBackgroundResource(0);
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread. Only an event whose storyline id equals
     * the bound one changes the button.
     */
    public void onEventMainThread(FilterChangedEvent e) {
        if (storyline != null && followButton != null && storyline.getId().equals(e.getStorylineId())) {
            followButton.setFollowState(e.isFollowing());
        }
    }
}
