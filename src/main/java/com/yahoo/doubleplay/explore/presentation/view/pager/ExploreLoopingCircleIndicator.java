/*
 * Shows one small child view per real page of an ExploreLoopingViewPager and moves a selected
 * style between them as pages change. setViewPager stores the pager, rebuilds the children,
 * registers the page-change listener and then calls it once for the current item so a dot is
 * marked at once. On each selection the listener folds the looping position to a real index with
 * modulo, restyles the old and new child, and runs the deselect and select animators on them. The
 * data-set observer, which callers get from getDataSetObserver and register themselves, rebuilds
 * the children when the real count no longer matches the child count.
 */
package com.yahoo.doubleplay.explore.presentation.view.pager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.common.util.DimenUtils;
import com.yahoo.doubleplay.DoublePlayResources;

public class ExploreLoopingCircleIndicator extends LinearLayout {
    @SuppressWarnings("unused")
    private static final String TAG = ExploreLoopingCircleIndicator.class.getSimpleName();
    private static final int DEFAULT_ANIMATOR = DoublePlayResources.AnimatorIds.looping_circle_indicator_animator;
    private static final int SELECTED_DRAWABLE = DoublePlayResources.DrawableIds.carousel_view_indicator_selected;
    private static final int UNSELECTED_DRAWABLE = DoublePlayResources.DrawableIds.carousel_view_indicator_unselected;

    /**
     * Maps a fraction f to |1 - f|, so 0 becomes 1 and 0.25 becomes 0.75; the select animator
     * played with it runs its effect backwards, which serves as the deselect effect.
     */
    final class ReverseInterpolator implements Interpolator {
        private ReverseInterpolator() {
        }

        public final float getInterpolation(float f) {
            return Math.abs(1.0f - f);
        }
    }

    /**
     * Null until setViewPager; the listener and observer return early while it is null, and
     * rebuildIndicators is only reached once it is set.
     */
    private ExploreLoopingViewPager viewPager;
    /**
     * A value of -1 means "not given"; applyDefaults swaps any negative size or margin for 5dp.
     */
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int indicatorMargin = -1;
    private int animatorResId = DEFAULT_ANIMATOR;
    /**
     * Zero means no reverse animator, in which case createDeselectAnimator plays animatorResId
     * through ReverseInterpolator.
     */
    private int reverseAnimatorResId = 0;
    private int selectedDrawableResId = SELECTED_DRAWABLE;
    private int unselectedDrawableResId = UNSELECTED_DRAWABLE;
    private Animator selectAnimator;
    private Animator deselectAnimator;
    /**
     * Zero-duration copies of the select and deselect animators, used by addIndicator to put newly
     * built children straight into their end state.
     */
    private Animator selectedInstantAnimator;
    private Animator unselectedInstantAnimator;
    /**
     * Index of the child that currently has the selected style, or -1 for none; a deselect is only
     * run when it is 0 or more.
     */
    private int currentPosition = -1;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public final void onPageScrolled(int i, float f, int i2) {
        }

        public final void onPageScrollStateChanged(int i) {
        }

