/*
 * An image view that fades itself in and back out once, timed against the device icon's swing, and
 * hands its set to SMAnimationUtils on each draw while shouldAnimate is true. The played set holds
 * only the first fade-in and fade-out. A second pair is built and given to the listener rather
 * than played by the set.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMPano;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.SMIntegerRes;
import com.quatador.mobile.ads.sponsoredmoments.utils.PanoLeftAnimatorListener;
import com.quatador.mobile.ads.sponsoredmoments.utils.SMAnimationUtils;

public class SMPanoLeftIcon extends AppCompatImageView {

    public boolean shouldAnimate = true;
    public AnimatorSet animatorSet;

    public SMPanoLeftIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        // get start_fade_delay val
        int start_fade_delay = getContext().getResources()
            .getInteger(SMIntegerRes.start_fade_delay);
        // get fade_in_time
        int fade_in_time = getContext().getResources()
            .getInteger(SMIntegerRes.fade_in_time);
        // get fade_out_time
        int fade_out_time = getContext().getResources()
            .getInteger(SMIntegerRes.fade_out_time);

        // Fade in
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 1.0f));
        // Delaying by start_fade_delay + fade_in_time makes this fade begin as the device icon
        // finishes fading in, the moment its left swing starts. For example, values of 300 and 500
        // give an 800 ms delay.
        fadeIn.setStartDelay(start_fade_delay + fade_in_time);
        // A 700 ms fade-in plus the 700 ms fade-out spans the 1400 ms of the left swing.
        fadeIn.setDuration(700);

        // Fade out
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 0.0f));
        fadeOut.setDuration(700);

        // Fade in late
        ObjectAnimator fadeInLate = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 1.0f));
        fadeInLate.setDuration(700);
        // The late pair is referenced only by the listener below, so this delay and these
        // durations apply only if the listener starts them.
        fadeInLate.setStartDelay(1400);

        // Fade out late
        ObjectAnimator fadeOutLate = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 0.0f));
        fadeOutLate.setDuration(fade_out_time);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeIn, fadeOut);

        animatorSet.addListener(new PanoLeftAnimatorListener(fadeInLate, fadeOutLate));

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
