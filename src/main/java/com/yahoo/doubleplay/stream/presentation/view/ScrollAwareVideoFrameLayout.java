/*
 * Watches scroll changes in its view tree and starts video presentation when the frame is
 * attached, shown and visible enough inside the activity's content area. The scroll listener is a
 * single field instance that is added in the constructors, added again on attach and removed on
 * detach, so updateVisibility runs on each scroll change while attached. inputOptions acts as a
 * one-shot trigger: a check does nothing until options are set, and a successful hand-off to the
 * autoplay manager clears them, so one set of options starts presentation at most once.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;
import com.yahoo.mobile.client.android.yvideosdk.util.WindowUtils;

import internal.news.core.video.manager.LazyStreamVideoManager;
import internal.news.core.video.manager.StreamVideoManager;

public class ScrollAwareVideoFrameLayout extends FrameLayout {

    /**
     * Reused buffer that holds the local visible rect, is then overwritten with the absolute
     * global rect, and is finally clipped to the content area by intersect.
     */
    public Rect visibleRect;
    /**
     * Activity content area in global coordinates. It is computed on the first visible check and
     * cached, and it stays null while no activity can be found from the context.
     */
    public Rect contentRect;

    public InputOptions inputOptions;
    public StreamVideoManager presentationManager;
    public View.OnClickListener clickListener;

    /**
     * Kept in a field so the identical listener instance can be removed later; a new method
     * reference would not match in removeOnScrollChangedListener.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = this::updateVisibility;

    public ScrollAwareVideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        visibleRect = new Rect();
        contentRect = null;
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    public ScrollAwareVideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visibleRect = new Rect();
        contentRect = null;
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        // Removing before adding keeps the listener from being registered twice on the same
        // observer after attach.
        observer.removeOnScrollChangedListener(scrollChangedListener);
        observer.addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    /**
     * Runs on every scroll change through the listener, and it can also be called directly.
     */
    public final void updateVisibility() {
        if (inputOptions == null) {
            return;
        }

        boolean isVideoVisible = false;

        if (ViewCompat.isAttachedToWindow(this) && getParent() != null && isShown()) {
            // getLocalVisibleRect returns false when no part of the view is on screen, which skips
            // the remaining checks.
            isVideoVisible = getLocalVisibleRect(visibleRect);
            if (isVideoVisible) {
                // Converts to absolute coordinates so the rect can be compared with the global
                // content area.
                WindowUtils.getAbsoluteGlobalRect(this, visibleRect);
                if (contentRect == null) {
                    Activity activity = ActivityUtil.scanForActivity(getContext());
                    if (activity != null) {
                        contentRect = new Rect();
                        WindowUtils.getContentGlobalVisibleRect(activity, contentRect);
                    }
                }

                // intersect clips visibleRect to the overlap and returns false when there is none.
                isVideoVisible = visibleRect.intersect(contentRect);
                float percentHeight = (float) visibleRect.height() / getHeight();
                float percentWidth = (float) visibleRect.width() / getWidth();
                // The clipped size is divided by the full view size, and both ratios must exceed
                // 0.3. A 400 px tall view with 150 px showing gives 0.375 and passes; with 100 px
                // showing it gives 0.25 and fails.
                isVideoVisible = isVideoVisible && percentHeight > 0.3f && percentWidth > 0.3f;
            }
        }

        if (isVideoVisible) {
            // a lazy manager without its delegate cannot present
            if (presentationManager instanceof LazyStreamVideoManager && ((LazyStreamVideoManager) presentationManager).delegate == null) {
                throw new NullPointerException();
            }
            presentationManager.autoPlayManager.startManagingPresentation(this, inputOptions);
            // Clearing the options makes later scroll callbacks return at the first check until
            // new options are assigned.
            inputOptions = null;
        }
    }
}
