package com.yahoo.mobile.client.android.yvideosdk.experiment.proxy_player;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public class ActualViewWrapper<ViewType extends View> extends FrameLayout {

    //Private Member Variables
    private ViewType view;
    /**
     * Used only below API 18 (JELLY_BEAN_MR2), where the platform has no clip bounds; draw()
     * applies it by hand.
     */
    private Rect clipBounds;
    /**
     * -1 means the wrapper is not temporarily gone; any other value is the visibility to restore
     * when it comes back.
     */
    private int savedVisibility = -1;

    /**
     * Set the view
     * @param v the view to set
     */
    public void setView(ViewType v) {
        // Ignoring the same view avoids a needless remove and re-add, which would reset its layout
        // in this wrapper.
        if (view != v) {
            if (view != null) {
                removeView(view);
            }
            if (v != null) {
                addView(v);
            }

            view = v;
        }
    }

    /**
     * @return the view
     */
    public ViewType getView() {
        return view;
    }

    /**
     * Set the visibility of the wrapper. NOTE: Will not apply if it is temporarily gone.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void setVisibility(final int visibility) {
        // While temporarily gone, the caller's visibility is only recorded, so the wrapper stays
        // GONE until setGoneTemporarily(false).
        if (savedVisibility == -1) {
            super.setVisibility(visibility);
        } else {
            savedVisibility = visibility;
        }
    }

    /**
     * When temporarily gone is set to true, will hide the wrapper, considering it as temporarily gone. The user can
     * still set visiblity upon this.
     * When temporarily gone is set to false, either updates the wrapper to be visible(if the user last set visibility
     * to visisble) or than with the visiblity to which the user last set it to.
     */
    public void setGoneTemporarily(final boolean tempGone) {
        if (tempGone) {
            // A repeated hide call must not overwrite the saved visibility with GONE, or the real
            // value would be lost.
            if (savedVisibility == -1) {
                savedVisibility = getVisibility();
                super.setVisibility(View.GONE);
            }
        } else {
            if (savedVisibility != -1) {
                // The restore goes through setVisibility, so savedVisibility is reset to -1 before
                // it; otherwise the value would only be stored again.
                final int restoreVisibility = savedVisibility;
                savedVisibility = -1;
                setVisibility(restoreVisibility);
            }
        }
    }

    @Override
    public void draw(@NonNull final Canvas c) {
        // On API 18 and up, the framework applies the bounds set through super.setClipBounds, so
        // clipping here would clip twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (clipBounds != null) {
                c.clipRect(clipBounds);
            }
        }

        super.draw(c);
    }

    @SuppressLint("NewApi")
    @Override
    public void setClipBounds(final Rect clipBounds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.setClipBounds(clipBounds);
        } else {
            if (clipBounds != null) {
                if (!clipBounds.equals(this.clipBounds)) {
                    if (this.clipBounds == null) {
                        invalidate();
                        // The copy keeps later changes to the caller's Rect from changing the
                        // clip.
                        this.clipBounds = new Rect(clipBounds);
                    } else {
                        // Invalidates the union of old and new bounds, e.g. old (0,0,50,50) and
                        // new (20,20,100,80) give (0,0,100,80), so both areas are redrawn.
                        invalidate(Math.min(this.clipBounds.left, clipBounds.left),
                                Math.min(this.clipBounds.top, clipBounds.top),
                                Math.max(this.clipBounds.right, clipBounds.right),
                                Math.max(this.clipBounds.bottom, clipBounds.bottom));
                        this.clipBounds.set(clipBounds);
                    }
                }
            } else if (this.clipBounds != null) {
                invalidate();
                this.clipBounds = null;
            }
        }
    }

    @Override
    public Rect getClipBounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return super.getClipBounds();
        } else {
            // Returns a copy so callers cannot change the stored bounds without an invalidate.
            return clipBounds != null ? new Rect(clipBounds) : null;
        }
    }

    protected ActualViewWrapper() {
        // No Context is passed to FrameLayout here.
        super(null);
    }
}
