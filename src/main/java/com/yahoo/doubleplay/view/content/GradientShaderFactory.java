package com.yahoo.doubleplay.view.content;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * A top-to-bottom gradient over the drawable's height, with the given colours at the given
 * fractions of that height.
 */
class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

    private final int[] colors;
    private final float[] positions;

    GradientShaderFactory(FullArticleView articleView, int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(0, 0, 0, height, colors, positions, Shader.TileMode.CLAMP);
    }
}
