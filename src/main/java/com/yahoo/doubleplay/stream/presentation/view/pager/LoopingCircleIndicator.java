/*
 * Draws a row of dot views for a LoopingViewPager, one per real page, and highlights the dot of
 * the current page. XML attributes set dot size, margin, drawables and animators, and defaults
 * fill any that are missing. setViewPager builds the dots, registers the page listener and selects
 * the current page. onPageSelected then moves the highlight by swapping drawables and running the
 * selected animator on the new dot and the unselected animator on the old one. The exposed
 * DataSetObserver rebuilds the row when the real page count no longer matches the number of dots.
 */
package com.yahoo.doubleplay.stream.presentation.view.pager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.common.util.DimenUtils;
import com.yahoo.doubleplay.DoublePlayResources;

/**
 * An indicator for the {@link LoopingViewPager}
 */
public class LoopingCircleIndicator extends LinearLayout {
    private static final String TAG = "LoopingCircleIndicator";

    private static final int defaultAnimatorRes = DoublePlayResources.AnimatorResources.looping_circle_indicator_animator;
    private static final int selectedDrawableRes = DoublePlayResources.DrawableIds.carousel_view_indicator_selected;
    private static final int unselectedDrawableRes = DoublePlayResources.DrawableIds.carousel_view_indicator_unselected;
    /**
     * -1 means not given in XML; applyDefaults replaces any negative size or margin with 5dp.
     */
    private int childWidth = -1;
    private int childHeight = -1;
    private int childMargin = -1;
    private Animator selectedAnimator;
    private Animator unselectedAnimator;
    private Animator selectedInstantAnimator;
    private Animator unselectedInstantAnimator;
    private LoopingViewPager viewPager;
    private int animatorRes = defaultAnimatorRes;
    /**
     * 0 means no reverse animator, in which case the unselected animation plays animatorRes
     * backwards.
     */
    private int reverseAnimatorRes = 0;
    private int selectedDrawable = selectedDrawableRes;
    private int unselectedDrawable = unselectedDrawableRes;
    /**
     * Index of the highlighted dot, or -1 when none is highlighted yet.
     */
    private int selectedIndex = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Nothing to do without a pager, an adapter or any real page; this also keeps the
            // modulo below from dividing by zero.
            if (viewPager == null || viewPager.getAdapter() == null || viewPager.getRealCount() <= 0) {
                return;
            }

