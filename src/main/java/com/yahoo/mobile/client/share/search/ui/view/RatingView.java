package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.search.util.BitmapUtils;

/**
 * An image view capable of showing sprites within a ratings system
 */
public class RatingView extends ImageView {

    /**
     * Current drawable to display in view
     */
    private Bitmap sprite;

    /**
     * Dimension of sprite image
     */
    private Rect spriteRect;

    /**
     * Dimension of drawing rect
     */
    private Rect destRect;

    /**
     * Create instance of this image view
     * @param context Android context
     */
    public RatingView(final Context context) {
        this(context, null);
    }

    /**
     * Create instance of this image view
     * @param context Android context
     * @param attrs   Attribute set
     */
    public RatingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create instance of this image view
     * @param context  Android context
     * @param attrs    Attributes
     * @param defStyle Style
     */
    public RatingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the sprite to display in the view
     * @param drawable Full-sprite image
     */
    public void setSprite(final Drawable drawable) {
        setSprite(BitmapUtils.toBitmap(drawable));
    }

    /**
     * Sets the sprite to display in the view
     * @param bitmap Full-sprite image
     */
    public void setSprite(final Bitmap bitmap) {
        sprite = bitmap;
        requestLayout();
    }

    /**
     * Sets the sprite rect used to draw this view
     * @param rect Sprite rect
     */
    public void setSpriteRect(final Rect rect) {
        spriteRect = rect;
        requestLayout();
    }

    /**
     * Get the sprite drawn in view
     * @return Sprite drawn in view, image full-sprite
     */
    public Bitmap getSprite() {
        return sprite;
    }

    /**
     * Get the sprite rect drawn in view
     * @return Sprite rect drawn in view, that defines drawn region
     */
    public Rect getSpriteRect() {
        return spriteRect;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Without a sprite and a sprite rect, the view falls back to its suggested minimum size.
        if (sprite != null && spriteRect != null) {
            int displayWidth = spriteRect.right - spriteRect.left;
            // The width is limited to the smaller of the bitmap width and the rect width, so a
            // rect wider than the bitmap cannot enlarge the view.
            int spriteWidth = Math.min(sprite.getWidth(), displayWidth);
            int minw = getPaddingLeft() + getPaddingRight() + spriteWidth;
            // Passing 1 as child state moves the width into the height's state bits when it is
            // combined with the height.
            int w = resolveSizeAndState(minw, widthMeasureSpec, 1);

            int displayHeight = spriteRect.bottom - spriteRect.top;
            int spriteHeight = Math.min(sprite.getHeight(), displayHeight);
            int h;
            // The height keeps the sprite aspect ratio at the resolved width. For example, a
            // 100x20 sprite laid out 200 pixels wide gives a height of 40. A zero width gives a
            // height of 0 to avoid dividing by zero.
            if (spriteWidth != 0 && w != 0) {
                float ratio = spriteHeight * 1.0f / spriteWidth;
                h = (int) (ratio * (w & MEASURED_SIZE_MASK));
            } else {
                h = 0;
            }
            h = resolveSizeAndState(h, heightMeasureSpec, 0);

            setDimensions(w, h);
        } else {
            setDimensions(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public int getBaseline() {
        // Align the baseline with the bottom of the view
        return getMeasuredHeight();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (sprite != null) {
            // destRect is updated on every draw, so later size changes resize the drawn area.
            if (destRect == null) {
                // do this lazily because we'd need to know the actual measured dimensions
                destRect = new Rect();
            }
            destRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // A null spriteRect draws the whole bitmap scaled into destRect.
            canvas.drawBitmap(sprite, spriteRect, destRect, null);
        }
    }

    /**
     * Set the final measured size, without intervening.
     *
     * @param width  Width to measure
     * @param height Height to measure
     */
    protected void setDimensions(final int width, final int height) {
        setMeasuredDimension(width, height);
    }
}
