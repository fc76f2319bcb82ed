/*
 * Renders a featured post as a cover image with a details panel holding a media icon, title, vibe,
 * like and comment counts, and comment, repost and like buttons. onFinishInflate finds the child
 * views, styles the action buttons, wires every click listener once and applies the initial
 * visibility; bind then fills the views from the post and runs the visibility check again. Each
 * click callback forwards the post URL kept from the last bind to the need to know action handler,
 * so the handler always sees the most recently bound post. Whether the cover and panel can show at
 * all depends only on that post URL.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.ImageOptions;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.needtoknow.NeedToKnowActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Post;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.model.VibeId;

import java.util.List;

/**
 * Default implementation of a need to know post.
 */
public class NeedToKnowView extends FrameLayout
        implements Bindable<StreamItems.NeedToKnow>, ActionHandlerAware<NeedToKnowActionHandler> {

    private static final String TAG = NeedToKnowView.class.getSimpleName();

    private ImageView mediaIconView;

    private TextView titleView;

    private TextView vibeView;

    private TextView likesView;

    private TextView commentsView;

    private ImageView commentButton;

    private ImageView repostButton;

    private ImageView likeButton;

    private ImageView coverImageView;

    private ViewGroup detailsContainer;

    /**
     * Set only from a non-null post; when it is empty, the cover and the details panel are hidden.
     */
    private String postUrl;

    /**
     * Sent along with the post URL, but only for like clicks.
     */
    private String shareUrl;

    /**
     * Built from the post's first vibe id; this is what onVibeClicked reports.
     */
    private Vibe vibe;

    /**
     * Mirrors the like button's selected state; a like click asks for the opposite of it.
     */
    private boolean liked = false;

    /**
     * Adapter position from the last bind; -1 until then.
     */
    private int position = -1;

    private NeedToKnowActionHandler actionHandler = NeedToKnowActionHandler.NONE;

    public NeedToKnowView(Context context) {
        super(context);
    }

    public NeedToKnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeedToKnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NeedToKnowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final Resources resources = getResources();
        coverImageView = (ImageView) findViewById(R.id.need_to_know_image);
        detailsContainer = (ViewGroup) findViewById(R.id.need_to_know_details_container);
        // Details children are searched inside the details container, and counts and buttons
        // inside its actions container, so those ids must sit under those groups in the layout.
        mediaIconView = (ImageView) detailsContainer.findViewById(R.id.need_to_know_post_media_icon);
        titleView = (TextView) detailsContainer.findViewById(R.id.need_to_know_post_title);
        vibeView = (TextView) detailsContainer.findViewById(R.id.need_to_know_vibe);

        ViewGroup actionsContainer = (ViewGroup) detailsContainer.findViewById(R.id.need_to_know_post_actions_container);
        likesView = (TextView) actionsContainer.findViewById(R.id.number_of_likes_text_view);
        commentsView = (TextView) actionsContainer.findViewById(R.id.number_of_comments_text_view);

        commentButton = (ImageView) actionsContainer.findViewById(R.id.comment_action_button);
        commentButton.setImageResource(R.drawable.top_news_comment_action_button_icon_white);
        // Adds this dimension to whatever top padding the layout gave the comment button, pushing
        // its icon down; for example, 4px of layout padding plus a 6px dimension gives 10px.
        int verticalPadding = resources
                .getDimensionPixelSize(R.dimen.card_footer_comment_action_button_padding_top);
        commentButton.setPadding(commentButton.getPaddingLeft(),
                commentButton.getPaddingTop() + verticalPadding,
                commentButton.getPaddingRight(),
                commentButton.getPaddingBottom());
        commentButton.setContentDescription(resources
                .getString(R.string.action_comment));

        repostButton = (ImageView) actionsContainer.findViewById(R.id.repost_action_button);
        repostButton.setImageResource(R.drawable.top_news_repost_action_button_icon_white);
        repostButton.setContentDescription(resources
                .getString(R.string.action_repost));


        likeButton = (ImageView) actionsContainer.findViewById(R.id.like_action_button);
        // A selector drawable, so setSelected in setIsLiked switches the button to its liked look.
        likeButton.setImageResource(R.drawable.top_news_header_favorite_action_button_selector);
        likeButton.setContentDescription(resources
                .getString(R.string.action_like));

        setClickListeners();
        // Before any bind the post URL is null, so the cover and the details start hidden.
        updateVisibility();
    }

    @Override
    public void bind(StreamItems.NeedToKnow item, int position) {
        Post post = item.getPost();
        // A null post keeps every field from the previous bind, including the post URL, so the old
        // content stays visible.
        if (post != null) {
            postUrl = post.getPostUrl();
            shareUrl = post.getShareUrl();
            this.position = position;
            setCoverImage(post);
            setMedia(post);
            setTitle(post);
            setVibe(post);
            setNumberOfLikes(post.getLikeCount());
            setNumberOfComments(post.getCommentCount());
            setIsLiked(post.isLiked());
        }
        // Runs last so that with no post URL it hides the cover that setCoverImage may have shown.
        updateVisibility();
    }

    @Override
    public void setActionHandler(NeedToKnowActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? NeedToKnowActionHandler.NONE : actionHandler;
    }

    private void setCoverImage(Post post) {
        String imageUrl = null;

        // Image posts use their image URL and video posts their thumbnail; any other post type
        // gets no cover.
        if (post instanceof StreamItems.ImagePost) {
            imageUrl = ((StreamItems.ImagePost) post).getImageUrl();
        } else if (post instanceof StreamItems.VideoPost) {
            imageUrl = ((StreamItems.VideoPost) post).getThumbnailUrl();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.load(coverImageView, imageUrl, new ImageOptions.Builder()
                    .setPlaceholder(R.drawable.media_default_background
                    ));
            coverImageView.setVisibility(VISIBLE);
        } else {
            coverImageView.setVisibility(GONE);
        }
    }

    private void setMedia(Post post) {
        String videoUrl = null;
        if (post instanceof StreamItems.VideoPost) {
            videoUrl = ((StreamItems.VideoPost) post).getVideoUrl();
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            mediaIconView.setImageResource(R.drawable.play_icon);
            // The URL is captured in the listener, so each bind with a video sets a fresh listener
            // carrying its own URL.
            mediaIconView.setOnClickListener(MediaClickLambda.create(this, videoUrl));
            mediaIconView.setVisibility(VISIBLE);
        } else {
            mediaIconView.setVisibility(GONE);
        }
    }

    /**
     * Takes the URL captured in its listener rather than reading a field.
     */
    void onMediaClicked(String videoUrl, View view) {
        actionHandler.onMediaClick(videoUrl);
    }

    private void setTitle(Post post) {
        if (post instanceof StreamItems.TitlePost) {
            titleView.setText(((StreamItems.TitlePost) post).getTitle());
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
    }

    private void setVibe(Post post) {
        VibeId vibeId = null;
        List<VibeId> vibeIds = post.getVibeIds();
        if (!CollectionUtils.isEmpty(vibeIds)) {
            vibeId = vibeIds.get(0);
        }
        // Only the first vibe id is used; for ids [news, sports] the view shows news.
        String vibeName = vibeId != null ? vibeId.name : null;

        if (!TextUtils.isEmpty(vibeName)) {
            vibe = new Vibe.Builder(vibeId.id)
                    .setName(vibeName)
                    .build();
            vibeView.setText(vibeName);
            vibeView.setVisibility(VISIBLE);
        } else {
            vibeView.setVisibility(GONE);
        }
    }

    private void setNumberOfLikes(int likes) {
        // Zero or negative counts hide the text but are still formatted into it; for example, 0
        // likes is GONE and 1 like is VISIBLE, with the plural resource choosing the wording from
        // the same count.
        int visibility = (likes <= 0) ? GONE : VISIBLE;
        Resources resources = getResources();
        likesView.setText(resources.getQuantityString(R.plurals.number_of_likes, likes, likes));
        likesView.setVisibility(visibility);
    }

    private void setNumberOfComments(int comments) {
        int visibility = (comments <= 0) ? GONE : VISIBLE;
        Resources resources = getResources();
        commentsView.setText(resources.getQuantityString(R.plurals.number_of_comments, comments, comments));
        commentsView.setVisibility(visibility);
    }

    private void setIsLiked(boolean isLiked) {
        liked = isLiked;
        likeButton.setSelected(isLiked);
    }

    private void updateVisibility() {
        boolean hasPost = !TextUtils.isEmpty(postUrl);
        if (hasPost) {
            detailsContainer.setVisibility(VISIBLE);
        } else {
            coverImageView.setVisibility(GONE);
            detailsContainer.setVisibility(GONE);
        }
    }

    private void setClickListeners() {
        // One listener serves both counts, so tapping the likes text or the comments text does the
        // same thing.
        View.OnClickListener countsListener = CommentsClickLambda.create(this);
        commentsView.setOnClickListener(countsListener);
        likesView.setOnClickListener(countsListener);
        commentButton.setOnClickListener(CommentClickLambda.create(this));
        repostButton.setOnClickListener(RepostClickLambda.create(this));
        likeButton.setOnClickListener(LikeClickLambda.create(this));
        vibeView.setOnClickListener(VibeClickLambda.create(this));
        setOnClickListener(RootClickLambda.create(this));
    }

    final void onTitleClicked(View view) {
        actionHandler.onTitleClick(postUrl);
    }

    final void onCommentClicked(View view) {
        actionHandler.onCommentClick(postUrl);
    }

    final void onRepostClicked(View view) {
        actionHandler.onRepostClick(postUrl);
    }

    /**
     * Asks for the opposite of the last bound liked state; liked is not flipped here, so it
     * changes only when a bind brings a new state.
     */
    final void onLikeClicked(View view) {
        actionHandler.onLikeClick(shareUrl, postUrl, !liked);
    }

    final void onVibeClicked(View view) {
        actionHandler.onVibeClick(postUrl, vibe);
    }

    final void onRootClicked(View view) {
        // A tap on the card that no clickable child takes reports the post URL and its position.
        actionHandler.onRootClick(postUrl, position);
    }
}
