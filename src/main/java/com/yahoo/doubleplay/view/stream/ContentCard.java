/*
 * Base class for stream cards that binds the parts many card types share, taking them from a
 * Content item. These are the comment carousel, the related-articles pager, the comment count, the
 * heart button, the author block, and a category title with a follow button. Subclasses inflate
 * their own layout, call initViews and then initRelatedArticles to look up and wire these views,
 * and call the protected bind helpers from their own bindContent, which must also call this one.
 * Per-item state such as the UUID and the saved and following flags lives in fields, and several
 * listeners created here are given the card itself.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.DimenIds;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.adapter.RelatedArticlesAdapter;
import com.yahoo.doubleplay.adapter.comments.CommentCarouselAdapter;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.helper.ArticlePresenter;
import com.yahoo.doubleplay.helper.CategoryStyler;
import com.yahoo.doubleplay.helper.CommentFormatter;
import com.yahoo.doubleplay.io.data.BreakingNewsLoader;
import com.yahoo.doubleplay.io.data.SavedContentStore;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.pager.FadingEdgeViewPager;
import com.yahoo.doubleplay.pager.NestableViewPager;
import com.yahoo.doubleplay.utils.ListUtils;
import com.yahoo.mobile.common.cache.RelatedArticlesCache;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Collections;
import java.util.List;

public abstract class ContentCard extends FrameLayout {
    @SuppressWarnings("unused")
    static final String TAG = ContentCard.class.getSimpleName();
    protected CategoryFilters filters;
    protected TextView commentsCountView;
    protected ImageView heartIcon;

    ArticlePresenter featureToggles;
    CategoryStyler storylineResolver;
    CommonHelper imageLoader;
    BreakingNewsLoader dataStore;
    SavedContentStore dataSource;
    private FadingEdgeViewPager commentCarousel;
    private CommentCarouselAdapter commentAdapter;
    private RelatedArticlesAdapter relatedAdapter;
    private LinearLayout relatedContainer;
    private NestableViewPager relatedPager;
    protected String contentId;
    protected String contentUuid;
    protected boolean saved;
    protected boolean following;

    String cardType;

    public ContentCard(Context context, String cardType) {
        super(context);
        // Injection runs first. The service fields that the bind methods use, such as
        // storylineResolver, featureToggles and imageLoader, are never assigned in this class.
        ServiceLocator.from(context).inject(this);
        setCardType(cardType);
    }

    /**
     * Needs commentAdapter and the carousel from initViews and the related views from
     * initRelatedArticles, so both must have run before the first bind. A null item changes
     * nothing.
     */
    @CallSuper
    public void bindContent(Content content, int position) {
        if (content != null) {
            // When updateContent returns true, the carousel is shown and reset to its first page,
            // so a recycled card does not open partway through; otherwise the carousel is hidden.
            if (commentAdapter.updateContent(content)) {
                commentCarousel.setCurrentItem(0);
                commentCarousel.setVisibility(View.VISIBLE);
            } else {
                commentCarousel.setVisibility(View.GONE);
            }
            contentUuid = content.getUuid();
            // Related articles are looked up by the item's UUID, and a null or empty list hides
            // the whole section.
            List<Content> relatedArticlesList = RelatedArticlesCache.getRelatedArticles(contentUuid);
            if (!ListUtils.isEmpty(relatedArticlesList)) {
                if (relatedAdapter != null) {
                    relatedAdapter.setArticles(relatedArticlesList, contentUuid);
                }
                relatedContainer.setVisibility(View.VISIBLE);
                relatedPager.setCurrentItem(0);
            } else {
                relatedContainer.setVisibility(View.GONE);
            }
        }
    }

    public String getCardType() {
        return cardType;
    }

    private void setCardType(String cardType) {
        this.cardType = cardType;
    }

    protected View.OnClickListener createCategoryClickListener(Content content,
                                                               CategoryFilters filters,
                                                               Handler parentHandler,
                                                               int viewType) {
        return new CategoryClickListener(content, filters, parentHandler, viewType);
    }

    protected View.OnClickListener createContentClickListener(final Content content,
                                                              final Handler parentHandler,
                                                              final int position) {
        return new ContentClickListener(getContext(), content, parentHandler, position);
    }

    /**
     * Shows the comment count only when the item is ready and hides the view otherwise. Nothing
     * happens when the item is null or the card has no count view. The number comes from
     * content.getPosition(), formatted by CommentFormatter into the total_comments_label string.
     */
    protected void bindComments(Content content) {
        if (content != null && commentsCountView != null) {
            if (content.isReady()) {
                Resources resources = getResources();
                int commentPostion = content.getPosition();
                String commentCount = resources.getString(StringRes.total_comments_label,
                        CommentFormatter.format(commentPostion, resources));
                commentsCountView.setText(commentCount);
                commentsCountView.setVisibility(View.VISIBLE);
                View.OnClickListener clickListener = new CommentsClickListener(this, content);
                commentsCountView.setOnClickListener(clickListener);

                // Only hero_image cards switch the count text to white; other card types keep the
                // color they already had.
                if (TextUtils.equals(cardType, "hero_image")) {
                    commentsCountView.setTextColor(Color.WHITE);
                }
            } else {
                commentsCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the item's UUID and saved flag in fields, draws the matching heart, and attaches a
     * listener that receives this card and the item.
     */
    protected void bindHeartButton(Content content) {
        contentId = content.getUuid();
        saved = content.isSaved();
        updateHeartIcon(saved);

        HeartClickListener listener = new HeartClickListener(this, content);
        heartIcon.setOnClickListener(listener);
    }

    /**
     * Clears the text first so a recycled view never keeps an earlier item's text, then sets the
     * new text only if it is non-empty. Visibility is never changed here, so empty text leaves a
     * visible but blank view, and a null view is ignored.
     */
    protected void setTextOrHide(@Nullable TextView textView, @Nullable String text) {
        if (textView != null) {
            textView.setText(null);
            if (StringUtils.isNotEmpty((CharSequence) text)) {
                textView.setText(text);
            }
        }
    }

    protected void bindAuthorImage(Content content, OrbImageView authorImage, ImageView authorSignature,
                                   TextView sourceView, boolean enableAuthorViewAllButton) {
        // A non-empty author id shows the picture and signature and hides the source line, but
        // only when author data is present. With an id and no data, none of the three views is
        // touched.
        String authorId = content.getAuthorIdValue();
        if (StringUtils.isNotEmpty((CharSequence) authorId)) {
            AuthorData authorData = content.getAuthorData();
            if (authorData != null) {
                // Clear out old bitmaps:
                authorImage.setImageDrawable(null);
                authorSignature.setImageDrawable(null);

                // Set the author image:
                Handler handler = new Handler();
                // The picture is set by a task posted to a Handler on the calling thread's looper,
                // so it runs after this method returns. The signature is loaded through
                // imageLoader with a callback.
                handler.post(new AuthorLoadTask(this, authorData, authorImage));

                // Set the author signature:
                imageLoader.loadImage(authorData.getSignatureUrl(), new AuthorImageCallback(this, authorSignature));

                authorImage.setVisibility(View.VISIBLE);
                authorSignature.setVisibility(View.VISIBLE);
                sourceView.setVisibility(View.GONE);

                // Author click listeners are attached only when the view-all option is off.
                if (!enableAuthorViewAllButton) {
                    setAuthorClickListeners(authorImage, authorSignature, authorId, authorData);
                }
            }
        } else {
            // Without an author id, the source line shows the publisher or author text, or is left
            // blank when that value is null.
            setTextOrHide(sourceView, (content.getPublisherOrAuthor() != null) ?
                            (content.getPublisherOrAuthor()) : ("")
            );
            sourceView.setVisibility(View.VISIBLE);
            authorImage.setVisibility(View.GONE);
            authorSignature.setVisibility(View.GONE);
        }
    }

    protected void setAuthorClickListeners(View authorImage, View authorSignature, String authorId, AuthorData authorData) {
        AuthorClickListener authorClickListener = new AuthorClickListener(this, authorData, authorId);
        authorImage.setOnClickListener(authorClickListener);
        authorSignature.setOnClickListener(authorClickListener);
    }

    /**
     * Looks up the category style for the item and the filters, then sets the category text. With
     * storylines on, resolveTitle chooses between the style name and the subtitle; with storylines
     * off, the style name is used.
     */
    protected void bindTitle(Content content, CategoryFilters filters, TextView categoryTitle,
                             @Nullable RobotoTextView followButton) {
        CategoryStyle storyline = storylineResolver.getStyle(content.getCategory(), filters);
        int textColor = storyline.getTextColor();
        String titleDisplay;

        if (featureToggles.isStorylineEnabled()) {
            titleDisplay = resolveTitle(storyline, content.getTimelineSubtitle());
        } else {
            titleDisplay = storyline.getName();
        }
        setTextOrHide(categoryTitle, titleDisplay);

        // The follow button appears only when shouldShowFollow holds and the card has a button,
        // and the title is then colored purple. following must be set before updateFollowButton,
        // which reads that field.
        if (shouldShowFollow(storyline, content.getTimelineSubtitle()) && followButton != null) {
            categoryTitle.setTextColor(getResources().getColor(StreamColorRes.storyline_title_purple));

            following = content.isFollowing();
            updateFollowButton(followButton);
            followButton.setOnClickListener(new FollowClickListener(this, followButton, content));
            followButton.setVisibility(View.VISIBLE);
        } else {
            // With no follow button, the category title's color is left unchanged.
            if (followButton != null) {
                categoryTitle.setTextColor(textColor);
                followButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after the subclass inflates its layout, since it looks up child views by id. It
     * also stores filters, which initRelatedArticles and the subclass binds read.
     */
    @CallSuper
    protected void initViews(CategoryFilters filters) {
        commentsCountView = (TextView) findViewById(IdRes.tvCommentsCount);
        heartIcon = (ImageView) findViewById(IdRes.heartIcon);
        this.filters = filters;
        commentCarousel = (FadingEdgeViewPager) findViewById(IdRes.comment_carousel);
        commentAdapter = new CommentCarouselAdapter(getContext(), filters);
        commentCarousel.setAdapter(commentAdapter);
        commentCarousel.setPageMargin(getResources().getDimensionPixelSize(DimenIds.comment_carousel_card_gap));
        commentCarousel.addPageListener(new CommentPageListener(this));
    }

    /**
     * Creates the related-articles pager with an empty list, which bindContent fills for each
     * item. Needs the inflated layout and the filters set by initViews.
     */
    public void initRelatedArticles() {
        relatedContainer = (LinearLayout) findViewById(IdRes.raLayout);
        relatedPager = (NestableViewPager) relatedContainer.findViewById(IdRes.raViewPager);
        relatedAdapter = new RelatedArticlesAdapter(getContext(), Collections.emptyList(), filters);
        relatedPager.setAdapter(relatedAdapter);
        relatedPager.addOnPageChangeListener(new RelatedPageListener(this));
        relatedPager.setPageMargin(getResources().getDimensionPixelSize(DimenIds.related_articles_page_margin));
    }

    /**
     * True only when storylines are on, the category is not fixed and the subtitle is non-empty.
     */
    private boolean shouldShowFollow(CategoryStyle style, String subtitle) {
        return featureToggles.isStorylineEnabled() &&
                !CategoryStyleUtil.isFixedCategory(style) &&
                StringUtils.isNotEmpty((CharSequence) subtitle);
    }

    /**
     * A fixed category always uses the style name. Otherwise a non-empty subtitle wins and the
     * name is the fallback, so a non-fixed category with the subtitle "Election" shows "Election".
     */
    private String resolveTitle(CategoryStyle style, String subtitle) {
        String title;
        if (CategoryStyleUtil.isFixedCategory(style)) {
            title = style.getName();
        } else if (StringUtils.isNotEmpty((CharSequence) subtitle)) {
            title = subtitle;
        } else {
            title = style.getName();
        }
        return title;
    }

    /**
     * When following, the button gets the following background, an empty label, no compound
     * drawable and the following width. When not following, it gets the follow label, a left icon,
     * the unfollow width and the follow background.
     */
    private void updateFollowButton(RobotoTextView followButton) {
        Resources resources = getResources();
        Drawable background;

        if (following) {
            background = resources.getDrawable(DrawableRes2.follow_icon_stream_following);
            followButton.setText("");
            followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            followButton.setWidth(resources.getDimensionPixelSize(DimenIds.follow_button_stream_width_following));
        } else {
            followButton.setText(resources.getString(StringRes.storyline_follow));
            followButton.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.follow_icon_stream_unfollow, 0, 0, 0);
            followButton.setWidth(resources.getDimensionPixelSize(DimenIds.follow_button_stream_width_unfollow));
            background = resources.getDrawable(DrawableRes2.card_follow_button_follow);
        }
        followButton.setBackground(background);
    }

    /**
     * Chooses between the saved and unsaved heart drawables and applies the choice as the icon's
     * background, not its image.
     */
    private void updateHeartIcon(boolean saved) {
        Resources resources = getResources();
        Drawable backgroundDrawable;

        if (saved) {
            backgroundDrawable = resources.getDrawable(DrawableRes2.card_heart_icon_saved);
        } else {
            backgroundDrawable = resources.getDrawable(DrawableRes2.card_heart_icon_unsave);
        }
        heartIcon.setBackground(backgroundDrawable);
    }
}
