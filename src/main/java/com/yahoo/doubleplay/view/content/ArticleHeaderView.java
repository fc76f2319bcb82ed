/*
 * Article header that shows the title, a category or storyline follow line, source and relative
 * time, a share icon and a comments button. The constructor fetches the ArticlePresenter and looks
 * up the child views; bind fills them from Content and picks one accent color for the category
 * text, divider, comment icon and share icon. The accent is purple when the presenter allows
 * following and comments are enabled, and the category color otherwise. Follow state lives in the
 * following and followText fields, which updateFollowButton turns into a label and icon. After
 * every layout, hideMetaIfLong drops the time when the source text is too wide.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutRes;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.listener.content.ContentHost;
import com.yahoo.doubleplay.locator.ServiceLocator;
import com.yahoo.doubleplay.manager.ArticlePresenter;
import com.yahoo.doubleplay.manager.CommentFormatter;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.settings.UserSettings;
import com.yahoo.mobile.common.util.DateUtils;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.ViewUtils;

public class ArticleHeaderView extends DoubleplayArticleView {

    private static final int LAYOUT_ID = LayoutRes.article_header;
    ArticlePresenter presenter;

    /**
     * A field initializer runs after the superclass constructor, so getResources is usable here.
     */
    private final int purpleColor = getResources().getColor(StreamColorRes.storyline_title_purple);
    TextView titleView;
    private TextView categoryView;
    private TextView sourceView;
    private TextView relativeTimeView;
    private TextView commentsTitleView;
    private ImageView shareIcon;
    private ImageView followIcon;
    private TextView periodView;
    private View titleDivider;
    private ImageView commentsTopIcon;
    private ViewGroup commentsButtonContainer;
    /**
     * Package-visible, like titleView, presenter and shareListener, so other classes in this
     * package can read or change them.
     */
    boolean following;
    private String followText;
    private ViewGroup topLayout;
    ContentHost shareListener;

    public ArticleHeaderView(Context context, final CategoryFilters filters) {
        super(context, filters);
        loadFonts(context);
    }

    /**
     * Inflates the layout and looks up the child views.
     */
    private void loadFonts(Context context) {
        // Fetched before inflation; bind asks it whether storylines can be followed.
        presenter = ServiceLocator.getInstance(context).getArticlePresenter();
        inflate(context, LAYOUT_ID, this);
        titleView = (TextView) findViewById(IdRes.tvTitle);
        // Adds the dimension, in pixels, as extra space between title lines and keeps the
        // multiplier at 1.0.
        titleView.setLineSpacing(getResources()
                .getDimension(DimenRes.content_view_title_line_spacing), 1.0f);
        categoryView = (TextView) findViewById(IdRes.tvCategory);
        sourceView = (TextView) findViewById(IdRes.tvSource);
        relativeTimeView = (TextView) findViewById(IdRes.tvRelativeTime);
        periodView = (TextView) findViewById(IdRes.tvPeriod);
        shareIcon = (ImageView) findViewById(IdRes.ivShareIcon);
        followIcon = (ImageView) findViewById(IdRes.ivFollowIcon);
        titleDivider = findViewById(IdRes.titleDivider);
        commentsButtonContainer = (ViewGroup) findViewById(IdRes.rlCommentsButtonContainer);
        commentsTitleView = (TextView) findViewById(IdRes.tvCommentsTitle);
        commentsTopIcon = (ImageView) findViewById(IdRes.ivCommentsTop);
        topLayout = (ViewGroup) findViewById(IdRes.llArticleTop);
    }


    /**
     * Calls the superclass's bind method, and additionally populates all fields in the article
     * header.
     */
    @Override
    public void bind(final Content content, final int bindingPosition) {
        super.bind(content, bindingPosition);

        // Without an image the top section gets its own margin
        if (StringUtils.isEmpty(content.getMediumVideoUrl())) {
            ((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin = getContext().getResources().getDimensionPixelSize(DimenRes.article_top_margin_without_image);
        }

        // Title
        titleView.setText(StringUtils.nullToEmpty(content.getTitle()));

        // Category

        UserSettings prefs = ServiceLocator.getInstance(getContext()).getUserSettings();
        // Both values are stored before updateFollowButton runs, because it reads these fields
        // rather than the content.
        this.followText = content.getTimelineSubtitle();
        this.following = content.isFollowed();
        // commentsEnabled is inherited; it and presenter.canFollow() must both be true for
        // storyline mode.
        boolean showFollow = presenter.canFollow() && commentsEnabled;
        // In storyline mode the category view shows the timeline subtitle instead of the category
        // name, in purple, and the follow icon is wired to this content.
        if (showFollow) {
            // storylines
            categoryView.setTextColor(purpleColor);
            titleDivider.setBackgroundColor(purpleColor);
            updateFollowButton();
            followIcon.setOnClickListener(new FollowClickListener(this, content));
            followIcon.setVisibility(VISIBLE);
        } else {
            // configure for regular doubleplay
            titleDivider.setBackgroundColor(categoryColor);
            // The user setting can hide the category entirely; otherwise it shows the category
            // name in the category color.
            if (prefs.shouldHideCategory()) {
                categoryView.setVisibility(GONE);

            } else {
                ViewUtils.setTextOrHide(categoryView, this.categoryName);
                categoryView.setTextColor(categoryColor);
            }

        }

        // The comments button is shown only for ready content and hidden otherwise, and its text
        // uses the same accent color as the icons.
        if (content.isReady()) {
            commentsButtonContainer.setVisibility(VISIBLE);
            commentsTitleView.setTextColor(showFollow ? purpleColor : categoryColor);
        } else {
            commentsButtonContainer.setVisibility(GONE);
        }

        // configure go to comments
        setTextDrawableColor(showFollow);
        setShareIconColor(showFollow);

        // Source / Relative Timestamp
        String source = content.getPublisherOrAuthor();
        ViewUtils.setTextOrHide(sourceView, source);
        // The period separating source and time is hidden when there is no source.
        boolean hideDivider = StringUtils.isEmpty(source);
        periodView.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

        String time = null;
        // The time is shown only for a positive timestamp that DateUtils does not count as too
        // old; otherwise null is passed to setTextOrHide.
        if (content.getPublishedAt() > 0 && !DateUtils.isTooOld(content.getPublishedAt())) {
            time = DateUtils.formatRelative(content.getPublishedAt(),
                    getContext());
        }
        ViewUtils.setTextOrHide(relativeTimeView, time);

        // Share button
        shareIcon.setOnClickListener(new ShareClickListener(this, content, bindingPosition));
        String formatCommentCount = CommentFormatter.formatCommentCount(getCommentCount(),
                getResources());
        String label = formatCommentLabel(formatCommentCount, false);
        // formatCommentLabel gets false and the section is SUMMARY here, where the footer passes
        // true and CONTENT.
        bindActionView(commentsButtonContainer, ActionSection.SUMMARY, commentsTitleView, label);
    }

    public void refreshLayoutDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread; RefreshLayoutRunnable runs there after 1000 ms.
        new Handler().postDelayed(new RefreshLayoutRunnable(this), 1000);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, once the divider has a measured width to compare against.
        hideMetaIfLong();
    }

    /**
     * Sets the icon color of the go to comments section by the category color.
     * @param isSLPage - are we populating the comment button for storylines?
     */
    private void setTextDrawableColor(boolean isSLPage) {
        Drawable d = this.getResources().getDrawable(DrawableRes2.icn_comments);
        // mutate keeps the filter off other users of the same drawable resource.
        d.mutate().setColorFilter(isSLPage ? purpleColor : categoryColor,
                PorterDuff.Mode.SRC_IN);
        commentsTopIcon.setImageDrawable(d);
    }

    /**
     * Sets the share icon color by the category color.
     * @param isSLPage - are we populating the share button for storylines?
     */
    private void setShareIconColor(boolean isSLPage) {
        Drawable shareDrawable = getResources().getDrawable(DrawableRes2.icn_share);
        shareDrawable.mutate().setColorFilter(
                isSLPage ? purpleColor : categoryColor,
                        PorterDuff.Mode.SRC_IN);
        this.shareIcon.setImageDrawable(shareDrawable);
    }

    /**
     * Populate the correct default drawable and populate the following text
     */
    final void updateFollowButton() {
        // Reads following and followText, so both must be set before the call; the category view
        // shows the follow text and the icon shows the following or not-following drawable.
        int drawableResId = (following) ? DrawableRes2.follow_icon_article_following
                : DrawableRes2.follow_icon_article_unfollow;
        categoryView.setText(followText);
        Drawable followDrawable = getResources().getDrawable(drawableResId);
        followIcon.setImageDrawable(followDrawable);
    }

    public void setOnShareClickListener(ContentHost listener) {
        this.shareListener = listener;
    }

    /**
     * Hides the relative time and the period separator when the source is wider
     * than 30% of the title divider, so they don't overlap.
     */
    private void hideMetaIfLong() {
        // measure(0, 0) passes UNSPECIFIED for both sides, which gives the source's natural width.
        // With a 1000 px divider, a source wider than 300 px hides time and period. This method
        // only hides them; bind sets their visibility again.
        this.sourceView.measure(0, 0);
        if (this.sourceView.getMeasuredWidth() > 0.3 * this.titleDivider.getMeasuredWidth()) {
            this.relativeTimeView.setVisibility(GONE);
            this.periodView.setVisibility(GONE);
        }
    }

}
