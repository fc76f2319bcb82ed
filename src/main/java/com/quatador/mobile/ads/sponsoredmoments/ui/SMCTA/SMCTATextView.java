/*
 * A text view whose animator set comes from SMAnimationUtils and is handed back to it on every
 * draw while shouldAnimate is true. With the flag off, each draw pins alpha at fully opaque
 * instead.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quatador.mobile.ads.sponsoredmoments.utils.SMAnimationUtils;

public class SMCTATextView extends AppCompatTextView {

    public boolean shouldAnimate = true;
    public AnimatorSet animatorSet;

    public SMCTATextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // build animatorSet
        animatorSet = SMAnimationUtils.createAnimatorSet(this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // perform animation
        if (shouldAnimate) {
            SMAnimationUtils.startAnimation(animatorSet);
        } else {
            // set alpha manually
            setAlpha(1f);
        }
    }

    /**
     * Only the flag changes here. It takes effect at the next onDraw, since nothing requests a
     * redraw.
     */
    public void setShouldAnimate(boolean value) {
        shouldAnimate = value;
    }
}
