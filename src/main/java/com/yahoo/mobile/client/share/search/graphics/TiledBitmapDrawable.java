package com.yahoo.mobile.client.share.search.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that repeats its bitmap along the x axis.
 */
public class TiledBitmapDrawable extends BitmapDrawable {
    /**
     * @param tileModeY tiling along the y axis, or null for none
     */
    public TiledBitmapDrawable(final Resources res, final Bitmap bitmap, final Shader.TileMode tileModeY) {
        super(res, bitmap);
        setTileModeXY(Shader.TileMode.REPEAT, tileModeY);
    }
}
