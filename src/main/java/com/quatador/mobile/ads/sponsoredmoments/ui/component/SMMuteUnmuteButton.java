/*
 * An image view that reads its mute and unmute drawable resource ids from XML attributes at
 * construction, falling back to the volume-off and volume-on drawables. It stores the ids without
 * setting either as its image.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.SMDrawableRes;
import com.quatador.mobile.ads.sponsoredmoments.SMStyleableRes;

public class SMMuteUnmuteButton extends AppCompatImageView {
    @DrawableRes
    public int muteDrawableRes;
    @DrawableRes
    public int unmuteDrawableRes;

    public SMMuteUnmuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, SMStyleableRes.SMMuteUnmuteButton);
        muteDrawableRes = typedArray.getResourceId(SMStyleableRes.SMMuteUnmuteButton_muteDrawable, SMDrawableRes.smad_volumeoff);
        unmuteDrawableRes = typedArray.getResourceId(SMStyleableRes.SMMuteUnmuteButton_unmuteDrawable, SMDrawableRes.smad_volumeon);

        // The TypedArray must be recycled once the ids are read.
        typedArray.recycle();
    }
}