        public final void onPageSelected(int position) {
            if (viewPager == null || viewPager.getAdapter() == null || viewPager.getRealCount() <= 0) {
                return;
            }
            // end() jumps a running animation to its final values on its old target before the
            // animator is retargeted, so the old dot is not left half-animated.
            if (deselectAnimator.isRunning()) {
                deselectAnimator.end();
                deselectAnimator.cancel();
            }
            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }
            if (currentPosition >= 0) {
                View indicator = getChildAt(currentPosition);
                if (indicator != null) {
                    indicator.setBackgroundResource(unselectedDrawableResId);
                    deselectAnimator.setTarget(indicator);
                    deselectAnimator.start();
                }
            }
            // The position may be a looping index far past the real count; with 4 real pages,
            // position 402 gives 402 % 4 = 2, so child 2 is selected.
            int newPosition = viewPager.getRealCount() <= 0 ? 0 : position % viewPager.getRealCount();
            View selectedIndicator = getChildAt(newPosition);
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(selectedDrawableResId);
                selectAnimator.setTarget(selectedIndicator);
                selectAnimator.start();
            }
            // Remembered so the next selection knows which child to deselect.
            currentPosition = newPosition;
        }
    };
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        public final void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            int newCount = viewPager.getRealCount();
            // Changes that keep the same count leave the existing dots and selection untouched.
            if (newCount == getChildCount()) {
                return;
            }
            // If the old selection still fits, or was -1, take the pager's folded current item;
            // otherwise -1, so no deselect is attempted on a child that no longer exists.
            if (currentPosition < newCount) {
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentPosition = -1;
            }
            rebuildIndicators();
        }
    };

    public ExploreLoopingCircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ExploreLoopingCircleIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public ExploreLoopingCircleIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    @TargetApi(21)
    public ExploreLoopingCircleIndicator(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        init(context, attributeSet);
    }

    /**
     * Throws IllegalArgumentException for a null pager or a pager with no adapter.
     */
    public void setViewPager(ExploreLoopingViewPager newViewPager) {
        if (newViewPager == null) {
            throw new IllegalArgumentException("LoopingViewPager cannot be null!");
        }
        if (newViewPager.getAdapter() == null) {
            throw new IllegalArgumentException("PagerAdapter for ViewPager cannot be null!");
        }
        viewPager = newViewPager;
        // Reset so the call below only selects and does not try to deselect a child from the old
        // set.
        currentPosition = -1;
        rebuildIndicators();
        // Removing first keeps repeated calls with the same pager from registering the listener
        // twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    private void init(Context context, AttributeSet attributeSet) {
        readAttributes(context, attributeSet);
        applyDefaults(context);
    }

    /**
     * With no attribute set all fields keep their initial values and applyDefaults fills them in.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, DoublePlayResources.StyleableIds.LoopingCircleIndicator);
        try {
            indicatorWidth = typedArray.getDimensionPixelSize(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_width, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_height, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_margin, -1);
            animatorResId = typedArray.getResourceId(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_animator, DEFAULT_ANIMATOR);
            reverseAnimatorResId = typedArray.getResourceId(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_animator_reverse, 0);
            selectedDrawableResId = typedArray.getResourceId(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_drawable, SELECTED_DRAWABLE);
            unselectedDrawableResId = typedArray.getResourceId(DoublePlayResources.StyleableIds.LoopingCircleIndicator_lci_drawable_unselected, UNSELECTED_DRAWABLE);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            typedArray.recycle();
        }
    }

    private void applyDefaults(Context context) {
        Resources resources = context.getResources();
        // DimenUtils.dpToPx turns 5dp into pixels for this device's density.
        indicatorWidth = indicatorWidth < 0 ? DimenUtils.dpToPx(resources, 5.0F) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? DimenUtils.dpToPx(resources, 5.0F) : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? DimenUtils.dpToPx(resources, 5.0F) : indicatorMargin;
        animatorResId = animatorResId <= 0 ? DEFAULT_ANIMATOR : animatorResId;
        reverseAnimatorResId = reverseAnimatorResId <= 0 ? 0 : reverseAnimatorResId;
        // Each animator is inflated separately, so setting a zero duration on the instant copies
        // does not affect the animated ones.
        selectAnimator = createSelectAnimator(context);
        selectedInstantAnimator = createSelectAnimator(context);
        selectedInstantAnimator.setDuration(0);
        deselectAnimator = createDeselectAnimator(context);
        unselectedInstantAnimator = createDeselectAnimator(context);
        unselectedInstantAnimator.setDuration(0);
        selectedDrawableResId = selectedDrawableResId == 0 ? SELECTED_DRAWABLE : selectedDrawableResId;
        unselectedDrawableResId = unselectedDrawableResId == 0 ? UNSELECTED_DRAWABLE : unselectedDrawableResId;
    }

    private Animator createSelectAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    private Animator createDeselectAnimator(Context context) {
        Animator deselectAnimation;
        // A positive reverse resource is inflated as given; otherwise the forward animator is
        // reused with its timing reversed.
        if (reverseAnimatorResId > 0) {
            deselectAnimation = AnimatorInflater.loadAnimator(context, reverseAnimatorResId);
        } else {
            deselectAnimation = AnimatorInflater.loadAnimator(context, animatorResId);
            deselectAnimation.setInterpolator(new ReverseInterpolator());
        }
        return deselectAnimation;
    }

    /**
     * Rebuilds from scratch: one child per real page, with the child at the pager's folded current
     * item styled as selected; a count of 0 leaves the layout empty.
     */
    private void rebuildIndicators() {
        removeAllViews();

        int newCount = viewPager.getRealCount();
        if (newCount <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();

        for (int i = 0; i < newCount; i++) {
            if (currentItem == i) {
                addIndicator(selectedDrawableResId, selectedInstantAnimator);
            } else {
                addIndicator(unselectedDrawableResId, unselectedInstantAnimator);
            }
        }
    }

    private void addIndicator(int backgroundDrawableId, Animator animator) {
        // The same instant animator is shared by every child, so it is stopped before being
        // retargeted to the new child.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        // Width and height are pixel sizes; addView gives the child LinearLayout params, which the
        // cast below depends on to set the side margins.
        addView(indicator, indicatorWidth, indicatorHeight);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }
}
