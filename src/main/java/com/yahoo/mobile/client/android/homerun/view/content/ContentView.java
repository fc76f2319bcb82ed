/*
 * Shows one full-screen article card: a layered background behind a scrollable summary, with the
 * article body rendered in three WebViews, one per text size class. The background is one of three
 * kinds: a cinemagraph video with a still image, a large image, or a drawable chosen from the
 * card's position. The constructor inflates the layout, caches the child views and wires their
 * listeners. The host then calls setContent for the header and background, setBodyContent for the
 * body and setFontSize to pick which pre-rendered WebView shows. setContent stores videoUrl, loop
 * and articleType, which playVideo, onPrepared and updateArticleType later read, so it must run
 * first.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.ObjectAnimator;
import com.b.c.a_2;
import com.yahoo.mobile.client.android.homerun.fragment.ShareClickListener;
import com.yahoo.mobile.client.android.homerun.view.animation.FadeAnimation;
import com.yahoo.mobile.client.android.homerun.view.util.BackgroundDrawables;
import com.yahoo.mobile.client.android.homerun.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.homerun.view.util.FontSizes;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;
import com.yahoo.mobile.common.util.ContentHtmlUtils;
import com.yahoo.mobile.common.util.ConfigUtils;
import com.yahoo.mobile.common.util.ImageLoader;
import com.yahoo.mobile.common.util.RelativeTimeFormatter;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;
import com.yahoo.mobile.common.views.ScrollViewListener;

import c.a.a.a.d;
import c.a.a.a.g;

import java.io.File;

public class ContentView extends FrameLayout implements MediaPlayer.OnPreparedListener {

    private static final String TAG = "ContentView";

    /**
     * Duration in milliseconds of the ObjectAnimator scroll in animateScrollTo.
     */
    private static final int SCROLL_WEBVIEW_DURATION = 300;

    /**
     * Multiplier on the vertical offset in scrollBackgroundY, so the blur value reaches its end
     * well before a full screen of scrolling.
     */
    private static final int PERCENTAGE_OF_FULL_SCREEN_SCROLL = 6;
    
    /**
     * Index of the size class now displayed: 0 small, 1 medium, 2 large. It starts at 0, so
     * setFontSize(0) on a fresh view changes nothing and the layout's default text sizes stay.
     */
    private int _fontSize = 0;

    String contentId;

    private String articleType;

    private String videoUrl;

    /**
     * Loop flag from the content data; onPrepared turns on looping only when it equals 0.
     */
    private Integer loop;

    // Views
    private RelativeLayout articleLayout;
    private RelativeLayout backgroundWrapper;
    private RelativeLayout background;
    private ImageView backgroundTop;
    private ImageView backgroundImage;
    private ImageView backgroundReflection;
    private ImageView backgroundBlur;
    private View defaultBackground;
    private VideoView cinemagraphVideo;
    TextView swipeUpLabel;
    ImageView upIcon;
    LinearLayout summaryWrapper;
    private LinearLayout summaryBy;
    private LinearLayout readMoreContainer;
    ObservableScrollView contentScrollView;
    private ViewFlipper loaderFlipper;
    private ProgressBar progressBar;
    private ViewFlipper contentFlipper;
    private WebView webViewSmall;
    private WebView webViewMedium;
    private WebView webViewLarge;
    LinearLayout articleTypeLayout;
    private ViewFlipper articleTypeFlipper;
    private ImageView slideshowIcon;
    private ImageView videoIcon;
    ImageView saveForLaterBanner;
    View.OnTouchListener scrollTouchListener;
    private FrameLayout topicsLayout;
    private RelativeLayout swipeUpLayout;
    private ImageView adChoiceIcon;
    private TextView sponsoredLabel;

    // Content view
    ReducedLineSpacingTextView titleView;
    private TextView sourceView;
    private TextView summaryView;
    private TextView summaryByView;
    private TextView readMoreView;
    private TextView relativeTimeView;
    private ImageView shareImage;
    /**
     * Card index set by setContent; it selects the default background drawable and is handed to
     * InstallClickListener.
     */
    int position;
    ContentViewListener listener;
    /**
     * True after showSwipeUpLayout, false again after setBodyContent.
     */
    boolean expanded;
    /**
     * Step from DisplayUtils.getScrollStep; scrollBackgroundY only updates the blur at offsets
     * that are multiples of it.
     */
    private float scrollStep;
    int displayHeight;
    /**
     * Banner fade now running, kept so a new animateSaveForLater call can cancel it first.
     */
    private FadeAnimation fadeAnimation;

    public ContentView(Context context) {
        super(context);
        inflate(context, R.layout.content_fragment, this);

        // Cached once here; the blur calculation and the swipe-up layout height both use this
        // screen height.
        displayHeight = DisplayUtils.getScreenHeight(context);
        scrollStep = DisplayUtils.getScrollStep(context);

        // findViews must come before setupAnimations, which sets animations on flippers that
        // findViews looks up.
        findViews();
        setupAnimations();

    }

    /**
     * Follows a horizontal offset: the background moves only while its wrapper is visible, and the
     * icon value uses a fourth power. With a width of 1000, x = 0 gives 1, x = 500 gives 0.5^4 =
     * 0.0625 and x = ±1000 gives 0.
     */
    public void scrollBackgroundX(int x) {

        if (backgroundWrapper.getVisibility() == View.VISIBLE) {
            backgroundWrapper.scrollTo(x, backgroundWrapper.getScrollY());

        }

        // Gradually reveal Slideshow/Video icon
        float alpha = (float) Math.pow(1 - Math.abs(x)
                / (float) articleLayout.getWidth(), 4);
        // The same value goes to both icons whether or not the background moved.
        a_2.a(videoIcon, alpha);
        a_2.a(slideshowIcon, alpha);
    }

    /**
     * Follows a vertical offset from the host, moving the background wrapper and the article-type
     * icons together.
     */
    public void scrollBackgroundY(int y) {
        DebugLog.debug(TAG, String.format("scrollBackgroundY: offset = %d", y));

        if (backgroundWrapper.getVisibility() == View.VISIBLE) {
            // Update alpha on background image
            if ((y <= (displayHeight / 2)) && y % scrollStep == 0) {
                // Only offsets up to half the screen that are multiples of scrollStep recompute
                // this. With displayHeight 1000 and y 50: (1000 − 300) / 1000 = 0.7, so 0.3 goes
                // to the blur view; at y ≈ 167 it reaches 0 and the blur gets 1.
                float alpha = ((float) (displayHeight - (y * PERCENTAGE_OF_FULL_SCREEN_SCROLL)) / displayHeight);
                DebugLog.verbose(TAG, String.format("alpha = %f", alpha));
                a_2.a(backgroundBlur, 1 - alpha);

            }

            // Vertical scroll keeps the current horizontal offset set by scrollBackgroundX.
            backgroundWrapper.scrollTo(backgroundWrapper.getScrollX(), y);
        }

        // Scrolled separately because the icons are not inside the background wrapper.
        if (articleTypeLayout.getVisibility() == View.VISIBLE) {
            articleTypeLayout.scrollTo(articleTypeLayout.getScrollX(), y);
        }
    }

    /**
     * Cinemagraphs play only on API level 14 (Ice Cream Sandwich) or newer.
     */
    private boolean isCinemagraphSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops only when there is a video URL, the platform allows it and the video is playing.
     */
    public void stopVideo() {
        if (g.c(videoUrl) && isCinemagraphSupported() && cinemagraphVideo != null
                && cinemagraphVideo.isPlaying()) {
            cinemagraphVideo.stopPlayback();
        }
    }

    /**
     * Plays from a cached file when one exists, otherwise streams from the URL while
     * VideoCacheTask stores a copy for later calls.
     */
    public void playVideo() {

        if (g.c(videoUrl) && isCinemagraphSupported() && cinemagraphVideo != null) {

            // The cache file name is the decimal hashCode of the URL, so the same URL maps to the
            // same file in the app cache directory.
            String videoCacheName = "" + videoUrl.hashCode();
            String videoCacheFilePath = getContext().getCacheDir().toString() + "/" + videoCacheName;
            File videoCacheFile = new File(videoCacheFilePath);
            if (videoCacheFile.exists()) {
                cinemagraphVideo.setVideoPath(videoCacheFile.getAbsolutePath());
            } else {
                // The task gets the URL and the file name in that order; playback meanwhile uses
                // the network URL.
                VideoCacheTask videoCacheTask = new VideoCacheTask(this);
                videoCacheTask.execute(new String[] {
                        videoUrl, videoCacheName
                });
                cinemagraphVideo.setVideoPath(videoUrl);
            }

            cinemagraphVideo.setVisibility(View.VISIBLE);
            // onPrepared starts playback once the player is ready.
            cinemagraphVideo.setOnPreparedListener(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Looping is turned on only when loop is 0; any other value lets the clip play once.
        if (loop == 0) {
            mp.setLooping(true);
        }
        cinemagraphVideo.start();

    }

    /**
     * Fills the header from one content item and picks the background. Fields stored here are read
     * later by playVideo, stopVideo, onPrepared and updateArticleType.
     */
    public void setContent(String contentId, String title, String articleType,
            String source, String timestamp, String text, String summaryBy,
            String largeUrl, boolean saveForLaterEnabled, int position,
            String videoUrl, Integer loop, String cinemagraphUrl,
            boolean disableAd, boolean showInstall, String installPrompt,
            String partnerID) {
        this.contentId = contentId;
        this.articleType = articleType;
        this.videoUrl = videoUrl;
        this.loop = loop;
        this.position = position;

        // Ad Choice
        if (disableAd) {
            // When disableAd is true: the ad choice icon appears, showInstall puts the install
            // text in the read-more label and otherwise shows the sponsored label. In both cases
            // the icon opens InstallClickListener and the share button is hidden.
            adChoiceIcon.setVisibility(VISIBLE);
            // Install Prompt
            if (showInstall) {
                readMoreView.setText(getResources().getString(
                        R.string.install_now));
            } else {
                sponsoredLabel.setVisibility(View.VISIBLE);
            }
            adChoiceIcon.setOnClickListener(new InstallClickListener(this,
                    position, contentId));
            shareImage.setVisibility(View.GONE);
        }
        // Show/Hide the Swipe for More
        articleTypeLayout.setVisibility(View.GONE);
        // A new pre-draw listener is added on every call, while the type layout stays hidden until
        // later code shows it.
        articleTypeLayout.getViewTreeObserver().addOnPreDrawListener(
                new ArticleLayoutPreDrawListener(this));

        titleView.setText(d.a(title));

        // Cinemagraph background when g.c(videoUrl) holds and the platform allows it; otherwise a
        // large image if g.c(largeUrl) holds; otherwise the default drawable.
        if (g.c(videoUrl) && isCinemagraphSupported()) {
            setMediaType(MediaType.CINEMAGRAPH);

            ImageLoader.getInstance().loadCinemagraphBackground(
                    cinemagraphUrl, backgroundImage, backgroundTop,
                    backgroundReflection, backgroundBlur);

            // Places the reflection image under the video view, so it sits beneath the moving
            // clip.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) backgroundReflection.getLayoutParams();
            p.addRule(RelativeLayout.BELOW, R.id.vvCinemagraph);
            backgroundReflection.setLayoutParams(p);

            a_2.b(backgroundTop, -1);
            a_2.b(backgroundReflection, -1);
        } else if (g.c(largeUrl)) {
            // Image case: the video view is hidden and 0 goes to a_2.a for the blur view, the same
            // value scrollBackgroundY uses at the top of the page.
            setMediaType(MediaType.IMAGE);
            cinemagraphVideo.setVisibility(View.GONE);

            ImageLoader.getInstance().loadBackground(largeUrl, backgroundImage,
                    backgroundTop, backgroundReflection, backgroundBlur);

            a_2.a(backgroundBlur, 0);
            a_2.b(backgroundTop, -1);
            a_2.b(backgroundReflection, -1);
        } else {
            setMediaType(MediaType.DEFAULT);
            cinemagraphVideo.setVisibility(View.GONE);

            // Default case: the drawable comes from the card position, so each position gets its
            // own background.
            Drawable drawable = getResources().getDrawable(
                    BackgroundDrawables.getDrawableResId(position));

            defaultBackground.setBackgroundDrawable(drawable);
        }

        setTextOrHide(sourceView, source);

        setTextOrHide(summaryView, text);

        // The by-line row shows only when summaryBy equals "auto", ignoring case; null hides it.
        boolean summaryByEnabled = summaryBy != null
                && summaryBy.equalsIgnoreCase("auto");
        this.summaryBy.setVisibility(summaryByEnabled ? View.VISIBLE
                : View.GONE);

        if (saveForLaterEnabled) {
            saveForLaterBanner.setVisibility(View.VISIBLE);
        } else {
            saveForLaterBanner.setVisibility(View.GONE);
        }
        // The relative time is formatted only when g.c(timestamp) holds; otherwise null goes in
        // and the view is hidden.
        String relativeTime = g.c(timestamp) ? RelativeTimeFormatter.format(timestamp,
                getContext()) : null;
        setTextOrHide(relativeTimeView,
                relativeTime);
    }

    /**
     * Runs a delayed update one second after the initial data set.
     */
    public void scheduleDelayedUpdate() {

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new DelayedUpdateRunnable(this), 1000);
    }

    /**
     * Scrolls the content scroll view to startY using the platform's smooth scroll.
     */
    public void smoothScrollToY(int startY) {
        contentScrollView.smoothScrollTo(0, startY);
    }

    /**
     * On API 11 or lower it uses smoothScrollTo; newer levels animate the scrollY property over
     * SCROLL_WEBVIEW_DURATION ms and fall back to smoothScrollTo if the animator throws.
     */
    public void animateScrollTo(int startY) {
        if (Build.VERSION.SDK_INT <= 11) {
            contentScrollView.smoothScrollTo(0, startY);
        } else {
            try {
                ObjectAnimator proAnim = ObjectAnimator.ofInt(contentScrollView,
                        "scrollY", new int[] {
                            startY
                        });
                proAnim.setDuration(SCROLL_WEBVIEW_DURATION);
                proAnim.start();
            } catch (Exception e) {
                contentScrollView.smoothScrollTo(0, startY);
            }
        }

    }

    /**
     * Wraps the caller's listener in a ScrollListener that also gets this view before installing
     * it on the scroll view.
     */
    public void setOnScrollListener(final ScrollViewListener listener) {
        contentScrollView
                .setScrollViewListener(new ScrollListener(this, listener));
    }

    public void setOnReadMoreClickListener(OnClickListener listener) {
        readMoreContainer.setClickable(true);
        readMoreContainer.setOnClickListener(listener);
    }

    public void setOnArticleClickListener(OnClickListener listener) {
        articleLayout.setClickable(true);
        articleLayout.setOnClickListener(listener);
    }

    public void setShareImageClickListener(final ShareClickListener listener) {
        shareImage.setOnClickListener(new ShareButtonClickListener(this, listener));
    }

    /**
     * Only stored here; the stored listener is for other code to use.
     */
    public void setScrollViewTouchListener(OnTouchListener touchListener) {
        this.scrollTouchListener = touchListener;
    }

    public void setSaveForLaterBannerClickListener(OnClickListener listener) {
        if (saveForLaterBanner != null) {
            saveForLaterBanner.setOnClickListener(listener);
        }
    }

    public void clearSaveForLaterBannerClickListener() {
        if (saveForLaterBanner != null) {
            saveForLaterBanner.setOnClickListener(null);
        }
    }

    /**
     * Switches among the three pre-rendered WebViews instead of reloading HTML. Index 0, 1 or 2
     * matches the size class each WebView was loaded with in setBodyContent.
     */
    public void setFontSize(int fontSize) {
        if (fontSize != _fontSize) {
            contentFlipper.setDisplayedChild(fontSize);
            // A layout pass is requested because the flipper only measures its shown child, so its
            // height must follow the new WebView.
            contentFlipper.requestLayout();
            setFontSizeForTextViews(fontSize);
            // _fontSize is updated last so later calls with the same value are skipped.
            updateAdChoiceMargin(fontSize);
            _fontSize = fontSize;
        }
    }

    /**
     * Loads the same body into all three WebViews so a font change only swaps the shown child. An
     * empty or missing body, as g.c judges it, hides the loader flipper instead.
     */
    public void setBodyContent(String body) {
        topicsLayout.setVisibility(View.VISIBLE);
        
        expanded = false;
        if (g.c(body)) {
            loadWebView(webViewSmall, 0, body);
            loadWebView(webViewMedium, 1, body);
            loadWebView(webViewLarge, 2, body);
            // Child 1 of the loader flipper holds the content; showSwipeUpLayout later moves it to
            // child 2.
            loaderFlipper.setDisplayedChild(1);
        } else {
            loaderFlipper.setVisibility(View.GONE);
        }
        // Runs after the body is set, whether or not the body was loaded, so the article-type
        // icons are refreshed in both cases.
        updateArticleType();

    }

    /**
     * Marks the card expanded, makes the swipe-up layout exactly one screen tall, shows loader
     * child 2 and hides the topics.
     */
    public void showSwipeUpLayout() {
        expanded = true;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, displayHeight);
        swipeUpLayout.setLayoutParams(lp);
        loaderFlipper.setDisplayedChild(2);
        topicsLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a listener. Otherwise it posts the reveal at 10 ms and the fade at 500
     * ms on the calling thread's Looper.
     */
    final void scheduleArticleTypeReveal() {
        if (listener != null) {
            Handler delayHandler = new Handler();
            // Start immediately
            delayHandler.postDelayed(new ArticleTypeRevealRunnable(this), 10);
            // End at half second
            delayHandler.postDelayed(new DelayedFadeRunnable(this), 500);

        }
    }

    public void setListener(ContentViewListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view of the inflated layout and applies the fixed setup, so it must run
     * before any method that uses these fields.
     */
    private void findViews() {
        backgroundWrapper = (RelativeLayout) findViewById(R.id.rlBackgroundWrapper);
        background = (RelativeLayout) findViewById(R.id.rlBackground);
        backgroundTop = (ImageView) findViewById(R.id.ivBackgroundTop);
        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
        backgroundReflection = (ImageView) findViewById(R.id.ivBackgroundReflection);
        backgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
        defaultBackground = (View) findViewById(R.id.vDefaultBackground);
        cinemagraphVideo = (VideoView) findViewById(R.id.vvCinemagraph);
        titleView = (ReducedLineSpacingTextView) findViewById(R.id.tvTitle);
        // A negative extra spacing of 4 px packs the title lines closer together.
        titleView.setLineSpacing(-4.0f, 1.0f);
        sourceView = (TextView) findViewById(R.id.tvSource);
        summaryView = (TextView) findViewById(R.id.tvSummary);
        summaryByView = (TextView) findViewById(R.id.tvSummaryBy);
        readMoreView = (TextView) findViewById(R.id.tvReadMore);
        relativeTimeView = (TextView) findViewById(R.id.tvRelativeTime);
        articleLayout = (RelativeLayout) findViewById(R.id.rlSummary);
        summaryWrapper = (LinearLayout) findViewById(R.id.llSummaryWrapper);
        summaryBy = (LinearLayout) findViewById(R.id.llSummaryBy);
        readMoreContainer = (LinearLayout) findViewById(R.id.llReadMoreContainer);
        contentScrollView = (ObservableScrollView) findViewById(R.id.svContent);
        loaderFlipper = (ViewFlipper) findViewById(R.id.vfLoader);
        articleTypeLayout = (LinearLayout) findViewById(R.id.llArticleType);
        articleTypeFlipper = (ViewFlipper) findViewById(R.id.vfArticleType);
        slideshowIcon = (ImageView) findViewById(R.id.ivSlideshow);
        videoIcon = (ImageView) findViewById(R.id.ivVideo);
        contentFlipper = (ViewFlipper) findViewById(R.id.vfContent);
        webViewSmall = (WebView) findViewById(R.id.wvContentSmall);
        webViewMedium = (WebView) findViewById(R.id.wvContentMedium);
        webViewLarge = (WebView) findViewById(R.id.wvContentLarge);
        progressBar = (ProgressBar) findViewById(R.id.pbLoader);
        shareImage = (ImageView) findViewById(R.id.ivShareImageView);
        // The share button is hidden when the config variant is "top", besides being hidden for
        // ads in setContent.
        if (ConfigUtils.getVariant(getContext()).equals("top")) {
            shareImage.setVisibility(View.GONE);
        }
        saveForLaterBanner = (ImageView) findViewById(R.id.content_fragment_save_for_later_banner);
        topicsLayout = (FrameLayout) findViewById(R.id.flTopics);
        swipeUpLayout = (RelativeLayout) findViewById(R.id.rlSwipeUpForArticle);

        upIcon = (ImageView) findViewById(R.id.ivUpIcon);
        swipeUpLabel = (TextView) findViewById(R.id.tvSwipeUpLabel);

        // Fewer summary lines on a tablet device
        if (DisplayUtils.isTablet(getContext())) {
            // Six summary lines on tablets, eight on other devices.
            summaryView.setMaxLines(6);

        } else {
            summaryView.setMaxLines(8);

        }

        // The summary area is at least one screen tall, so the card fills the screen before the
        // body.
        articleLayout.setMinimumHeight(DisplayUtils.getScreenHeight(getContext()));

        // With measureAllChildren off, each flipper measures only children that are not GONE, so
        // it takes the height of the shown child rather than the tallest one.
        loaderFlipper.setMeasureAllChildren(false);
        contentFlipper.setMeasureAllChildren(false);

        // Each WebView gets its own client, but all three share one touch listener.
        webViewSmall.setWebViewClient(createWebViewClient());
        webViewMedium.setWebViewClient(createWebViewClient());
        webViewLarge.setWebViewClient(createWebViewClient());

        WebViewTouchListener webviewTouchListener = new WebViewTouchListener(this);
        webViewSmall.setOnTouchListener(webviewTouchListener);
        webViewMedium.setOnTouchListener(webviewTouchListener);
        webViewLarge.setOnTouchListener(webviewTouchListener);
        contentScrollView.setOnTouchListener(new ScrollTouchListener(this));

        sponsoredLabel = (TextView) findViewById(R.id.tvSponsored);
        adChoiceIcon = (ImageView) findViewById(R.id.ivAdChoice);
    }

    /**
     * Pixel sizes come from FontSizes for the chosen size class; the title has its own size, and
     * all other labels share one.
     */
    private void setFontSizeForTextViews(int fontSize) {
        float typefaceSize = FontSizes.getTextSize(getContext(), fontSize);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                FontSizes.getTitleTextSize(getContext(), fontSize));
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typefaceSize);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typefaceSize);
        summaryByView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typefaceSize);
        readMoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typefaceSize);
        relativeTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typefaceSize);
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, typefaceSize);
    }

    /**
     * Moves the ad choice icon down as the text grows: 9 dp for class 1, 10 dp for class 2, 7 dp
     * for class 0 or any other value. It is skipped when the icon has no layout params yet.
     */
    private void updateAdChoiceMargin(int fontsize) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adChoiceIcon
                .getLayoutParams();
        if (layoutParams != null) {
            switch (fontsize) {
            case 1: {
                layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 9);
                break;
            }
            case 2: {
                layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 10);
                break;
            }
            default: {
                layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 7);
                break;
            }
            }
        }
    }

    /**
     * One fade-in and one fade-out Animation are loaded once and shared by both flippers.
     */
    private void setupAnimations() {
        Animation contentFadeIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.fadein);
        Animation contentFadeOut = AnimationUtils.loadAnimation(getContext(),
                R.anim.fadeout);

        loaderFlipper.setInAnimation(contentFadeIn);
        loaderFlipper.setOutAnimation(contentFadeOut);

        contentFlipper.setInAnimation(contentFadeIn);
        contentFlipper.setOutAnimation(contentFadeOut);
    }

    /**
     * Call loadData() on provided WebView with provided content and size class
     * 
     * @param sizeClass
     *            The size class that the CSS stylesheet corresponds to
     * @param webView
     *            WebView in which to load content
     * @param body
     *            Content to load
     */
    private void loadWebView(WebView webView, int sizeClass, String body) {
        // The asset base URL lets the stylesheet's relative href resolve to files in the app
        // assets. The stylesheet link is prepended to the wrapped body.
        webView.loadDataWithBaseURL("file:///android_asset/",
                String.format(
                        "<link rel='stylesheet' type='text/css' href='%s' />",
                        FontSizes.getStylesheet(sizeClass))
                        + ContentHtmlUtils.wrapContent(body), "text/html", "UTF-8",
                null);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * "story" hides the icons. "cavideo" shows the video icon as flipper child 1. Any other type,
     * null included, shows the slideshow icon as child 0. Each time the icons are shown they also
     * fade in.
     */
    private void updateArticleType() {
        if ("story".equals(articleType)) {
            articleTypeLayout.setVisibility(View.GONE);
        } else {

            if ("cavideo".equals(articleType)) {
                articleTypeFlipper.setDisplayedChild(1);
                // Only the icon for the shown child gets a click listener.
                videoIcon.setOnClickListener(new VideoClickListener2(this));
            } else {
                articleTypeFlipper.setDisplayedChild(0);
                slideshowIcon.setOnClickListener(new SlideshowClickListener(
                        this));
            }

            articleTypeLayout.setVisibility(View.VISIBLE);
            Animation contentFadeIn = AnimationUtils.loadAnimation(
                    getContext(), R.anim.fadein);
            articleTypeLayout.startAnimation(contentFadeIn);
        }
    }

    /**
     * Set the presence on "R.id.rlBackground" (media type image, movie) or
     * "R.id.vDefaultBackground" (default image)
     * 
     * @param mediaType
     */
    private void setMediaType(MediaType mediaType) {
        // CINEMAGRAPH and IMAGE show the same layer; the video view's visibility is set separately
        // in setContent.
        switch (mediaType) {

        case CINEMAGRAPH:
            background.setVisibility(RelativeLayout.VISIBLE);
            defaultBackground.setVisibility(View.GONE);
            break;
        case IMAGE:
            background.setVisibility(RelativeLayout.VISIBLE);
            defaultBackground.setVisibility(View.GONE);
            break;
        default:
            defaultBackground.setVisibility(View.VISIBLE);
            background.setVisibility(RelativeLayout.GONE);
            break;
        }
    }

    /**
     * Shows the view with the text when g.c(text) holds; otherwise hides it and leaves its old
     * text in place.
     */
    private void setTextOrHide(TextView view, String text) {
        if (g.c(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private WebViewClient createWebViewClient() {
        WebViewClient client = new ContentWebViewClient(this);
        return client;
    }

    /**
     * Fades the save-for-later banner in (save true) or out (save false). It returns at once when
     * the banner is missing or already in the target state: save with the banner visible, or
     * unsave with it not visible.
     */
    public void animateSaveForLater(boolean save) {
        if (saveForLaterBanner == null
                || (save && saveForLaterBanner.getVisibility() == View.VISIBLE)
                || (!save && saveForLaterBanner.getVisibility() != View.VISIBLE)) {
            return;
        }

        // A running fade is cancelled first so two fades never compete on the banner.
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new FadeAnimation(save);

        // Only the fade-out gets a listener, one built with this view.
        if (!save) {
            fadeAnimation
                    .setAnimationListener(new SaveForLaterAnimationListener(
                            this));
        }

        // Set visible before starting so the fade-out has a visible banner to animate; the fade-in
        // needs the same.
        saveForLaterBanner.setVisibility(View.VISIBLE);
        saveForLaterBanner.startAnimation(fadeAnimation);
    }

}
