/*
 * Rebuilds a rating bar's star drawable so each star bitmap is tiled across the bar rather than
 * stretched. Below API 21, onFinishInflate loads the star resource and passes it to
 * setProgressTileDrawable, which calls convertDrawable. convertDrawable recurses through layer
 * drawables and copies their layer ids. Each bitmap becomes a rounded shape painted with a
 * repeating shader. Layers with a progress id are also wrapped in a left-anchored horizontal clip,
 * so the filled part grows from the left as the rating rises.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RatingBar;

import com.yahoo.mobile.client.share.android.ads.R;

/**
 * This allows us to set custom rating image.
 */
public class AdsRatingBar extends RatingBar {

    /**
     * First bitmap met by convertDrawable; later bitmaps never replace it.
     */
    Bitmap firstBitmap;

    protected AdsRatingBar() {
        super(null);
    }

    public AdsRatingBar(Context context) {
        super(context);
    }

    public AdsRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Below API 21 the star drawable is converted into tiled shapes
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            setProgressTileDrawable(getResources().getDrawable(R.drawable.yahoo_star_rating_bar));
        }
    }

    /**
     * Returns a new drawable for layer and bitmap drawables and the same object for any other
     * type; isProgressBar only decides whether a bitmap's shape gets wrapped in a clip.
     */
    private Drawable convertDrawable(Drawable drawable, boolean isProgressBar) {

        if (drawable instanceof LayerDrawable) {

            /*
             *   convert each layer's inner bitmapdrawable into shapedrawable
             */

            LayerDrawable layer = (LayerDrawable) drawable;
            int numberOfLayers = layer.getNumberOfLayers();
            Drawable[] layers = new Drawable[numberOfLayers];

            for (int i = 0 ; i < numberOfLayers ; i++) {

                int id = layer.getId(i);
                // The clip flag is worked out per layer from its id, so a background layer stays
                // unclipped while progress and secondary progress layers are clipped.
                layers[i] = convertDrawable(layer.getDrawable(i), id == android.R.id.progress || id == android.R.id.secondaryProgress);

            }

            LayerDrawable new_layer = new LayerDrawable(layers);

            // The new LayerDrawable is built from a bare array, so ids are copied afterwards;
            // ProgressBar finds its progress layers by these ids.
            for (int i = 0 ; i < numberOfLayers ; i++) {

                new_layer.setId(i, layer.getId(i));

            }

            return new_layer;

        } else if (drawable instanceof BitmapDrawable) {

            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (firstBitmap == null) {
                firstBitmap = bmp;
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // REPEAT tiles the star horizontally across the bar's width, while CLAMP repeats edge
            // pixels vertically instead of tiling.
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);

            // A ClipDrawable shows a share of its width that follows its level out of 10000, so
            // level 5000 shows the left half of the tiled stars.
            return
                    isProgressBar ?
                            new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) :
                            shapeDrawable;
        }
        return drawable;
    }

    Shape getDrawableShape() {
        // Eight values give an x and y radius of 5 pixels for each of the four corners; the null
        // inset arguments make the shape solid.
        float[] outerRadii = new float[] {5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(outerRadii, null, null);

    }

    public void setProgressTileDrawable(Drawable tile_drawable) {
        // A null tile is passed straight to setProgressDrawable without conversion.
        Drawable new_drawable = tile_drawable != null ?
                convertDrawable(tile_drawable, false) :
                tile_drawable;
        setProgressDrawable(new_drawable);

    }

}
