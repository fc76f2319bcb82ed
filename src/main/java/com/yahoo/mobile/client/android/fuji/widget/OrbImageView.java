/*
 * Shows any image set on the view as an orb: each setter sends the image through setOrbBitmap,
 * which builds mOrbBitmap with OrbUtil at the size of the view's shorter side and draws the image
 * and a grid into it. Drawables that are not bitmaps are first drawn into a bitmap at their
 * intrinsic size. The orb can only be built once the view has a size, so onSizeChanged sets the
 * current drawable again when the view becomes square and non-empty.
 */
package com.yahoo.mobile.client.android.fuji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.fuji.utils.OrbUtil;

/**
 * An ImageView that will add an 'orb' to the displayed image.
 */
public class OrbImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Holds the last orb that was built, or null when there is none. recycleOrbImage frees it.
     */
    private Bitmap mOrbBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OrbImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public OrbImageView(Context context) {
        this(context, null);
    }

    public OrbImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean isOpaque() {
        // Reports the view as not opaque, so whatever is behind it is still drawn.
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Let's only support absolutely square orbs
        if (w == h && w != 0 && getDrawable() != null) {
            setImageDrawable(getDrawable());
        }

    }

    private Bitmap makePaintFromDrawable(Drawable d) {
        // Drawables with no intrinsic size report -1, which is clamped to 0 here so that null is
        // returned.
        int w = Math.max(d.getIntrinsicWidth(), 0);
        int h = Math.max(d.getIntrinsicHeight(), 0);
        if (w == 0 || h == 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        return bitmap;
    }

    public void recycleOrbImage() {
        // Setting the field to null afterwards stops a recycled bitmap from being reused.
        if (mOrbBitmap != null && !mOrbBitmap.isRecycled()) {
            mOrbBitmap.recycle();
            mOrbBitmap = null;
        }
    }

    private void setOrbBitmap(Bitmap bm) {
        if (bm == null || bm.isRecycled()) {
            mOrbBitmap = null;
            return;
        }

        // The orb is a square with the shorter side of the view, so a 200x150 view gives a
        // 150-pixel orb.
        mOrbBitmap = OrbUtil.orbCreate(Math.min(getWidth(), getHeight()));

        OrbUtil.orbRenderTile(mOrbBitmap, 1, 0, bm);
        OrbUtil.orbRenderGrid(mOrbBitmap, 1, 0);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setOrbBitmap(bm);
        // Passing null clears the image when the bitmap was null or recycled.
        if (mOrbBitmap == null) {
            super.setImageBitmap(null);
        } else {
            super.setImageDrawable(new BitmapDrawable(getResources(), mOrbBitmap));
        }

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The orb can only be rendered once the view has a size
        final boolean isValidAnimation = drawable != null && (getHeight() > 0 && getWidth() > 0);
        if (isValidAnimation) {
            if (drawable instanceof BitmapDrawable) {
                final Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                setOrbBitmap(bmp);
            } else {
                // If the drawable has no intrinsic size, this gives null, and the drawable is
                // shown without an orb.
                setOrbBitmap(makePaintFromDrawable(drawable));
            }

            // This only wraps an orb that setOrbBitmap built; otherwise the drawable is shown as
            // given.
            if (mOrbBitmap != null) {
                drawable = new BitmapDrawable(getResources(), mOrbBitmap);
            }
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resource) {
        super.setImageResource(resource);
        // The drawable is loaded again and sent through setImageDrawable so that it gets the orb.
        setImageDrawable(getContext().getDrawable(resource));
    }

}
