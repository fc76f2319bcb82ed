/*
 * A text view that fades in, holds, and fades out once, playing both fades in sequence from a set
 * built in its constructor and handed to SMAnimationUtils on each draw while shouldAnimate is
 * true. Its fade-in uses the same start delay and duration as the device icon's, so the text and
 * the device appear together.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.SMPano;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quatador.mobile.ads.sponsoredmoments.SMIntegerRes;
import com.quatador.mobile.ads.sponsoredmoments.utils.SMAnimationUtils;

public class SMPanoText extends AppCompatTextView {

    public boolean shouldAnimate = true;
    public AnimatorSet animatorSet;

    public SMPanoText(Context context, AttributeSet attrs) {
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
        fadeIn.setStartDelay(start_fade_delay);
        fadeIn.setDuration(fade_in_time);

        // Fade out
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("alpha", 0.0f));
        fadeOut.setDuration(fade_out_time);
        // Under playSequentially, a start delay counts from the end of the previous animator. The
        // text therefore stays fully shown for 5600 ms after the fade-in finishes; for example,
        // 300 + 500 + 5600 puts the fade-out start at 6400 ms.
        fadeOut.setStartDelay(5600);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeIn, fadeOut);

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
