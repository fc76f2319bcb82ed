package com.yahoo.mobile.client.share.search.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class SearchBrowserWebView extends WebView {
    private View footerView;

    private int scrollOffset = 0;

    public SearchBrowserWebView(Context context) {
        super(context);
    }

    public SearchBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBrowserWebView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (footerView != null) {
            // Negative scroll values, as in overscroll, count as 0. For example, t=250 with a
            // scrollOffset of 200 gives dY=50, so the footer moves 50 px further out of view.
            int dY = Math.max(0, t) - scrollOffset; // Compute delta
            scrollOffset = Math.max(0, t); // Update scroll offset to top of Webview

            float yTranslation = footerView.getTranslationY();
            // The footer slides by the scroll delta and is clamped to the range 0 to its height.
            // With height 100 and translation 80, a dY of 50 gives 100, not 130.
            float newTranslation = Math.max(0, yTranslation + dY); // Translation must be >= 0

            // Footer translation must not be greater than the height of the Footer
            newTranslation = Math.min(newTranslation, footerView.getHeight());

            // Update Footer Y-translation
            if (newTranslation != yTranslation) {
                footerView.setTranslationY(newTranslation);
            }
        }
    }

    /**
     * After a touch ends, a half-shown footer snaps fully in or fully out. At the top of the page
     * it always comes fully back.
     */
    private void snapToFooter() {

        if (footerView != null) {
            float currentTranslation = footerView.getTranslationY();
            // Rounds to the nearer end of the range. With height 100, a translation of 60 rounds
            // to 100 and a translation of 40 rounds to 0.
            float newTranslation = Math.round(currentTranslation / footerView.getHeight()) * footerView.getHeight();
            if (scrollOffset == 0) {
                newTranslation = 0;
            }
            if (currentTranslation != newTranslation) {
                // Set the animation time, scale factor: (1 / 2) second per 1 height of Footer
                long animationTime = (long) (500 * Math.abs(currentTranslation - newTranslation)
                        / footerView.getHeight());
                ObjectAnimator footerAnim = ObjectAnimator.ofFloat(footerView, "translationY", currentTranslation,
                        newTranslation);

                footerAnim.setDuration(animationTime);

                footerAnim.start();

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Resets the baseline on each new touch, so the first onScrollChanged delta is
            // measured from where this gesture began.
            scrollOffset = getScrollY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            snapToFooter();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set footer view so we can slide the footer out of view as the user scrolls down on
     * the webview.
     * @param footerView view to be set.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
}
