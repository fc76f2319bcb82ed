/*
 * Draws playback progress as a track split into equal-width segments, one per MarkerMetadata, with
 * arrow-shaped gaps cut between them. Each frame is drawn into an offscreen bitmap in this order:
 * the layered progress drawable with its level set from progress mapped into segments, an arrow at
 * the progress edge, an optional fade over the previous segment, then transparent cut-outs at the
 * start, at each boundary and at the end. The bitmap is then copied to the screen. The progress
 * layer is tinted with the current segment's color, and when progress moves forward into the next
 * segment a 300 ms fade redraws the previous segment in its own color. setSections replaces the
 * segments and resets the tracked segment.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.android.yvideosdk.data.MarkerMetadata;

import java.util.ArrayList;
import java.util.List;

public class SectionedSeekBar extends ProgressBar {
    /**
     * Final list whose contents setSections replaces. Element i (for i of 1 or more) gives,
     * through its start time, the end of segment i.
     */
    public final List<MarkerMetadata> sections = new ArrayList<>();

    public Canvas bitmapCanvas;
    public Bitmap bitmap;
    public Paint backgroundPaint;
    public Paint clearPaint;
    public ShapeDrawable markerDrawable;
    public ValueAnimator markerAnimator;
    public Path markerPath;
    public int defaultColor;
    /**
     * The 1-based segment drawn last, 0 when unsegmented. The value -1 means none yet, so the next
     * draw always differs from it and recolors.
     */
    public int lastSection = -1;
    /**
     * Half the bar height. It serves both as the width of the gap between segments and as the unit
     * of the arrow path.
     */
    public float sectionGap;

    public SectionedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns false for every event, so touches pass through and progress changes only through
     * setProgress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public int getSectionSize() {
        return sections.size();
    }

    public SectionedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        setProgressDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.consumption_section_progressbar));
        sectionGap = res.getDimension(R.dimen.consumption_progress_bar_height) / 2f;
        defaultColor = ContextCompat.getColor(getContext(), R.color.consumption_progressbar);
        markerDrawable = new ShapeDrawable();
        markerDrawable.getPaint().setColor(defaultColor);

        // Requires the progress drawable to be a LayerDrawable with an android.R.id.progress
        // layer, or this cast or the next call fails.
        LayerDrawable layerDrawable = (LayerDrawable)getProgressDrawable();
        Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        progress.setColorFilter(new PorterDuffColorFilter(defaultColor, PorterDuff.Mode.SRC_OVER));

        clearPaint = new Paint();
        clearPaint.setColor(0x00000000);
        // A transparent source under SRC_IN yields zero alpha wherever it is drawn, so this paint
        // erases the pixels it covers in the bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        clearPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.consumption_progressbar_background));
        // SRC replaces the covered pixels with the background color instead of blending over them.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Arrow shape 3g wide and 2g tall, with a notch at (g, g) and a point at (3g, g). For
        // example, with an 8 px bar, g is 4 and the arrow is 12 by 8.
        PointF markerPoints[] = {
            new PointF(0, 0),
            new PointF(sectionGap * 2, 0),
            new PointF(sectionGap * 3, sectionGap),
            new PointF(sectionGap * 2, sectionGap * 2),
            new PointF(0, sectionGap * 2),
            new PointF(sectionGap, sectionGap)
        };

        markerPath = new Path();
        markerPath.moveTo(markerPoints[0].x, markerPoints[0].y);
        for (int i=0; i<markerPoints.length; i++) {
            markerPath.lineTo(markerPoints[i].x, markerPoints[i].y);
        }
        markerPath.lineTo(markerPoints[0].x, markerPoints[0].y);
        markerPath.close();

        // Alpha runs from 255 to 0 over 300 ms. Each update invalidates, so onDraw reads the
        // current value while the animator runs.
        markerAnimator = new ValueAnimator();
        markerAnimator.setDuration(300);
        markerAnimator.setIntValues(255, 0);
        markerAnimator.addUpdateListener(animation -> invalidate());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is created at the first draw's size and created again whenever the view's
        // size changes.
        if (bitmap == null ||  bitmapCanvas == null
                || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }

        // The bitmap is reused between frames, so it is cleared before anything is drawn.
        bitmapCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        Drawable d = getProgressDrawable();
        Rect bounds = d.getBounds();
        // Keeps the horizontal bounds but stretches the drawable to the full view height.
        d.setBounds(bounds.left, 0, bounds.right, getHeight());

        // draw progress
        Canvas c = bitmapCanvas;
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            int saveCount = c.save();
            c.translate(getPaddingLeft(), getPaddingTop());
            if ((progressDrawable instanceof LayerDrawable) && (((LayerDrawable)progressDrawable).findDrawableByLayerId(android.R.id.progress) != null)) {
                LayerDrawable layerDrawable = (LayerDrawable)progressDrawable;
                Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                float max = getMax();
                float progressValue = getProgress();
                float fraction = 0;
                int section = 0;
                float sectionOffset = 0;
                // Segmenting needs at least two sections and a positive max. Otherwise the
                // fraction is plain progress over max.
                if (sections.size() > 1 && max > 0) {
                    float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    // Example: a track 300 wide, g of 4 and three sections give (300 - 8) / 3 ≈
                    // 97.33 per segment.
                    float sectionWidth = (trackWidth - sectionGap * (sections.size() - 1)) / sections.size();
                    // Segment 1 always starts at time 0, whatever the start time of element 0.
                    // Example: start times 0, 10000 and 20000, max 30000, progress 15000. At i = 1
                    // there is no match and the offset becomes 101.33. At i = 2 there is a match:
                    // section is 2, the segment fraction is 0.5, and the fraction is 101.33 +
                    // 48.67 + 4 = 154.
                    for (int i=1; i<sections.size(); i++) {
                        if (progressValue < sections.get(i).getStartTime()) {
                            section = i;
                            float offsetStartTime = i == 1 ? 0 :sections.get(i - 1).getStartTime();
                            float sectionFraction = (progressValue - offsetStartTime) / (sections.get(i).getStartTime() - offsetStartTime);
                            fraction = sectionOffset + sectionFraction * sectionWidth;
                            fraction += sectionGap;
                            break;
                        }
                        sectionOffset += sectionWidth + sectionGap;
                    }

                    // At or past the last start time, progress lies in the last segment, which is
                    // scaled against max instead of a following start time.
                    if (progressValue >= sections.get(sections.size() - 1).getStartTime()) {
                        section = sections.size();
                        float offsetStartTime = sections.get(sections.size() - 1).getStartTime();
                        float sectionFraction = (progressValue - offsetStartTime) / (max - offsetStartTime);
                        fraction = sectionOffset + sectionFraction * sectionWidth;
                        fraction += sectionGap;
                    }

                    // Turns the pixel offset into a share of the track width. In the example, 154
                    // / 300 ≈ 0.513.
                    fraction = fraction / trackWidth;
                } else {
                    fraction = progressValue / max;
                }

                // animate when moving to a new section
                if (section == lastSection + 1 && lastSection > 0) {
                    markerAnimator.cancel();
                    markerAnimator.start();
                }

                if (section != lastSection && !sections.isEmpty()) {
                    // Element lastSection - 1 holds the color of the previous 1-based segment.
                    // Integer.MIN_VALUE is taken to mean the default color.
                    MarkerMetadata oldSection = sections.get(Math.max(0, Math.min(sections.size(), lastSection - 1)));
                    int oldColor = oldSection.getColor() == Integer.MIN_VALUE ? defaultColor : oldSection.getColor();
                    markerDrawable.getPaint().setColor(oldColor); // used for the fade animation of the previous section

                    MarkerMetadata currSection = sections.get(Math.max(0, Math.min(sections.size(), section - 1)));
                    int currColor = currSection.getColor() == Integer.MIN_VALUE ? defaultColor : currSection.getColor();
                    progress.setColorFilter(new PorterDuffColorFilter(currColor, PorterDuff.Mode.SRC_OVER));
                }
                lastSection = section;

                // Drawable levels run from 0 to 10000, so a fraction of 0.5133 gives level 5133.
                progress.setLevel((int) (10000 * fraction));
                layerDrawable.draw(c);

                // Shifting by -g puts the arrow's notch on the progress edge. Its
                // background-colored shape is painted over whatever lies there.
                c.translate(fraction * (getWidth() - getPaddingLeft() - getPaddingRight()) - sectionGap, 0);
                c.drawPath(markerPath, backgroundPaint);
            } else {
                progressDrawable.draw(c);
            }

            c.restoreToCount(saveCount);
        }

        // fade out the previous section
        c = bitmapCanvas;
        if (markerAnimator.isRunning()) {
            // The animator was built with int values, so the animated value can be cast to int.
            int alpha = (int) markerAnimator.getAnimatedValue();

            markerDrawable.setAlpha(alpha);
            c.save();
            c.translate(getPaddingLeft(), getPaddingTop());

            float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float sectionWidth = (trackWidth - sectionGap * (sections.size() - 1)) / sections.size();
            markerDrawable.setBounds(0, 0, Math.round(sectionWidth), getHeight());
            float sectionOffset = 0;
            // Skips lastSection - 2 segments, so the fade covers segment lastSection - 1, the one
            // just left.
            for (int i=0; i<lastSection - 2; i++) {
                sectionOffset += sectionWidth + sectionGap;
            }
            c.translate(sectionGap + sectionOffset, 0);
            markerDrawable.draw(c);
            c.restore();
        }

        // remove triangle remnant at beginning
        c = bitmapCanvas;
        c.save();
        // The arrow spans -g to 2g, so its notch falls at x = 0 and cuts a pointed start into the
        // track.
        c.translate(-sectionGap, 0);
        c.drawPath(markerPath, clearPaint);
        c.restore();

        if (sections.size() > 1) {
            c.save();
            float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float sectionWidth = (trackWidth - sectionGap * (sections.size() - 1)) / (sections.size());
            c.translate(getPaddingLeft(), getPaddingTop());
            // Each step advances by one segment plus one gap, matching the layout used for the
            // progress fraction. This cuts one arrow at each of the n - 1 boundaries.
            for (int i=1; i<sections.size(); i++) {
                c.translate(sectionWidth, 0);
                c.drawPath(markerPath, clearPaint);
                c.translate(sectionGap, 0);
            }
            c.translate(sectionWidth - sectionGap, 0);
            c.drawPath(markerPath, clearPaint);
            c.restore();
        }

        // remove triangle remnant at end
        c = bitmapCanvas;
        c.save();
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // This translation omits the left padding, unlike the boundary cuts above.
        c.translate(trackWidth - sectionGap, 0);
        c.drawPath(markerPath, clearPaint);
        c.restore();

        // The finished bitmap is copied to the screen in one call, so the erasing paints only ever
        // act on the offscreen bitmap.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * A null or empty list leaves the bar unsegmented. Resetting lastSection makes the next draw
     * recolor the progress without starting a fade.
     */
    public void setSections(List<MarkerMetadata> sections) {
        this.sections.clear();
        if (sections != null && !sections.isEmpty()) {
            for (MarkerMetadata section : sections) {
                this.sections.add(section);
            }
        }
        lastSection = -1;
        invalidate();
    }
}
