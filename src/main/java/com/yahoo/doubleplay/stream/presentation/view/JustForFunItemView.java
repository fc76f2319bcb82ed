/*
 * Renders a stream envelope's article as a title plus a video child or a cover child shown inside
 * a placeholder group. Taps on the whole view, the child area and the share action go to a
 * JustForFunActionHandler. Both children are inflated in the two-argument constructor. bind
 * chooses one per item, swaps it into the placeholder and binds it, passing the stored
 * StreamVideoManager to the video child. setActionHandler also gives each child its own handler,
 * so taps on the video child become item taps. The tap subscribers read the item, position and
 * actionHandler fields as bind and setActionHandler leave them.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import io.reactivex.functions.Consumer;
import lib.news.app.media.video.StreamVideoManager;
import lib.news.app.stream.presentation.binding.ActionHandlerAware;
import lib.news.app.stream.presentation.binding.Bindable;
import lib.news.app.stream.presentation.binding.CoverActionAdapter;
import lib.news.app.stream.presentation.item.ArticleItem;
import lib.news.app.stream.presentation.item.ContentItem;
import lib.news.app.stream.presentation.item.StreamEnvelope;
import lib.news.app.stream.presentation.model.JustForFunActionHandler;
import lib.news.app.stream.presentation.model.VideoPostStreamItem;
import lib.news.app.stream.presentation.model.video.VideoActionHandler;
import lib.ui.event.view.DeviceIdUtils;

import java.util.concurrent.TimeUnit;

/**
 * View for rendering a JFF item: a video or cover view together with a title.
 */
public class JustForFunItemView extends RelativeLayout
        implements Bindable<Object>,
                   ActionHandlerAware<JustForFunActionHandler> {

    /**
     * Set by setStreamVideoManager. bind hands it to the video child, which shows the inline
     * player only when it is non-null.
     */
    public StreamVideoManager streamVideoManager;
    /**
     * Null until setActionHandler runs, which replaces a null argument with NO_OP.
     */
    public JustForFunActionHandler actionHandler;
    public ContentItem item;
    public StreamPosition position;

    public PlaceholderGroupView placeholder;
    public TextView title;
    public View shareAction;

    /**
     * Inflated only in the two-argument constructor. The three-argument constructor leaves both
     * children null.
     */
    public View videoView;
    public View coverView;

    public JustForFunItemView(@NonNull final Context context,
                              @Nullable final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false, so neither child is attached yet. bind adds the chosen
        // one to the placeholder.
        videoView = inflater
                .inflate(R.layout.card_video_image_view, placeholder, false);
        coverView = inflater
                .inflate(R.layout.card_cover_image_view, placeholder, false);
    }

    public JustForFunItemView(@NonNull final Context context,
                              @Nullable final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bind(@NonNull final Object streamEnvelope,
                     @NonNull final StreamPosition position) {
        // The argument must be a StreamEnvelope whose content is a ContentItem.
        final ContentItem streamItem = (ContentItem) ((StreamEnvelope) streamEnvelope).content;
        this.item = streamItem;
        this.position = position;

        // Stays null for a non-article item, or for an article with neither a usable video nor a
        // cover. The placeholder is then left unchanged, and for an article only the title is
        // updated.
        View itemView = null;

        if (streamItem instanceof ArticleItem) {
            boolean hasVideo = ((ArticleItem) streamItem).hasVideo();
            boolean hasCover = ((ArticleItem) streamItem).hasCover();

            // Whichever child is chosen becomes itemView. Both fields stay set, so this view
            // can show either kind of child on a later bind.
            if (hasVideo && streamItem instanceof VideoPostStreamItem) {
                itemView = videoView;
            } else if (hasCover) {
                itemView = coverView;
            }
        }

        if (itemView != null) {
            // Clearing first removes the child from an earlier bind, so only the chosen child
            // stays in the placeholder.
            if (placeholder != null) {
                placeholder.removeAllViews();
            }

            placeholder.addView(itemView);

            // Placeholder taps are throttled to one per 500 ms and report the key of the item
            // bound at tap time.
            DeviceIdUtils.clicks(placeholder)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) {
                            if (item != null) {
                                actionHandler.onItemTapped(item.state.key);
                            }
                        }
                    });

            if (itemView instanceof Bindable) {
                // When the video child was chosen, it takes the manager-aware bindItem.
                if (itemView == videoView) {
                    ((DefaultVideoView) itemView).bindItem(
                            (VideoPostStreamItem) streamItem,
                            streamVideoManager);
                } else {
                    ((Bindable) itemView).bind(streamItem, position);
                }
            }
        }

        // The title is the article body text parsed as HTML, so markup in it is rendered rather
        // than shown literally.
        if (item instanceof ArticleItem) {
            title.setText(Html.fromHtml(((ArticleItem) item).body.text));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.placeholder = (PlaceholderGroupView) findViewById(R.id.jff_placeholder);
        this.title = (TextView) findViewById(R.id.jff_title);
        this.shareAction = findViewById(R.id.share_action);

        // A tap anywhere on this view also reports an item tap, with the same 500 ms throttle.
        DeviceIdUtils.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (item != null) {
                            actionHandler.onItemTapped(item.state.key);
                        }
                    }
                });
        // Share taps pass the whole item and its position rather than just the key.
        DeviceIdUtils.clicks(shareAction)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (item != null) {
                            actionHandler.onShare(item, position);
                        }
                    }
                });
    }

    public void setStreamVideoManager(final StreamVideoManager streamVideoManager) {
        this.streamVideoManager = streamVideoManager;
    }

    /**
     * Besides storing the handler, this wires the children. The video child gets an adapter that
     * turns video taps into item taps, and the cover child gets a CoverActionAdapter around this
     * view. It casts videoView and coverView, so both children must already exist, which the
     * two-argument constructor provides.
     */
    @Override
    public void setActionHandler(@Nullable final JustForFunActionHandler actionHandler) {
        this.actionHandler = actionHandler == null
                ? JustForFunActionHandler.NO_OP : actionHandler;

        VideoActionHandler jffVideoActionHandler = new VideoActionHandler() {
            @Override
            public void onVideoTapped(String itemKey) {
                // Reads the outer field at tap time, so a later setActionHandler call also applies
                // to video taps.
                if (JustForFunItemView.this.actionHandler != null) {
                    JustForFunItemView.this.actionHandler.onItemTapped(itemKey);
                }
            }
        };
        ((DefaultVideoView) videoView).setActionHandler(jffVideoActionHandler);

        CoverActionAdapter coverActionAdapter = new CoverActionAdapter(JustForFunItemView.this);
        ((DefaultCoverImageView) coverView).setActionHandler(coverActionAdapter);
    }
}
