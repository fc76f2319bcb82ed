/*
 * An image view that builds, once in its constructor, a timed sequence of fade and swing animators
 * on itself, and hands the set to SMAnimationUtils on each draw while shouldAnimate is true. Three
 * integer resources set the fade timings; the swing timings are fixed. The set plays the fade-in,
 * then a left swing, then a right swing. Its listener receives both swings and a fade-out that the
 * set itself does not play.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMPano;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.SMIntegerRes;
import com.quatador.mobile.ads.sponsoredmoments.utils.PanoDeviceAnimatorListener;
import com.quatador.mobile.ads.sponsoredmoments.utils.SMAnimationUtils;

public class SMPanoDeviceIcon extends AppCompatImageView {

    public boolean shouldAnimate = true;
    public AnimatorSet animatorSet;

    public SMPanoDeviceIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // get start_fade_delay val
        int start_fade_delay = getContext().getResources()
            .getInteger(SMIntegerRes.start_fade_delay);
        // get fade_in_time val
        int fade_in_time = getContext().getResources()
            .getInteger(SMIntegerRes.fade_in_time);
        // get fade_out_time val
        int fade_out_time = getContext().getResources()
            .getInteger(SMIntegerRes.fade_out_time);

        // Fade in
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 1.0f));
        // Delay and duration both come from resources, so this fade ends start_fade_delay +
        // fade_in_time ms after the set starts. The left and right icons use that same sum to time
        // their own fades.
        fadeIn.setStartDelay(start_fade_delay);
        fadeIn.setDuration(fade_in_time);

        // Swing left (device image)
        ObjectAnimator swingLeft = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("rotationY", 45.0f),
            PropertyValuesHolder.ofFloat("translationX", -100.0f));
        swingLeft.setDuration(700);
        // REVERSE with one repeat plays the swing out and back. It therefore lasts 1400 ms and
        // leaves rotation and translation where they started.
        swingLeft.setRepeatMode(ValueAnimator.REVERSE);
        swingLeft.setRepeatCount(1);

        // Swing right
        ObjectAnimator swingRight = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("rotationY", -45.0f),
            PropertyValuesHolder.ofFloat("translationX", 100.0f));
        swingRight.setDuration(700);
        swingRight.setRepeatMode(ValueAnimator.REVERSE);
        swingRight.setRepeatCount(1);


        // Fade out
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 0.0f));
        // fadeOut is not in the sequence below; only the listener gets it.
        fadeOut.setDuration(fade_out_time);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(
            new PanoDeviceAnimatorListener(swingLeft, swingRight, fadeOut));
        animatorSet.playSequentially(fadeIn, swingLeft, swingRight);

        this.animatorSet = animatorSet;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shouldAnimate) {
            SMAnimationUtils.startAnimation(animatorSet);
        }
    }

    public void setShouldAnimate(boolean value) {
        shouldAnimate = value;
    }
}
