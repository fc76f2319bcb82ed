/*
 * An ImageView that hides itself when it has no drawable. When it has an AnimationPool, it passes
 * itself to the pool for animation each time a non-null drawable is set through setImageDrawable.
 */
package com.yahoo.mobile.client.share.customviews;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.animation.AnimationPool;

public class ThumbnailImage extends ImageView {

    private AnimationPool animationPool;

    public void setAnimationPool(AnimationPool pool) {
        animationPool = pool;
    }

    @Override
    protected void onAnimationEnd() {
        // Removes the finished animation from the view before the base class handles the end.
        clearAnimation();
        super.onAnimationEnd();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setDrawableAndNotify(drawable, true);
    }

    /**
     * Sets the drawable, and command the {@link com.yahoo.mobile.client.share.animation.AnimationPool} to
     * animate the image view if notify is true
     */
    public void setDrawableAndNotify(Drawable drawable, boolean notify) {
        super.setImageDrawable(drawable);
        // INVISIBLE keeps the view's layout space while hiding the empty image.
        setVisibility(drawable == null ? INVISIBLE : VISIBLE);
        // Passing notify as false swaps the image without animating it; a null pool or drawable
        // also skips the animation.
        if (notify && drawable != null && animationPool != null) {
            animationPool.animate(this);
        }
    }

    protected ThumbnailImage() {
        super(null);
    }
}
