/*
 * Draws two stroked circles, one inside the other, centred over the microphone view of its
 * RelativeLayout parent, and widens them by an inflate amount. configure converts the dp radii and
 * stroke to pixels and builds one Paint per circle; the constructors call it with the default
 * fields. setInflate stores a new amount and asks for a redraw, and onDraw adds a scaled share of
 * that amount to each radius. The centre is computed from the parent's layout on the first draw
 * and then cached.
 */
package com.yahoo.mobile.client.share.search.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.searchresources.Colors;
import com.yahoo.mobile.client.android.searchresources.Ids;

public class AnimatedCircleView extends View {

    private int innerRadius;
    private int outerRadius;
    private int inflate;
    private int strokeWidth;
    private int innerAlpha;
    private int outerAlpha;
    private int innerColor;
    private int outerColor;

    private Paint innerPaint;
    private Paint outerPaint;
    /**
     * -1 means the centre has not been computed yet; once onDraw fills it in, later layout changes
     * do not move the circles.
     */
    private int centerX = -1;
    private int centerY = -1;

    /* Default values */
    private int defaultInnerRadiusDp = 18;
    private int defaultOuterRadiusDp = 22;
    private int defaultInflate = 30;
    private int defaultStrokeDp = 1;
    private int defaultInnerAlpha = 255;
    private int defaultOuterAlpha = 255;
    /**
     * Field initializers run after super() and before the constructor body, so these colours are
     * already read when the constructor passes them to configure.
     */
    private int defaultInnerColor = getResources().getColor(Colors.voice_dialog_inner_circle_color);
    private int defaultOuterColor = getResources().getColor(Colors.voice_dialog_outer_circle_color);

    public AnimatedCircleView(final Context context) {
        this(context,null);
    }

    public AnimatedCircleView(final Context context, final AttributeSet attrs) {
        super(context,attrs);
        configure(defaultInnerRadiusDp,
                  defaultOuterRadiusDp,
                  defaultInflate,
                  defaultStrokeDp,
                  defaultInnerAlpha,
                  defaultOuterAlpha,
                  defaultInnerColor,
                  defaultOuterColor);
    }

    /**
     * The amount is in raw pixels, not dp, and it overwrites the value configure set.
     */
    public void setInflate(int inflate) {
        this.inflate = inflate;
        this.invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The centre waits for the first draw because the parent and microphone view must already
        // be laid out for their sizes and positions to be non-zero.
        if(centerX < 0 || centerY < 0) {
            updateCenter();
        }
        // The outer circle grows 1.5 times as fast as the inner one; for example, at density 2
        // with inflate 30, the inner radius is 36 + 24 = 60 px and the outer is 44 + 36 = 80 px.
        canvas.drawCircle(centerX, centerY, (float)innerRadius + (float)inflate*0.8f, innerPaint);
        canvas.drawCircle(centerX, centerY, (float)outerRadius + (float)inflate*1.2f, outerPaint);
    }

    public void configure(final int innerRadiusDp, final int outerRadiusDp, final int inflate,
            final int strokeDp, final int innerAlpha, final int outerAlpha, final int innerColor,
            final int outerColor) {
        // Convert dp to pixels
        this.innerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) innerRadiusDp, getResources().getDisplayMetrics());
        this.outerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) outerRadiusDp, getResources().getDisplayMetrics());
        this.inflate = inflate;
        this.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) strokeDp, getResources().getDisplayMetrics());
        this.innerAlpha = innerAlpha;
        this.outerAlpha = outerAlpha;
        this.innerColor = innerColor;
        this.outerColor = outerColor;

        // Style the outlines of the circles.
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(this.innerColor);
        innerPaint.setStrokeWidth(this.strokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        // Alpha is applied after setColor because setColor also replaces the alpha with the
        // colour's own alpha byte.
        innerPaint.setAlpha(this.innerAlpha);

        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(this.outerColor);
        outerPaint.setStrokeWidth(this.strokeWidth);
        outerPaint.setAlpha(this.outerAlpha);
        outerPaint.setStyle(Paint.Style.STROKE);
    }

    public void updateCenter() {
        // This cast only works when the view sits directly in a RelativeLayout that holds a
        // TextView with the microphone id.
        RelativeLayout parent = (RelativeLayout)this.getParent();
        int parentWidth = parent.getWidth();

        TextView micView = (TextView)parent.findViewById(Ids.microphone);
        int micTop = micView.getTop();
        int micHeight = micView.getHeight();

        // For example, a parent 720 px wide with a microphone at top 200 and height 96 gives a
        // centre of (360, 248).
        centerX = parentWidth/2;
        centerY = micHeight/2 + micTop;
    }

}
