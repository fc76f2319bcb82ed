/*
 * Moves a child of a CoordinatorLayout along with an AppBarLayout. Each time the bar moves, the
 * percent it has scrolled sets the alpha, downward shift and clip of a container inside the child,
 * and the child's top margin follows the bar's top. Subclasses can choose the container id and
 * hook in before lookup, fading and translation.
 */
package com.yahoo.doubleplay.common.ui.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.doubleplay.common.util.LayoutConstants;
import com.yahoo.mobile.client.android.yahoo.R;

public abstract class FadeOutParallaxBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * This is looked up on the first change and then reused, and while the lookup returns null it
     * is retried on every change.
     */
    public View carouselContainer;

    public FadeOutParallaxBehavior() {
    }

    public FadeOutParallaxBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called before the container is faded.
     */
    public void onPreScroll() {}

    /**
     * Called after {@link #onPreScroll()}, before the container is faded.
     */
    public void onPostScroll() {}

    /**
     * Called before the container is translated and clipped.
     */
    @FloatRange(from = 0, to = 1)
    public void onScrollProgress() {}

    /**
     * Called before the container is looked up.
     */
    @IdRes
    public void initContainer() {}

    /**
     * Id of the container that is faded and moved: the carousel's, unless a subclass names another.
     */
    @IdRes
    protected int getContainerViewId() {
        return R.id.carousel_view_container;
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only an AppBarLayout counts as a dependency, which is what makes the cast in
        // onDependentViewChanged hold.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        AppBarLayout appBarLayout = (AppBarLayout) dependency;

        if (carouselContainer == null) {
            initContainer();
            carouselContainer = child.findViewById(getContainerViewId());
        }

        float topCoord = appBarLayout.getTop();
        float totalScrollRange = appBarLayout.getTotalScrollRange();
        // This is the percent of the scroll range used, so a top of -150 with a range of 300 gives
        // 50. A range of 0 makes the float division give NaN or infinity instead of throwing.
        float topRatio = Math.abs(topCoord) * 100 / totalScrollRange;

        View fadingContainer = carouselContainer;
        if (fadingContainer != null) {
            onPreScroll();

            final float triggerPoint = 0;
            onPostScroll();
            int defaultValue = LayoutConstants.DEFAULT_VALUE;
            final float alphaRange = 1.0f;

            // Fade out the Carousel Container
            if (topRatio >= triggerPoint) {
                // With triggerPoint 0 the adjustment drops out and alpha becomes (100 - topRatio)
                // / 100, so 50 gives 0.5 and a fully scrolled bar gives 0.
                float adjustedRatio = topRatio - (triggerPoint * 100 - triggerPoint * topRatio) / (100 - triggerPoint);
                fadingContainer.setAlpha((100 - adjustedRatio / alphaRange) / 100);
            } else {
                fadingContainer.setAlpha(1);
            }

            View container = carouselContainer;
            onScrollProgress();
            if (container != null) {
                int containerHeight = container.getHeight();
                int containerWidth = container.getWidth();
                float containerSize = containerHeight;

                // At full scroll the shift is 40% of the container height. At 50 with a height of
                // 200 the container moves down 40 and is clipped to a bottom of 160, so its
                // visible bottom stays at 200. A zero height skips both steps.
                float translationY = topRatio / 100 * containerSize * 0.4f;
                Rect finalRect = new Rect();
                finalRect.top = 0;
                finalRect.left = 0;
                finalRect.right = containerWidth;
                float futureBottom = (containerSize - translationY);
                if (futureBottom > 0) {
                    finalRect.bottom = Math.round(futureBottom);
                    container.setClipBounds(finalRect);
                    container.setTranslationY(translationY);
                }
            }
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // The cast truncates toward zero. Returning true tells CoordinatorLayout that the child's
        // layout changed.
        lp.topMargin = (int) topCoord;
        child.setLayoutParams(lp);
        return true;
    }
}