            // Running animators are ended before being retargeted, so each finishes in its final
            // state on the dot it was animating.
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }

            if (selectedAnimator.isRunning()) {
                selectedAnimator.end();
                selectedAnimator.cancel();
            }

            // Skipped when selectedIndex is -1, as it is right after setViewPager resets it.
            if (selectedIndex >= 0) {
                View currentIndicatorView = getChildAt(selectedIndex);
                if (currentIndicatorView != null) {
                    currentIndicatorView.setBackgroundResource(unselectedDrawable);
                    unselectedAnimator.setTarget(currentIndicatorView);
                    unselectedAnimator.start();
                }
            }

            int realCount = viewPager.getRealCount();
            // The looping pager reports positions beyond the real count, so the position wraps:
            // with 4 real pages, position 9 selects dot 1.
            int index = (realCount <= 0) ? 0 : position % realCount;
            View newIndicatorView = getChildAt(index);
            if (newIndicatorView != null) {
                newIndicatorView.setBackgroundResource(selectedDrawable);
                selectedAnimator.setTarget(newIndicatorView);
                selectedAnimator.start();
            }
            selectedIndex = index;
        }
    };
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            int realCount = viewPager.getRealCount();
            int currentCount = getChildCount();
            // Rebuilds only when the dot count is stale, so a change that keeps the same count
            // leaves the current highlight as it is.
            if (realCount == currentCount) {
                return;
            }

            // The highlight moves to the pager's current item while the old index is still within
            // range; otherwise it is cleared to -1.
            if (selectedIndex < realCount) {
                selectedIndex = viewPager.getCurrentItem();
            } else {
                selectedIndex = -1;
            }
            refreshIndicators();
        }
    };

    public LoopingCircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public LoopingCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoopingCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoopingCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Throws IllegalArgumentException for a null pager or one without an adapter. The listener is
     * removed before it is added, so calling this twice does not register it twice. The final
     * onPageSelected call highlights the current page right away.
     */
    public void setViewPager(LoopingViewPager viewPager) {
        if (viewPager == null) {
            throw new IllegalArgumentException("LoopingViewPager cannot be null!");
        }

        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("PagerAdapter for ViewPager cannot be null!");
        }
        this.viewPager = viewPager;
        selectedIndex = -1;
        refreshIndicators();
        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        applyDefaults(context);
    }

    /**
     * Without an AttributeSet the fields keep their initial values; the TypedArray is recycled in
     * finally even if a read throws.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
            DoublePlayResources.StyleableResources.LoopingCircleIndicator);
        try {
            childWidth = typedArray.getDimensionPixelSize(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_width, -1);
            childHeight = typedArray.getDimensionPixelSize(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_height, -1);
            childMargin = typedArray.getDimensionPixelSize(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_margin, -1);
            animatorRes = typedArray.getResourceId(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_animator, defaultAnimatorRes);
            reverseAnimatorRes = typedArray.getResourceId(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_animator_reverse, 0);
            selectedDrawable = typedArray.getResourceId(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_drawable, selectedDrawableRes);
            unselectedDrawable = typedArray.getResourceId(
                DoublePlayResources.StyleableResources.LoopingCircleIndicator_lci_drawable_unselected, unselectedDrawableRes);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Runs after readAttributes, and animatorRes is settled before any animator is inflated from
     * it. Each direction gets a normal animator for page changes and a zero-duration copy used
     * while building dots, so new dots jump straight to their end state.
     */
    private void applyDefaults(Context context) {
        Resources resources = context.getResources();
        childWidth = childWidth < 0 ? DimenUtils.dpToPx(resources, 5.0F) : childWidth;
        childHeight = childHeight < 0 ? DimenUtils.dpToPx(resources, 5.0F) : childHeight;
        childMargin = childMargin < 0 ? DimenUtils.dpToPx(resources, 5.0F) : childMargin;
        animatorRes = animatorRes <= 0 ? defaultAnimatorRes : animatorRes;
        reverseAnimatorRes = reverseAnimatorRes <= 0 ? 0 : reverseAnimatorRes;

        selectedAnimator = createSelectedAnimator(context);
        selectedInstantAnimator = createSelectedAnimator(context);
        selectedInstantAnimator.setDuration(0);

        unselectedAnimator = createUnselectedAnimator(context);
        unselectedInstantAnimator = createUnselectedAnimator(context);
        unselectedInstantAnimator.setDuration(0);

        selectedDrawable = selectedDrawable == 0 ? selectedDrawableRes : selectedDrawable;
        unselectedDrawable = unselectedDrawable == 0 ? unselectedDrawableRes : unselectedDrawable;
    }

    private Animator createSelectedAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorRes);
    }

    /**
     * Without a reverse resource, the selected animation is reused with ReverseInterpolator, so it
     * plays from its end back to its start.
     */
    private Animator createUnselectedAnimator(Context context) {
        if (reverseAnimatorRes <= 0) {
            Animator unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
            return unselectedAnimator;
        } else {
            return AnimatorInflater.loadAnimator(context, reverseAnimatorRes);
        }
    }

    /**
     * Clears and rebuilds every dot and requires viewPager to be set. The dot whose index equals
     * the pager's current item gets the selected drawable, and the others get the unselected one.
     */
    private void refreshIndicators() {
        removeAllViews();
        int realCount = viewPager.getRealCount();
        if (realCount <= 0) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        for (int i = 0; i < realCount; i++) {
            if (currentPosition == i) {
                addIndicator(selectedDrawable, selectedInstantAnimator);
            } else {
                addIndicator(unselectedDrawable, unselectedInstantAnimator);
            }
        }
    }

    /**
     * The same instant animator is retargeted for each dot, so a running one is ended first.
     * addView with width and height gives LinearLayout params, whose margins are then set on both
     * sides.
     */
    private void addIndicator(int backgroundDrawableId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        addView(indicator, childWidth, childHeight);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.leftMargin = childMargin;
        params.rightMargin = childMargin;
        indicator.setLayoutParams(params);
        animator.setTarget(indicator);
        animator.start();
    }

    /**
     * Maps time t to |1 - t|: 0 gives 1, 0.25 gives 0.75 and 1 gives 0, so an animation runs
     * backwards.
     */
    final class ReverseInterpolator implements Interpolator {
        private ReverseInterpolator() {
        }

        @Override
        public final float getInterpolation(float time) {
            return Math.abs(1.0f - time);
        }
    }
}
