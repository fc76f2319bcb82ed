/*
 * Frame layout that inflates a WebView plus a ProgressBar and drives the bar from page-load
 * progress. The constructor reads the progress drawable, bar height and maximum from XML
 * attributes. onFinishInflate then finds both children, installs the clients and applies those
 * values. The bar is shown while progress is below the lesser of its max and 100, and hidden once
 * progress reaches that limit.
 */
package com.yahoo.doubleplay.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;

import com.yahoo.mobile.client.android.yahoo.R;

import shared.app.res.Styleable;

/**
 * A web view with a progress bar that is shown while a page loads.
 * The progress style is applied after the widget gets inflated from xml.
 */
public class ProfectusWebView extends FrameLayout {

    public ProgressBar progressBar;
    public WebView webView;
    public int progressDrawableResId;
    public int progressHeight;
    public int progressMax;

    public ProfectusWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfectusWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inflate(context, R.layout.profectus_webview_view, this);
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, Styleable.ProfectusWebView, defStyle, 0);
            try {
                // Indices 0, 1 and 2 are positions in Styleable.ProfectusWebView. Any attribute
                // left unset falls back to the purple drawable, the indicator-height dimension and
                // a max of 100.
                progressDrawableResId = a.getResourceId(0, R
                    .drawable.purple_progress_bar_drawable);
                progressHeight = (int) a.getDimension(1,
                    getResources().getDimension(R.dimen.vibe_progress_webview_indicator_height));
                progressMax = a.getInt(2, 100);
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                a.recycle();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        webView = (WebView) findViewById(R.id.profectus_web_view);
        progressBar = (ProgressBar) findViewById(R.id.profectus_progress_bar);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, so the limit is capped at 100. With
                // progressMax 200 the limit is 100 and the bar hides at 100, half full. With
                // progressMax 50 it hides as soon as progress reaches 50.
                int maxValue = progressBar.getMax() <= 100
                    ? progressBar.getMax() : 100;

                if (newProgress < maxValue) {
                    // Not yet completed
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                }

                // Progress is set before the hide check, so the bar holds the final value when it
                // disappears.
                progressBar.setProgress(newProgress);

                if (newProgress >= maxValue) {
                    if (progressBar.getVisibility() == VISIBLE) {
                        // Completed
                        progressBar.setVisibility(GONE);
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar.setProgressDrawable(AppCompatResources.getDrawable(getContext(),
            progressDrawableResId));
        // Writes the height into the layout params that the inflated layout gave the bar,
        // replacing its XML height.
        progressBar.getLayoutParams().height = progressHeight;
        progressBar.setMax(progressMax);
    }
}
