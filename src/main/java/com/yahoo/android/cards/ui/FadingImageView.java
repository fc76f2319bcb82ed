/*
 * ImageView that cross-fades from its current image to a new one. setImageBitmap and
 * setImageDrawable both go through setDrawableWithFade with resize true, so replacing an image
 * that is already shown fades. A first image, a null, or resize false is set at once. The fade
 * stacks the old bitmap and the new drawable in a TransitionDrawable for 300 ms, then posts a
 * FadeOutRunnable holding the new drawable to run after the same delay.
 */
package com.yahoo.android.cards.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can change Bitmaps with a quick fading transition.
 */
public class FadingImageView extends ImageView {

    public FadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bm);
        setImageDrawable(bitmapDrawable);
    }

    public void setImageBitmapWithFade(Bitmap bm, boolean resize) {
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bm);
        setDrawableWithFade(bitmapDrawable, resize);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setDrawableWithFade(drawable, true);
    }

    public void setDrawableWithFade(Drawable drawable, boolean resize) {
        // With no current drawable there is nothing to fade from, so the image is set directly.
        if (drawable == null || !resize || getDrawable() == null) {
            super.setImageDrawable(drawable);            
        } else {
            Drawable bitmapDrawable = getBitmapDrawable();
            // If the shown image is not a bitmap, the fade starts from transparent, so the new
            // drawable fades in from nothing.
            if (bitmapDrawable == null) {
                bitmapDrawable = new ColorDrawable(Color.TRANSPARENT);
            }

            final Drawable[] drawables = new Drawable[] { bitmapDrawable, drawable };
            final TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);

            super.setImageDrawable(transitionDrawable);

            final int transDuration = 300;
            transitionDrawable.startTransition(transDuration);
            // Posted with the same delay as the transition, so it runs once the fade has finished.
            postDelayed(new FadeOutRunnable(this, drawable), transDuration);
        }
    }
    
    public BitmapDrawable getBitmapDrawable() {
        final Drawable drawable = getDrawable();
        
        BitmapDrawable bitmapDrawable = null;
        if (drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
        } else if (drawable instanceof TransitionDrawable) {
            final TransitionDrawable transitionDrawable = (TransitionDrawable)drawable;
            if (transitionDrawable.getNumberOfLayers() > 0) {
                // The last layer is the one being faded to, so a second fade started
                // mid-transition begins from the previous target image, not the older one.
                final Drawable layerDrawable = transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers()-1);
                if (layerDrawable instanceof BitmapDrawable) {
                    bitmapDrawable = (BitmapDrawable) layerDrawable;                
                }
            }            
        }

        return bitmapDrawable;
    }
}
