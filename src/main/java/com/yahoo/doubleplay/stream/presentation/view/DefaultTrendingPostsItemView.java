/*
 * Renders one trending post as a pager page, with a vibe label, cover image, title and sentiment
 * strip, and hands the same model to the footer. Every user action goes to a single
 * TrendingPostsDelegate.ActionHandler. onFinishInflate wraps the footer's callbacks in an adapter
 * that forwards to it, and item and vibe clicks call it directly. Both read the field when the
 * click happens, so setActionHandler may be called before or after bind. bind uses the views found
 * in onFinishInflate, so inflation must come first.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.canvass.stream.data.entity.sentiment.Sentiment;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.ImageConfig;
import com.yahoo.doubleplay.common.util.AnimatorUtils;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.common.util.ImageUrlUtils;
import com.yahoo.doubleplay.common.util.PostUtils;
import com.yahoo.doubleplay.stream.presentation.adapter.FooterDelegate;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.TrendingPostsDelegate;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class DefaultTrendingPostsItemView extends RelativeLayout implements Bindable<TrendingPostModel>, ActionHandlerHolder<TrendingPostsDelegate.ActionHandler> {
    private static final String TAG = "DefaultTrendingPostsItemView";

    /**
     * Position of the trending block in the outer stream, set by setStreamPosition; post clicks
     * report this value instead of bind's position, and it is -1 until set.
     */
    private int streamPosition = -1;

    private ImageView coverImage;

    private TextView titleView;

    private TextView vibeView;

    private SentimentsStripView sentimentsStrip;

    private DefaultFooterView footer;

    /**
     * Starts as NO_OP so forwarding never needs a null check; setActionHandler maps null back to
     * NO_OP.
     */
    private TrendingPostsDelegate.ActionHandler actionHandler = TrendingPostsDelegate.ActionHandler.NO_OP;

    public DefaultTrendingPostsItemView(Context context) {
        super(context);
    }

    public DefaultTrendingPostsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTrendingPostsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultTrendingPostsItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        coverImage = (ImageView) findViewById(R.id.trending_post_cover_image);
        titleView = (TextView) findViewById(R.id.trending_post_title);
        vibeView = (TextView) findViewById(R.id.trending_post_vibe);
        footer = (DefaultFooterView) findViewById(R.id.trending_post_footer);
        sentimentsStrip = (SentimentsStripView) findViewById(R.id.trending_post_sentiments);

        // Forwards each footer callback to whatever actionHandler holds at click time, except
        // follow, which is dropped.
        footer.setActionHandler(new FooterDelegate.ActionHandler() {
            @Override
            public void onCommentClicked(String storyId) {
                actionHandler.onCommentClicked(storyId);
            }

            @Override
            public void onLikeClicked(String storyId) {
                actionHandler.onLikeClicked(storyId);
            }

            @Override
            public void onOptionsClicked(String postUuid, String cdnUrl, boolean isAuthorSubscribed) {
                actionHandler.onOptionsClicked(postUuid, cdnUrl, isAuthorSubscribed);
            }

            @Override
            public void onFollowClicked(String postUuid, String cdnUrl, boolean isAuthorSubscribed) {
                // Not handled for trending posts.
            }

            @Override
            public void onRepostClicked(String postUuid) {
                actionHandler.onRepostClicked(postUuid);
            }

            @Override
            public void onShareClicked(String cdnUrl) {
                actionHandler.onShareClicked(cdnUrl);
            }
        });
    }

    @Override
    public void bind(TrendingPostModel data, int position) {
        // Update UI elements' data from data model.
        setupVibe(data);
        setupCoverImage(data);
        setupTitle(data);
        setupSentiments(data);
        // The footer is bound with the same model as the rest of the page.
        footer.bind(data);

        // Setup click listeners
        setOnClickListener(v -> onItemClicked(data, position, v));
    }

    private void onItemClicked(TrendingPostModel data, int position, View v) {
        // Reports streamPosition, not the page position captured by the listener.
        actionHandler.onPostClicked(data.getUuid(), streamPosition);
    }

    @Override
    public void setActionHandler(TrendingPostsDelegate.ActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? TrendingPostsDelegate.ActionHandler.NO_OP : actionHandler;
    }

    public void setStreamPosition(int streamPosition) {
        this.streamPosition = streamPosition;
    }

    protected TrendingPostsDelegate.ActionHandler getActionHandler() {
        return actionHandler;
    }

    private void setupVibe(TrendingPostModel data) {
        // vibeView is optional in the layout; when it is absent, vibe setup is skipped.
        if (vibeView == null) {
            return;
        }
        Vibe vibe = data.getVibe();
        // Clearing both the text and the listener keeps a recycled view from showing or reacting
        // to the previous post's vibe.
        if (vibe == null || TextUtils.isEmpty(vibe.details.name)) {
            vibeView.setText("");
            vibeView.setOnClickListener(null);
            return;
        }
        vibeView.setText(vibe.details.name);
        vibeView.setOnClickListener(v -> onVibeClicked(data, vibe, v));
    }

    private void onVibeClicked(TrendingPostModel data, Vibe vibe, View v) {
        actionHandler.onVibeClicked(data.getUuid(), vibe);
    }

    private void setupCoverImage(TrendingPostModel data) {
        // media_default_background is passed to ImageLoader as the placeholder.
        final String coverImageUrl = ImageUrlUtils.getCoverImageUrl(data);
        ImageConfig.Options options = new ImageConfig.Options();
        options.placeholderResId = R.drawable.media_default_background;
        ImageLoader.load(coverImage, coverImageUrl, options);
    }

    private void setupTitle(TrendingPostModel data) {
        // The title comes from the post that PostUtils.getOriginalPost returns; if that is not a
        // TitledItem, the title is blanked.
        TrendingPostModel item = PostUtils.getOriginalPost(data);
        if (item instanceof StreamItems.TitledItem) {
            StreamItems.TitledItem post = (StreamItems.TitledItem) item;
            titleView.setText(post.getTitle());
        } else {
            titleView.setText("");
        }
    }

    private void setupSentiments(TrendingPostModel data) {
        List<Sentiment> sentiments = data.getSentiments();
        // A null list hides the strip with INVISIBLE, which keeps its layout space; any non-null
        // list, even an empty one, is shown and faded in.
        if (sentiments != null) {
            sentimentsStrip.setSentiments(sentiments);
            AnimatorUtils.startAnimator(sentimentsStrip, R.animator.default_fade_in_animator);
            sentimentsStrip.setVisibility(VISIBLE);
        } else {
            sentimentsStrip.setVisibility(INVISIBLE);
        }
    }
}
