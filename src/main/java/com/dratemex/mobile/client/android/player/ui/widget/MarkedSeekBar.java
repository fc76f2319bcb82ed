/*
 * A seek bar that takes its marker colors, thumb and progress drawables, track thickness, marker
 * width and thumb visibility from XML attributes, with theme and resource fallbacks. When no
 * progress drawable resource is found, it builds a layered one itself. onDraw does all the drawing
 * without calling the superclass. It centres the progress drawable vertically at the configured
 * thickness, then draws one rectangle per ad break position, scaled against getMax and colored by
 * the provider's flag. It draws the thumb last, so the thumb sits over the markers.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.exoplayer2.source.hls.k;
import com.dratemex.mobile.client.android.player.ui.PlayerAttrIds;
import com.dratemex.mobile.client.android.player.ui.DimenResources;
import com.dratemex.mobile.client.android.player.ui.DrawableIds;
import com.dratemex.mobile.client.android.player.ui.ResourceColors;
import com.dratemex.mobile.client.android.player.ui.SeekBarControlView;
import com.dratemex.mobile.client.android.player.ui.StyleableAttrs;
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil.ContentDescription;

import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil;

import java.util.List;

public abstract class MarkedSeekBar extends AppCompatSeekBar {

    /**
     * The color of ad break markers.
     */
    @ColorInt
    public int markerColor;

    /**
     * The color of ad break markers that are reported as passed.
     */
    @ColorInt
    public int markerColorPassed;

    /**
     * Width in pixels of each marker rectangle. It comes from the markerWidth attribute or,
     * failing that, from a dimension resource.
     */
    public int markerWidth;

    /**
     * Source of marker positions. While this is null, onDraw draws no markers.
     */
    public AdBreakProvider adBreaksManager;

    /**
     * A single fill paint shared by all markers; onDraw resets its color for each marker.
     */
    public Paint markerPaint;

    /**
     * When false, onDraw skips the thumb. The drawThumb attribute sets it and defaults to true.
     */
    public boolean drawThumb;

    /**
     * Height in pixels given to the progress drawable on every draw, centred in the view's height.
     */
    public int progressThickness;

    /**
     * Marked-up SeekBar that supports marks, progress color, progress width, marker width, visibility of the thumb.
     */
    public MarkedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default values, may be further overridden by XML attributes
        final int defaultAdBreakMarkerColor;
        final int defaultAdBreakMarkerColorPassed;
        final int defaultThumb;
        final int defaultProgress;
        int progressR;
        int thumbR;
        final Resources resources = context.getResources();
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                StyleableAttrs.MarkedSeekBar);
        try {
            // The code treats a zero result from these lookups as "no value" and falls back to
            // built-in resources for it.
            defaultAdBreakMarkerColor = androidx.window.area.f.J(context.getTheme(), PlayerAttrIds.markerColor);
            defaultAdBreakMarkerColorPassed = androidx.window.area
                .f.J(context.getTheme(), PlayerAttrIds.markerColorPassed);
            defaultProgress = androidx.window.area.f.J(context.getTheme(), PlayerAttrIds.progressDrawable);

            //xml attributes effectively re-assigning the defaults from attrs.xml
            setMarkerColor(styledAttributes.getColor(StyleableAttrs.MarkedSeekBar_markerColor,
                    resources.getColor(defaultAdBreakMarkerColor != 0 ? defaultAdBreakMarkerColor : ResourceColors.yahoo_videosdk_chrome_ad_break_marker)));
            // Each marker color comes from its XML attribute if one is set. Otherwise it comes
            // from the resource id returned by the lookup above, or from a built-in color resource
            // when that id is 0.
            setMarkerColorPassed(styledAttributes.getColor(StyleableAttrs.MarkedSeekBar_markerColorPassed,
                    resources.getColor(defaultAdBreakMarkerColorPassed != 0 ? defaultAdBreakMarkerColorPassed : ResourceColors.yahoo_videosdk_chrome_ad_break_marker_passed)));

            // Unlike the progress drawable, the thumb has a fixed drawable as its default.
            defaultThumb = DrawableIds.yahoo_videosdk_background_chrome_seekbar_thumb;
            // progressR is 0 when neither the attribute nor the lookup gives an id, and that 0
            // selects the built-in layered drawable below.
            progressR = styledAttributes.getResourceId(StyleableAttrs.MarkedSeekBar_progressDrawable, defaultProgress);
            thumbR = styledAttributes.getResourceId(StyleableAttrs.MarkedSeekBar_thumbDrawable, defaultThumb);

            setDrawThumb(styledAttributes.getBoolean(StyleableAttrs.MarkedSeekBar_drawThumb, true));
            setProgressThickness(styledAttributes.getDimensionPixelSize(StyleableAttrs.MarkedSeekBar_progressDrawableHeight,
                    resources.getDimensionPixelSize(DimenResources.yahoo_videosdk_chrome_seekbar_thickness)));
            setMarkerWidth(styledAttributes.getDimensionPixelSize(StyleableAttrs.MarkedSeekBar_markerWidth,
                    resources.getDimensionPixelSize(DimenResources.yahoo_videosdk_chrome_seekbar_marker_width)));
        } finally {
            styledAttributes.recycle(); // Explanation: Typed array obtained using obtainStyledAttrs() must be recycled
        }
        // Finish initial setup

        // Create ad break marker paint
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        setMarkerPaint(paint);
        setThumb(context.getDrawable(thumbR));

        // Initialize progress drawable
        if (progressR != 0) {
            setProgressDrawable(context.getDrawable(progressR));
        } else {
            final Resources.Theme theme = getContext().getTheme();
            // These values are color resource ids, not colors; createProgressClip resolves them.
            // backgroundColor ends up in the primary progress layer and progressColor in the
            // secondary one.
            int backgroundColor = androidx.window.area.f.J(theme, PlayerAttrIds.progressColor);
            if (backgroundColor == 0) {
                backgroundColor = ResourceColors.vdms_progress;
            }
            int progressColor = androidx.window.area.f.J(theme, PlayerAttrIds.progressSecondaryColor);
            if (progressColor == 0) {
                progressColor = ResourceColors.vdms_secondary_progress;
            }

            Drawable progressDrawable = createProgressClip(backgroundColor);
            Drawable secondaryProgressDrawable = createProgressClip(progressColor);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(5);
            background.setColor(getResources().getColor(ResourceColors.vdms_progress_background));

            // The layer order puts progress on top of secondary progress, which sits on top of the
            // background. The ids let the seek bar find which layers to set levels on.
            LayerDrawable progressLayerDrawable = new LayerDrawable(new Drawable[]{background, secondaryProgressDrawable, progressDrawable});
            progressLayerDrawable.setId(0, android.R.id.background);
            progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
            progressLayerDrawable.setId(2, android.R.id.progress);
            setProgressDrawable(progressLayerDrawable);
        }

        // Draw the track in one piece
        setSplitTrack(false);

        // In the layout editor, use a placeholder ad break provider so markers are shown
        if (isInEditMode()) {
            setAdBreaksManager(new k((SeekBarControlView) this, 21));
        }

        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.SEEK_BAR);
    }

    private void setMarkerColor(int markerColor) {
        this.markerColor = markerColor;
    }

    private void setMarkerColorPassed(int markerColorPassed) {
        this.markerColorPassed = markerColorPassed;
    }

    /**
     * color must be a color resource id. The ClipDrawable shows a left-anchored share of the width
     * set by its level, out of 10000: for example, level 5000 shows the left half.
     */
    public final ClipDrawable createProgressClip(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(5);
        background.setColor(getResources().getColor(color));
        return new ClipDrawable(background, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private void setMarkerPaint(Paint markerPaint) {
        this.markerPaint = markerPaint;
    }

    private void setMarkerWidth(int markerWidth) {
        this.markerWidth = markerWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable;

        // Redefine progress bar position
        int vmargin = (getHeight() / 2) - (progressThickness / 2);

        // Redefine progress and secondary progress thickness
        drawable = getProgressDrawable();
        // Only the vertical bounds change here; the left and right bounds are kept.
        Rect bounds = drawable.getBounds();
        // For example, with a view height of 48 px and a thickness of 4 px, vmargin is 24 - 2 =
        // 22, so the drawable spans y 22 to 26.
        drawable.setBounds(bounds.left, vmargin, bounds.right, vmargin + progressThickness);

        // Draw the progress bar
        if ((drawable = getProgressDrawable()) != null) {
            // The drawable's bounds are relative to the padded area, so the canvas is shifted by
            // the padding before drawing.
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawable.draw(canvas);
            canvas.restore();
        }

        // Draw the marks marking ad breaks
        if (adBreaksManager != null) {
            final List<? extends Number> adBreaks = adBreaksManager.getAdBreaks();
            if (adBreaks != null) {
                for (int i = 0; i < adBreaks.size(); i++) {
                    // The list is declared as Number, but each element is cast to Integer, so the
                    // provider must return Integer values.
                    final Integer adBreakMs = (Integer) adBreaks.get(i);
                    final boolean isHit = adBreaksManager.isAdBreak(adBreakMs);
                    // Positions the provider flags as true get the passed color; all other
                    // positions get the normal marker color.
                    markerPaint.setColor(isHit ? markerColorPassed : markerColor);
                    float position = adBreakMs.intValue();
                    float width = bounds.width();
                    // Positions and getMax must use the same unit. For example, position 30000
                    // with max 120000 on an 800 px track gives 0.25 * 800 = 200 px. A max of 0
                    // puts every marker at the left edge instead of dividing by zero.
                    int progress = getMax() > 0 ? ((int) ((position / getMax()) * width)) : 0;
                    canvas.drawRect(getPaddingLeft() + progress, bounds.top,
                            getPaddingLeft() + progress + markerWidth, bounds.bottom,
                            markerPaint);
                }
            }
        }

        // Draw the thumb over the rest
        if ((drawThumb && (drawable = getThumb()) != null)) {
            canvas.save();
            // Subtracting the thumb offset lets the thumb extend past the ends of the track.
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setAdBreaksManager(AdBreakProvider adBreaksManager) {
        this.adBreaksManager = adBreaksManager;
        // Forces a redraw so the new provider's markers appear. The other setters don't
        // invalidate, so their changes only show at the next redraw.
        invalidate();
    }

    public void setDrawThumb(boolean drawThumb) {
        this.drawThumb = drawThumb;
    }

    public void setProgressThickness(int progressThickness) {
        this.progressThickness = progressThickness;
    }
}
