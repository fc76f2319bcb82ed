/*
 * Sticky banner for one breaking news item: setBreakingNews stores the item and picks a live
 * coverage, follow or severity-coloured presentation, and show must only be called after it. show
 * slides the banner in and hooks it to the event bus; hide slides it down by its own height, and
 * the animation listener sets the final visibility. While visible, follow and filter events whose
 * id matches the item switch the follow button between its two labels. Collaborators are injected
 * in init before anything else in the view is built.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.AnimRes;
import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.fragment.host.StreamFragmentHost;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.io.event.FilterChangedEvent;
import com.yahoo.doubleplay.io.event.FollowEvent;
import com.yahoo.doubleplay.manager.ArticlePresenter;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.BreakingNewsStatus;
import com.yahoo.doubleplay.model.content.Severity;
import com.yahoo.doubleplay.utils.FollowManager;
import com.yahoo.mobile.common.TaskExecutor;
import com.yahoo.mobile.common.util.StringUtils;
import de.greenrobot.event.EventBus;

public class BreakingNewsStickyView extends RelativeLayout
        implements Animation.AnimationListener {
    private Animation showAnimation;
    private Animation hideAnimation;

    private TextView breakingNewsBodyView;
    TextView followButton;
    private TextView bannerDismissView;

    BreakingNews breakingNews;
    String breakingNewsId;

    boolean isFollowing;
    boolean isAnimating;

    StreamFragmentHost fragmentHost;
    FollowManager appUtils;
    EventBus eventBus;
    ArticlePresenter settings;

    public BreakingNewsStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreakingNewsStickyView(Context context) {
        super(context);
        init();
    }

    public void setBreakingNews(StreamFragmentHost host,
                                BreakingNews newBreakingNews,
                                String newBreakingNewsId) {
        // Every argument is checked before any field changes, so a failed call leaves the previous
        // item in place; an empty id fails too, whatever the message says.
        if (newBreakingNews == null) {
            throw new IllegalStateException("breakingNews item cannot be null.");
        }

        if (StringUtils.isEmpty(newBreakingNewsId)) {
            throw new IllegalStateException("breakingNewsId cannot be null.");
        }

        if (host == null) {
            throw new IllegalStateException("breakingNewsFragmentHost cannot be null");
        }

        breakingNews = newBreakingNews;
        breakingNewsId = newBreakingNewsId;
        fragmentHost = host;

        breakingNewsBodyView.setText(breakingNews.getTitle());

        // Live coverage wins over the follow banner; the follow banner needs follow support
        // enabled and a non-empty timeline title; everything else gets a severity colour with no
        // buttons.
        if (BreakingNewsStatus.LIVE_COVERAGE == breakingNews.getType()) {
            showLiveCoverageBanner();
        } else if (settings.isFollowEnabled() &&
                StringUtils.isNotEmpty(breakingNews.getTimelineTitle())) {
            showFollowBanner();
        } else {
            applyBackground();
        }
    }

    public void hide() {
        // Only a visible banner is animated out; it becomes GONE in onAnimationEnd, not here.
        if (getVisibility() == VISIBLE) {
            startAnimation(hideAnimation);
            eventBus.d(this);
        }
    }

    public void show() {
        // Runs only while not visible or while hiding, so repeated calls neither restart the
        // animation nor register twice.
        if (getVisibility() != VISIBLE || getAnimation() == hideAnimation) {
            // setBreakingNews must run first; the event handlers also read breakingNews while the
            // banner is visible.
            if (breakingNews == null) {
                throw new IllegalStateException("breakingNews item cannot be null.");
            }

            startAnimation(showAnimation);

            if (!eventBus.c(this)) {
                eventBus.b(this);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making the view visible at the start lets the slide-in be drawn.
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Final visibility depends on which animation ended: GONE after hiding, VISIBLE after
        // showing.
        if (animation == hideAnimation) {
            setVisibility(GONE);
        } else if (animation == showAnimation) {
            setVisibility(VISIBLE);
        }

        // Clearing drops the finished animation, so getAnimation no longer equals hideAnimation
        // and the next show call is decided by visibility alone.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //intentional empty implementation
    }

    private void init() {
        // Injection comes first because settings and the event bus are used by later calls.
        ServiceLocator.get(getContext())
                .inject(this);

        Context context = getContext();
        Resources resources = context.getResources();

        // The same pixel height sizes the banner and sets the hide distance, so hiding moves it
        // down by exactly its own height, from a Y offset of 0 to stickyViewMaxHeight.
        final int stickyViewMaxHeight =
                resources.getDimensionPixelSize(DimenRes.breaking_news_sticky_height);

        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                stickyViewMaxHeight));

        // Inflated with this view as root, so the child ids below resolve inside it.
        LayoutInflater.from(context)
                .inflate(LayoutIds.breaking_news_sticky, this, true);

        breakingNewsBodyView = (TextView) findViewById(IdRes.breaking_news_body);
        followButton = (TextView) findViewById(IdRes.follow_btn);
        bannerDismissView = (TextView) findViewById(IdRes.banner_dismiss);

        showAnimation = AnimationUtils.loadAnimation(context,
                AnimRes.slide_in_from_bottom);
        showAnimation.setAnimationListener(this);

        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.ABSOLUTE,
                stickyViewMaxHeight);
        // Runs for the platform's short animation time.
        hideAnimation.setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
        hideAnimation.setAnimationListener(this);
        // With fill enabled and fill-before off, the start transform is not applied before the
        // animation begins.
        hideAnimation.setFillEnabled(true);
        hideAnimation.setFillBefore(false);

        setListeners();
    }

    private void setListeners() {
        // The whole banner and the dismiss text each get their own click listener, both holding
        // this view.
        setOnClickListener(new BannerClickListener(this));

        DismissClickListener listener = new DismissClickListener(this);
        bannerDismissView.setOnClickListener(listener);
    }

    private void applyBackground() {
        Severity severity = breakingNews.getSeverity();

        // A null severity, or any severity other than RED and YELLOW, falls back to the blue
        // background.
        if(severity != null && severity.equals(Severity.RED)){
            setBackgroundResource(DrawableRes2.bg_red_alert);
        } else if(severity != null && severity.equals(Severity.YELLOW)) {
            setBackgroundResource(DrawableRes2.bg_yellow_alert);
        } else {
            setBackgroundResource(DrawableRes2.bg_blue_alert);
        }

        bannerDismissView.setVisibility(GONE);
        followButton.setVisibility(GONE);
    }

    private void showFollowBanner() {
        // The task is handed to TaskExecutor while the follow background and both buttons are set
        // up right away.
        TaskExecutor.execute(new FollowBannerTask(this), new Void[0]);

        setBackgroundResource(DrawableRes2.bg_follow_banner);
        followButton.setVisibility(VISIBLE);
        bannerDismissView.setVisibility(VISIBLE);
    }

    private void showLiveCoverageBanner() {
        final Context context = getContext();
        // Same layout as the follow banner, but with LiveCoverageTask, which also receives the
        // context.
        TaskExecutor.execute(new LiveCoverageTask(this,context), new Void[0]);

        setBackgroundResource(DrawableRes2.bg_follow_banner);
        followButton.setVisibility(VISIBLE);
        bannerDismissView.setVisibility(VISIBLE);
    }

    /**
     * true shows the "following" label, false the "follow" label.
     */
    final void setFollowing(boolean following) {
        if (following) {
            followButton.setText(StringRes.storyline_following);
        } else {
            followButton.setText(StringRes.storyline_follow);
        }
    }

    public void onEventMainThread(FilterChangedEvent event) {
        // Matches on the timeline title, while FollowEvent matches on the uuid. A null title here
        // never matches.
        if (getVisibility() == VISIBLE && breakingNews.getTimelineTitle() != null &&
                breakingNews.getTimelineTitle().equals(event.getId())) {
            setFollowing(event.isFollowing());
        }
    }

    public void onEventMainThread(FollowEvent event) {
        // Only a visible banner reacts, and the event id is compared against the item's uuid.
        if (getVisibility() == VISIBLE &&
                breakingNews.getUuid().equals(event.getId())) {
            setFollowing(event.isFollowing());
            eventBus.g(event);
        }
    }
}
