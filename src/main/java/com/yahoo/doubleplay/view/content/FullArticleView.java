/*
 * Shows an article as a header image, text views and a WebView, with an optional looping video,
 * and sizes all of it from one font size. setFontSize reloads any stored HTML with the stylesheet
 * chosen for the new size, resizes each text view and registers a LayoutChangeListener on the
 * content container. Background gradient stops are derived from the measured header, image and
 * bottom heights relative to the usable screen height. While the article container has no height
 * yet, the gradient waits for a layout listener. Click, scroll and touch listeners are stored or
 * passed on to the matching child views.
 */
package com.yahoo.doubleplay.view.content;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.doubleplay.view.util.TextSizeUtil;
import com.yahoo.mobile.common.util.HtmlUtils;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;
import com.yahoo.mobile.common.views.ReflectionImageView;
import com.yahoo.mobile.common.views.ScrollListener;

/**
 * View for show actual content for an article.
 */
public class FullArticleView extends FrameLayout implements MediaPlayer.OnPreparedListener {

    boolean hasBanner;
    boolean hasHeaderImage;
    boolean hasImage;
    ImageView overlayImage;
    FrameLayout contentContainer;
    int layoutMode;
    String imageUrl;
    RelativeLayout articleContainer;
    LinearLayout bottomLayout;
    CategoryFilters categoryFilters;
    TextView overlayText;
    private LinearLayout headerLayout;
    private LinearLayout readMoreLayout;

    private ReflectionImageView headerImage;
    private ImageView saveForLaterBanner;
    private WebView webView;
    private VideoView videoView;
    private ReducedLineSpacingTextView titleView;
    private TextView sourceView;
    private TextView dateView;
    private TextView summaryView;
    private TextView bodyView;
    private TextView captionView;
    private TextView footerView;

    private ObservableScrollView scrollView;

    private View.OnTouchListener scrollViewTouchListener;

    private Integer loopMode;
    /**
     * Article HTML; while null, setFontSize leaves the WebView alone.
     */
    private String html;

    /**
     * Last applied size; it starts at 0, so a first setFontSize(0) changes nothing.
     */
    private int fontSize;

    private ArticleListener articleListener;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // loopMode is an Integer and may be unset; an unset value means no looping.
        if (loopMode != null && loopMode == 0) {
            mp.setLooping(true);
        }

