package com.yahoo.android.cards.cards.atom.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.android.cards.CardAttrs;
import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.util.DurationFormatter;

/**
 * An image view that cuts a triangular region off its bottom edge.
 */
public class GuillotineImageView extends ImageView {

    private Paint paint;
    private Path path;
    private float guillotineHeight;
    private float guillotineWidth;

    private boolean hasBorder;
    private Paint borderPaint;

    public GuillotineImageView(Context context) {
        super(context);
        initPaints();
    }

    public GuillotineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GuillotineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @TargetApi(11)
    private void initPaints() {
        // Retrieve the card theme attributes
        int[] attrs = { CardAttrs.cards_card_background_color, CardAttrs.cards_border_width };
        TypedArray highlight = getContext().obtainStyledAttributes(attrs);

        // Create the paint that will be used to guillotine the image
        // On a white card background, paint the region white and draw a border;
        // otherwise erase the selected region.
        if (highlight.getColor(0, Color.TRANSPARENT) == Color.WHITE) {
            paint = new Paint();
            paint.setAntiAlias(true);
            // ADD with white saturates every channel, so the triangle turns white whatever the
            // image holds.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            paint.setColor(Color.WHITE);

            hasBorder = true;
            borderPaint = new Paint();
            borderPaint.setColor(getResources().getColor(ColorIds.card_border_color));
            float borderWidth = highlight.getDimensionPixelSize(1, 0);
            borderPaint.setStrokeWidth(borderWidth);
        } else {
            // CLEAR only leaves true transparency on a software layer; hardware layers are API 11
            // and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Turn off hardware acceleration
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Create the paint that will be used to guillotine the image
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(Color.TRANSPARENT);

            hasBorder = false;
        }

        highlight.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are read once, on the first draw; later draws only rebuild the path.
        if (path == null) {
            // Define the shape to cut at the bottom left
            guillotineHeight = getContext().getResources().getDimensionPixelSize(CardDimens.atomCardGuillotineHeight);
            Context context = getContext();
            // The cut spans the screen width minus both card margins, e.g. 1080 - 2 * 24 = 1032px.
            guillotineWidth = DurationFormatter.getDisplayMetrics(context).widthPixels
                    - context.getResources().getDimensionPixelSize(CardDimens.cardMargin) * 2;
            path = new Path();
        } else {
            path.reset();
        }

        // Offsetting by the scroll keeps the triangle fixed to the visible bottom edge.
        int scrollX = getScrollX();
        path.moveTo(scrollX, getHeight() - guillotineHeight);
        path.lineTo(scrollX + guillotineWidth, getHeight());
        path.lineTo(scrollX, getHeight());

        path.close();
        // The image is drawn first so the path paint can cut into it.
        super.onDraw(canvas);
        canvas.drawPath(path, paint);

        if (hasBorder) {
            // Create a border for this image
            canvas.drawLine(getLeft(), getHeight(), getLeft(), getHeight() - guillotineHeight, borderPaint);
        }

    }

}
