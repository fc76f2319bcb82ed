package com.yahoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import progress.ProgressDrawable;

/**
 * Fuji version of Progress Bar (the spinner).
 *
 * <code>
 * <com.yahoo.widget.FujiProgressBar
 *              android:id="@+id/progress_bar"
 *              android:layout_width="wrap_content"
 *              android:layout_height="wrap_content" />
 * </code>
 *
 */
public class FujiProgressBar extends ImageView {

    /** ProgressDrawable is a drawable to render the frames of spinner. */
    public ProgressDrawable progressDrawable;

    /**
     * Constructor for FujiProgressBar.
     *
     * @param context                   the current context
     * @param attrs                     attrs parsed from XML layout
     * @param defStyleAttr              defStyleAttr
     */
    public FujiProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // The drawable gets this view so it can drive its own redraws; it is created here so the
        // lifecycle callbacks below can use it.
        progressDrawable = new ProgressDrawable(getContext(), this);
        setImageDrawable(progressDrawable);
    }

    /**
     * Constructor for FujiProgressBar, used when inflating from an XML layout.
     *
     * @param context                   the current context
     * @param attrs                     attrs parsed from XML layout
     */
    public FujiProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Animation begins when attached to a window.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach keeps the spinner from animating while off
        // screen.
        progressDrawable.start();
    }

    /**
     * Animation stops when detached from a window.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progressDrawable.stop();
    }

    /**
     * Called when the visibility of the view changes.
     *
     * @param changedView   The view whose visibility changed. Could be 'this' or
     *                      an ancestor view.
     * @param visibility    The new visibility, one of {@link #VISIBLE},
     *                      {@link #INVISIBLE} or {@link #GONE}.
     */
    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        // This callback can run during the super constructor, before progressDrawable is assigned,
        // so the null check is needed.
        if (null != progressDrawable) {
            switch (visibility) {
                case View.GONE:
                case View.INVISIBLE:
                    progressDrawable.stop();
                    break;
                // Any visibility other than GONE or INVISIBLE, such as VISIBLE, restarts the
                // animation.
                default:
                    progressDrawable.start();
                    break;
            }

            postInvalidate();
        }
    }

    /**
     * Set the visibility state of this view.
     *
     * @param visibility    One of {@link #VISIBLE}, {@link #INVISIBLE}, or {@link #GONE}.
     */
    @Override
    public void setVisibility(int visibility) {

        // Setting the same visibility again is ignored, so start or stop is not called twice.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (null != progressDrawable) {
                switch (visibility) {
                    case View.GONE:
                    case View.INVISIBLE:
                        progressDrawable.stop();
                        break;
                    default:
                        progressDrawable.start();
                        break;
                }

                // A redraw is requested so the spinner's stopped or running state shows at once.
                postInvalidate();
            }
        }
    }
}
