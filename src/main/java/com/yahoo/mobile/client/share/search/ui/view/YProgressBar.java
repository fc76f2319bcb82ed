/*
 * Custom ViewGroup that stacks an inflated label above a progress bar, and places the label
 * horizontally so it follows the bar's progress. The progress scale is 0 to 100, set in the
 * constructor. thumbX and thumbCenterY are recomputed only in onLayout, and onDraw paints at the
 * values from the last layout pass.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.mobile.client.android.res.Colors;
import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.android.res.Layouts;

public class YProgressBar extends ViewGroup {
    private ProgressBar progressBar;
    private TextView progressLabel;
    private Context context;
    private AttributeSet attrs;
    private int thumbX;
    private int thumbCenterY;

    public YProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.attrs = attrs;

        // Inflation must come before setMax, because it is what assigns progressBar.
        inflateLayout(context);

        progressBar.setMax(100);

        // ViewGroups skip onDraw by default, and clearing this flag lets the marker be painted.
        setWillNotDraw(false);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, the layout's views become children of this group and the
        // returned view is this group, so the ids are searched among those children.
        View view = inflater.inflate(Layouts.yssdk_progress_bar, this, true);
        if (view != null) {

            this.progressBar = (ProgressBar)view.findViewById(Ids.progressBar);
            this.progressLabel = (TextView)view.findViewById(Ids.progress_label);

        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get MarginLayoutParams, built from the attribute set stored at construction,
        // because onMeasure and onLayout cast every child's params to that type.
        return new MarginLayoutParams(context, this.attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = getPaddingTop();

        // Position the progress bar label
        final ViewGroup.MarginLayoutParams labelLayoutParams = (ViewGroup.MarginLayoutParams)progressLabel.getLayoutParams();
        final int labelLayoutMarginLeft = labelLayoutParams.leftMargin;
        final int labelLayoutMarginTop = labelLayoutParams.topMargin;
        final int labelLayoutMarginBottom = labelLayoutParams.bottomMargin;

        // Position the progress bar
        final ViewGroup.MarginLayoutParams progressBarLayoutParams = (ViewGroup.MarginLayoutParams)progressBar.getLayoutParams();
        final int progressBarLayoutMarginLeft = progressBarLayoutParams.leftMargin;
        final int progressBarLayoutMarginTop = progressBarLayoutParams.topMargin;
        final int progressBarLayoutMarginRight = progressBarLayoutParams.rightMargin;

        // For example, progress 40 of 100 on a bar measured 300 px wide gives thumbX 120.
        thumbX = (int)((float)progressBar.getProgress() / (float)progressBar.getMax() * (float)progressBar.getMeasuredWidth());

        // The label is centred on the thumb and offset by the bar's left margin, but never starts
        // left of its own margin plus padding. A 60 px label at thumbX 120 with zero margins
        // starts at 90, while at thumbX 10 the value -20 is clamped to 0.
        int labelX = Math.max(thumbX - progressLabel.getMeasuredWidth() / 2 + progressBarLayoutMarginLeft,
                labelLayoutMarginLeft + getPaddingLeft());

        // Lay out progress bar label
        int labelTop = childTop + labelLayoutMarginTop;
        progressLabel.layout(labelX, labelTop,
                labelX + progressLabel.getMeasuredWidth(),
                labelTop + progressLabel.getMeasuredHeight());

        // Calculate vertical position of progress bar
        childTop = labelTop + progressLabel.getMeasuredHeight() +
                labelLayoutMarginBottom + progressBarLayoutMarginTop;

        int progressBarX = getPaddingLeft() + progressBarLayoutMarginLeft;

        // Lay out progress bar
        progressBar.layout(progressBarX, childTop,
                progressBarX + progressBar.getMeasuredWidth() - progressBarLayoutMarginRight,
                childTop + progressBar.getMeasuredHeight());

        // Adds the bar height minus half of it, rounded down, so a 9 px bar gives childTop + 5.
        thumbCenterY = childTop + progressBar.getMeasuredHeight() - progressBar.getMeasuredHeight() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // Measure each child, stacking them vertically
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);

            // Gone children take no space. Each child's height spec subtracts the height already
            // used by earlier children, so later children see less room.
            if (child.getVisibility() != GONE) {
                final MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

                child.measure(
                        getChildMeasureSpec(widthMeasureSpec,
                                getPaddingLeft() + getPaddingRight()
                                        + lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(heightMeasureSpec,
                                getPaddingTop() + height + getPaddingBottom()
                                        + lp.topMargin + lp.bottomMargin, lp.height));

                // Add up the height
                height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                // Take the max width of all children
                width = Math.max(width, child.getMeasuredWidth());
            }
        }

        // Width is resolved against the parent's spec. The summed height, which includes child
        // margins but not this view's padding, is used as is.
        this.setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), height);
    }

    /**
     * Only the bar's progress changes and a redraw is requested. thumbX and the label position
     * move only in a later layout pass.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);

        int percent = (int)(((float)progress / (float)progressBar.getMax()) * 100);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(context.getResources().getColor(Colors.share_browser_progress_bar));
        paint.setStrokeWidth(20);
        // Start and end are the same point: a zero-length line with a 20 px stroke at the last
        // laid-out thumb position.
        canvas.drawLine(thumbX,
                thumbCenterY, thumbX, thumbCenterY,
                paint);
    }
}
