/*
 * Shows an article's header image and, for video or slideshow content, a tappable media icon that
 * starts inline playback or opens the slideshow. bind stores the content, picks how the background
 * image is loaded, applies status bar padding and then calls setupMediaIcon, which branches on the
 * content type set by that bind. For "cavideo" content, onMeasure sizes the content background to
 * 16:9 once and caches the size, and updateImageSize reuses it after a media icon click. The
 * playback controller is shared state: it is taken from ServiceLocator at construction, stopped
 * and nulled on detach, and fetched again when video content is bound.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.yahoo.doubleplay.AnimRes;
import com.yahoo.doubleplay.DrawableRes;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.events.listeners.MediaIconCallback;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.services.ServiceLocator;
import com.yahoo.doubleplay.video.ContentSource;
import com.yahoo.doubleplay.view.util.LayoutMetrics;
import com.yahoo.mobile.common.util.DrawableUtils;
import com.yahoo.mobile.common.util.ImageLoader;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

public class ArticleImageView extends DoubleplayArticleView implements MediaPlayer.OnPreparedListener {

    private static final int layoutId = LayoutIds.article_image;

    /**
     * Content from the latest bind; setupMediaIcon, dispatchMediaIconClick and updateImageSize
     * read it, so they need bind to have run first.
     */
    Content content2;

    /**
     * Shared playback service from ServiceLocator; null between a detach and the next "cavideo"
     * bind.
     */
    private ContentSource playbackController;

    private VideoView cinemagraphView;

    private String cinemagraphUrl;

    private String articleType;

    private ImageView articleTypeIcon;

    FrameLayout contentViewBackground;

    private Integer loopCount;

    private View statusBarPadding;

    private FrameLayout videoPlaybackContainer;

    private CustomTopCenterImageView backgroundImage;

    private Context context;

    private ImageLoader imageLoader;

    private Handler mainHandler;

    // These values are used to avoid recalculation during onMeasure().
    private int cinemagraphHeight = -1;
    /**
     * Width and height are set together in onMeasure, and once the height is positive they are not
     * computed again for this view.
     */
    private int cinemagraphWidth = -1;

    /**
     * Optional callback; while it is null, media icon clicks neither notify anyone nor resize the
     * image.
     */
    MediaIconCallback mediaIconClickListener;


    public ArticleImageView(Context context) {
        super(context);
        // Inflates the layout and looks up the child views, which bind and setupMediaIcon need.
        loadFonts(context);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // loopCount is an Integer and nothing here assigns it. A null value leaves looping off.
        if (loopCount != null && loopCount == 0) {
            //Looping forever
            mp.setLooping(true);
        }
        // Playback starts whether or not looping was turned on; with looping off the clip plays
        // once.
        cinemagraphView.start();
    }

    private void loadFonts(Context context) {
        // Inflate the layout
        inflate(context, layoutId, this);

        // Kept for the drawable lookups in setupMediaIcon and passed to setupPlayback.
        this.context = context;

        contentViewBackground = (FrameLayout) findViewById(IdRes.flContentViewBackground);

        statusBarPadding = findViewById(IdRes.status_bar_padding);
        backgroundImage = (CustomTopCenterImageView) findViewById(IdRes.ivBackground);
        cinemagraphView = (VideoView) findViewById(IdRes.vvCinemagraph);
        articleTypeIcon = (ImageView) findViewById(IdRes.ivArticleType);
        videoPlaybackContainer = (FrameLayout) findViewById(IdRes.video_playback);

        // Bound to the main looper, so runnables posted by playWhenLaidOut run on the UI thread
        // after the work already queued there.
        mainHandler = new Handler(Looper.getMainLooper());
        playbackController = ServiceLocator.getInstance().getContentSource();
        imageLoader = ServiceLocator.getInstance().getImageLoader();

    }


    @Override
    public void bind(Content content, int position) {
        super.bind(content, position);
        content2 = content;

        articleType = content.getContentType();

        // The first branch needs a cinemagraph URL and API 14 or higher; otherwise the medium URL
        // is used, but never for "cavideo". For example, "cavideo" content with a medium URL and
        // no cinemagraph URL loads no background here; updateImageSize loads it after a media icon
        // click.
        if (StringUtils.isNotEmpty((CharSequence) cinemagraphUrl) && isApi14OrHigher()) {
            imageLoader.loadImage(content.getSmallVideoUrl(), backgroundImage);

            // Place the background image below the cinemagraph view
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, IdRes.vvCinemagraph);
            backgroundImage.setLayoutParams(params);

        } else if (StringUtils.isNotEmpty((CharSequence) content.getMediumVideoUrl())
                && !"cavideo".equals(articleType)) {
            // Set the image height and width to adjust for custom top center image view
            backgroundImage.setImageHeight(content.getImageHeight());
            backgroundImage.setImageWidth(content.getImageWidth());

            imageLoader.loadBackgroundImage(content.getMediumVideoUrl(), backgroundImage);
        }
        // Runs on every bind, whichever image branch was taken.
        LayoutMetrics.applyStatusBarPadding(statusBarPadding, getResources());
        // Must follow the articleType assignment above, because the icon setup branches on it.
        setupMediaIcon(position);
    }

    private boolean isApi14OrHigher() {
        // ICE_CREAM_SANDWICH is API level 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public void setupMediaIcon(final int position) {

        // Content types other than these two hide the icon and clear its click listener from any
        // earlier bind.
        if("cavideo".equals(articleType) || "slideshow".equals(articleType)){
            if ("cavideo".equals(articleType)) {

                // Unlike the slideshow branch, this one leaves the icon's visibility alone; the
                // icon is handed to setupPlayback with the container.
                articleTypeIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.video_play_button));
                // playbackController becomes null after detach, so it is obtained again here.
                if (playbackController == null) {
                    playbackController = ServiceLocator.getInstance().getContentSource();
                }
                // The controller gets the container, the bound content and the icon, so it must be
                // non-null here, which the check above ensures.
                playbackController.setupPlayback(videoPlaybackContainer, content2,
                        articleTypeIcon, context);

                videoPlaybackContainer.setOnClickListener(new VideoPlaybackClickListener(this));

                final MediaIconClickListener mediaIconClickListener = new MediaIconClickListener(this);
                articleTypeIcon.setOnClickListener(mediaIconClickListener);

            } else if ("slideshow".equals(articleType)) {
                articleTypeIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.slideshow_button));
                articleTypeIcon.setVisibility(View.VISIBLE);
                // Alpha is reset to 1 before the fade-in, so the icon ends fully opaque even if
                // its alpha was changed earlier.
                articleTypeIcon.setAlpha(1f);
                Animation animation = AnimationUtils.loadAnimation(getContext(),
                        AnimRes.dpsdk_fadein);
                articleTypeIcon.startAnimation(animation);
                // The list position from this bind is captured in the listener.
                final SlideshowClickListener slideshowClickListener = new SlideshowClickListener(this, position);
                articleTypeIcon.setOnClickListener(slideshowClickListener);
            }
        } else {
            articleTypeIcon.setOnClickListener(null);
            articleTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void stopPlayback() {
        // After a detach the controller is null and there is nothing to stop.
        if (playbackController!=null) {
            playbackController.stop();
        }
    }



    public void playWhenLaidOut() {
        // FirstFrameRunnable receives this view and runs on the main thread.
        mainHandler.post(new FirstFrameRunnable(this));
    }

    public void setOnMediaIconClickListener(MediaIconCallback mediaIconClickListener) {
        this.mediaIconClickListener = mediaIconClickListener;
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        if(playbackController!= null) {
            playbackController.stop();
            // Nulled so stopPlayback and later detaches skip the controller. It is obtained again
            // when video content is bound.
            playbackController = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only "cavideo" content is resized, and only while no height has been cached. Example: a
        // spec width of 1080 with 20 px left and right margins and no padding gives width 1040 and
        // height round(1040 / 1.778) = 585.
        if ("cavideo".equals(articleType) && cinemagraphHeight <= 0) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) contentViewBackground.getLayoutParams();
            // Size the container to a 16:9 ratio
            cinemagraphWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                    - getPaddingLeft() - getPaddingRight()
                    - params.leftMargin - params.rightMargin
                    - contentViewBackground.getPaddingLeft() - contentViewBackground.getPaddingRight();
            // The values are written into the content background's existing layout params object.
            params.width = cinemagraphWidth;
            cinemagraphHeight = Math.round(cinemagraphWidth / (16f / 9f));
            params.height = cinemagraphHeight;
        }

    }

    final void dispatchMediaIconClick() {
        if (mediaIconClickListener != null) {
            // Passes the bound content, the list position and the controller, which is null if the
            // view was detached and not bound again.
            mediaIconClickListener.onMediaIconClick(content2, position, playbackController);
            // The image is resized only after a callback has been notified.
            updateImageSize();
        }
    }

    private void updateImageSize() {
        // Use the measured 16:9 size for the image, if available
        if (cinemagraphHeight > 0 && cinemagraphWidth > 0) {
            backgroundImage.setImageHeight(cinemagraphHeight);
            backgroundImage.setImageWidth(cinemagraphWidth);
        }
        // Reloads the background with the medium URL so it fits the size set above; an empty URL
        // skips the load.
        if (!TextUtils.isEmpty(content2.getMediumVideoUrl())) {
            imageLoader.loadBackgroundImage(content2.getMediumVideoUrl(), backgroundImage);
        }
    }

}
