/*
 * Background image view that paints a vertical black gradient over the lower two thirds of its
 * image and keeps itself out of accessibility.
 */
package com.yahoo.android.cards.cards.weather.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.yahoo.android.cards.ui.FadingImageView;

/**
 * Weather Card Image drawn with a dark gradient over its lower part.
 * 
 */
public class WeatherImageView extends FadingImageView {
    
    /**
     * Runs from fully transparent at the top to ARGB 0xCC black at the bottom. Its bounds are set
     * only in onSizeChanged, so before the first sizing it draws with empty bounds.
     */
    private final GradientDrawable shadeDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000,
                                    0xCC000000 });
    
    public WeatherImageView(Context context) {
        super(context);
        setupAccessibility();
    }

    public WeatherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAccessibility();
    }
    
    public WeatherImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAccessibility();
    }

    @TargetApi(16)
    private void setupAccessibility() {
        setContentDescription(null); // It's really just a background
        // setImportantForAccessibility exists from API 16 on, so older versions rely only on the
        // cleared description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, so the previous bounds stay. For example, w 300 and h 300 give a
        // shade from y 100 to y 300.
        if (w != 0 && h != 0) {
            // Note that the top bound here uses h, matching the h/3 described in the comment
            // above.
            shadeDrawable.setBounds(0, h / 3, w, h);
        }
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the shade sits over the image.
        shadeDrawable.draw(canvas);
    }

}