        // Playback starts whether or not looping was turned on.
        videoView.start();
    }

    public void setOnScrollListener(ScrollListener listener) {
        // scrollView must already be set; the caller's listener is wrapped together with this
        // view.
        scrollView.setScrollViewListener(new ScrollViewListener(this, listener));
    }

    /**
     * Sets the click listener for the read more layout.
     */
    public void setOnReadMoreClickListener(View.OnClickListener readMoreListener) {
        readMoreLayout.setClickable(true);
        readMoreLayout.setOnClickListener(readMoreListener);
    }

    /**
     * Sets a click listener for the article detail view's content container.
     */
    public void setOnArticleClickListener(View.OnClickListener listener) {
        articleContainer.setClickable(true);
        articleContainer.setOnClickListener(listener);
    }

    public void setScrollViewTouchListener(OnTouchListener scrollViewTouchListener) {
        // Only stored here; this method does not attach it to scrollView.
        this.scrollViewTouchListener = scrollViewTouchListener;
    }

    public void setSaveForLaterBannerClickListener(View.OnClickListener clickListener) {
        if (saveForLaterBanner != null) {
            saveForLaterBanner.setOnClickListener(clickListener);
        }
    }

    public void setFontSize(int fontSize) {
        if (fontSize != this.fontSize) {
            // The WebView is emptied, reloaded with the new size's stylesheet and given
            // wrap-content layout params so its height follows the new content.
            if (html != null) {
                // Clear webview view before re-loading data.
                webView.clearView();
                webView.loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);

                loadArticleHtml(webView, fontSize, html);
                webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }

            // Set new font size for all text views.
            setFontSizeForTextViews(fontSize);
            addLayoutListener();

            // Stored last; sizes are compared against it, so a repeat call with the same size does
            // nothing.
            this.fontSize = fontSize;
        }
    }

    public void setListener(ArticleListener articleListener) {
        this.articleListener = articleListener;
    }

    private void setFontSizeForTextViews(int fontSize) {
        // Every text view but the title uses the base size, and the date one pixel less; with a 16
        // px base the date gets 15 px.
        float bodyTextSize = TextSizeUtil.getBaseTextSize(getContext(), fontSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeUtil.getTitleTextSize(getContext(), fontSize));
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize - 1);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    }

    private void loadArticleHtml(WebView webView, int fontSize, String html) {
        // Set up full article html contents.
        webView.loadDataWithBaseURL("file:///android_asset/", String
                .format("<link rel='stylesheet' type='text/css' href='%s' />",
                        TextSizeUtil.getStylesheetPath(fontSize)) +
                HtmlUtils.sanitize(html)
                + "<script type='text/javascript' src='js/content-view.js'></script>",
                "text/html", "UTF-8", null);

        // Hide the horizontal scrollbar
        webView.setHorizontalScrollBarEnabled(false);

        webView.setFocusable(false);
    }

    private void addLayoutListener() {
        LayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutChangeListener);
    }

    /**
     * Sets the gradient background right away if the article container is laid out already, else
     * registers a {@link GradientLayoutListener} that sets it after the layout pass.
     */
    private void setupListenerForGradientBackground(final ArticleType articleType) {
        // A height of 0 or less means the container is not laid out yet, so the heights the
        // gradient needs would not be measured.
        if (articleContainer.getHeight() <= 0) {
            GradientLayoutListener listener = new GradientLayoutListener(this, articleType);
            articleContainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        } else {
            setGradientBackground(articleType);
        }
    }

    /**
     * Sets a gradient background on the article container based on the image height and the
     * heights of the header and bottom layouts.
     */
    final void setGradientBackground(ArticleType articleType) {
        int imageHeight = headerImage.getOneImageHeight();
        int screenHeight = DisplayUtils.getScreenHeight(getContext())
                - DisplayUtils.getStatusBarHeight(getContext());

        int gradientStartColor = getResources().getColor(ColorIds.article_backend_light);
        int gradientMidColor = getResources().getColor(ColorIds.article_backend_medium);
        int gradientEndColor = getResources().getColor(ColorIds.article_backend_dark);

        GradientShaderFactory shaderFactory;
        // Stops are fractions of the screen height minus the status bar. With 1000 px left, a 200
        // px header, a 400 px image and a 300 px bottom layout: headerHeight 0.8, middleHeight
        // 0.4, contentHeight 0.7.
        float headerHeight = 1 - ((float)headerLayout.getHeight() / (float)screenHeight);
        float middleHeight = (float) imageHeight / (float) screenHeight;
        float contentHeight = 1 - ((float) bottomLayout.getHeight() / (float) screenHeight);
        float[] positions;
        int[] colors;
        // Three stops (transparent, medium at headerHeight, dark at the end) are used with no
        // image height, for CINEMAGRAPH and DEFAULT, or when the image reaches within 0.1 of
        // contentHeight.
        if (imageHeight == 0 || contentHeight - .1f <= middleHeight
                || articleType == ArticleType.CINEMAGRAPH
                || articleType == ArticleType.DEFAULT) {
            positions = new float[] {0.f, headerHeight, 1.f};
            colors = new int[] {Color.TRANSPARENT, gradientMidColor, gradientEndColor};
        } else {
            // In the example 0.7 - 0.1 = 0.6 is above 0.4, so a non-default type gets transparent
            // at 0, light at 0.4 and dark from 0.7 to 1.
            positions = new float[] {0.f, middleHeight, contentHeight, 1.f};
            colors = new int[] {Color.TRANSPARENT, gradientStartColor, gradientEndColor, gradientEndColor};
        }
        // The colors and positions arrays have the same length in each branch, one color per stop.
        shaderFactory = new GradientShaderFactory(this, colors, positions);

        // Apply the gradient as a background to the article container
        PaintDrawable gradientBUnhandled = new PaintDrawable();
        gradientBUnhandled.setShape(new RectShape());
        gradientBUnhandled.setShaderFactory(shaderFactory);

        // A plain rectangle PaintDrawable paints the shader over the whole container.
        articleContainer.setBackgroundDrawable(gradientBUnhandled);
    }

    protected FullArticleView() {
        super(null);
    }

}
