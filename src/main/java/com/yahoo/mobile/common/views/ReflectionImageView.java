/*
 * Paints a source bitmap, scaled to the view width, as a column of strips that alternate a
 * vertically flipped copy with an upright one. When a header bitmap is set, a copy of the source
 * fading in over the header comes first. onSizeChanged stores the size and calls setupBitmaps,
 * which computes the scales and the strip height and then builds the shaders that onDraw paints
 * with. Nothing is set up until width, height and sourceBitmap are all present.
 * setAlphaForClearImage rebuilds only the fade shader and repaints the first strip.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yahoo.doubleplay.exception.CategoryException;
import com.yahoo.mobile.client.share.crashmanager.CrashReporter;

/**
 * Display an image with a fading reflection.
 */
public class ReflectionImageView extends View {

  /**
   * Caps the loop in onDraw. Each pass paints up to two strips, so at most 200 strips are drawn.
   */
  private static final int AT_MOST_BLUR_SLICE_COUNT = 100;

  private Paint bitmapPaint = new Paint();
  private Paint fadePaint = new Paint();
  private Paint topPaint = new Paint();
  private Paint reflectionPaint = new Paint();
  private Matrix drawMatrix = new Matrix();

  private Bitmap headerBitmap;
  private Bitmap sourceBitmap;

  /**
   * scaleFactor fits the source bitmap to the view width and imageScale does the same for the
   * header. oneImageHeight is the scaled height of the source, which is the height of one strip.
   */
  private float scaleFactor;
  private float imageScale;
  private int oneImageHeight;
  private int width;
  private int height;

  private BitmapShader topShader;
  private BitmapShader reflectionShader;

  public ReflectionImageView(Context context) {
    super(context);
  }

  public ReflectionImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    this.width = width;
    this.height = height;
    setupBitmaps();
  }

  @Override
  public void draw(Canvas canvas) {
    try {
      // A NullPointerException thrown while drawing is reported through CrashReporter and not
      // rethrown, so that frame is left partly drawn.
      super.draw(canvas);
    } catch (NullPointerException e) {
      CrashReporter.logException(new CategoryException("NPE happened in ReflectionImageView.draw(Canvas)", e));
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int translatedHeight = 0;

    drawMatrix.reset();

    if (headerBitmap != null) {
      // With no setup yet, oneImageHeight is 0, so this returns 0 and nothing is painted.
      int clampedHeight = clampStripHeight(translatedHeight);
      if (clampedHeight <= 0) {
        return;
      }
      drawMatrix.setScale(imageScale, imageScale);
      canvas.drawBitmap(headerBitmap, drawMatrix, bitmapPaint);

      // Over the header, fadePaint paints the upright source, masked by the gradient built in
      // setupGradientBlurredShader.
      canvas.drawRect(0, 0, width, clampedHeight, fadePaint);
      // Each strip is painted from y = 0 and the canvas is then shifted down. The shader
      // coordinates therefore restart at every strip, and each strip shows the image from its top.
      canvas.translate(0, clampedHeight);

      translatedHeight += clampedHeight;
    }
    for (int i = 0; i < AT_MOST_BLUR_SLICE_COUNT; i++) {
      int clampedHeight = clampStripHeight(translatedHeight);

      if (clampedHeight <= 0) {
        break;
      }

      canvas.drawRect(0, 0, width, clampedHeight, reflectionPaint);
      canvas.translate(0, clampedHeight);
      translatedHeight += clampedHeight;

      clampedHeight = clampStripHeight(translatedHeight);
      if (clampedHeight <= 0) {
        break;
      }
      canvas.drawRect(0, 0, width, clampedHeight, topPaint);
      canvas.translate(0, clampedHeight);
      translatedHeight += clampedHeight;
    }
  }

  /**
   * Returns a full strip if it fits below translatedHeight, otherwise the space left. For example,
   * with height 1200 and oneImageHeight 500 the strips are 500, 500 and 200, and the next call
   * returns 0, which ends drawing.
   */
  private int clampStripHeight(int translatedHeight) {
    if (oneImageHeight + translatedHeight <= height) {
      return oneImageHeight;
    }
    return height - translatedHeight;
  }

  private void setupBitmaps() {
    if (!isReady()) {
      Log.d("ReflectionImageView", "View is not ready");
      return;
    }
    if (headerBitmap != null) {
      imageScale = (float) width / headerBitmap.getWidth();
    }

    // Example: with a width of 1080 and a 540x400 source, scaleFactor is 2 and oneImageHeight is
    // 800.
    scaleFactor = (float) width / sourceBitmap.getWidth();
    oneImageHeight = (int) (scaleFactor * sourceBitmap.getHeight());
    setupShaders();
  }

  private void setupShaders() {
    Matrix shaderMatrix = new Matrix();
    shaderMatrix.setScale(scaleFactor, scaleFactor);
    topPaint.setShader(null);
    topShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    topShader.setLocalMatrix(shaderMatrix);
    topPaint.setShader(topShader);

    Matrix matrix = new Matrix();
    // A negative y scale turns the image upside down. The shift by oneImageHeight moves it back
    // into 0..oneImageHeight, so the bitmap's top row lands at the bottom of the strip.
    matrix.setScale(scaleFactor, -scaleFactor);
    matrix.postTranslate(0, oneImageHeight);
    reflectionPaint.setShader(null);
    reflectionShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    reflectionShader.setLocalMatrix(matrix);
    reflectionPaint.setShader(reflectionShader);

    // This must run after topShader is built, because the fade shader is composed from it.
    setupGradientBlurredShader(1.0f);
  }

  private void setupGradientBlurredShader(float blurOpacity) {
    fadePaint.setShader(null);

    // DST_OUT keeps the source only where the gradient is transparent. At opacity 1 with
    // oneImageHeight 500, the radius is 100 and start is 400, so the source is hidden above 400
    // and fades in down to 500. At opacity 0.5, start is 200 and the source shows at about half
    // strength above that. At opacity 0 the gradient is fully clear and the source covers the
    // header.
    int start = Math.max(0, (int) ((oneImageHeight - computeBlurRadius(oneImageHeight)) * blurOpacity));
    int endColor = Color.argb(Math.max(0, (int) (255 * blurOpacity)), 0, 0, 0);

    LinearGradient linearGradient =
        new LinearGradient(0, start, 0, oneImageHeight, endColor, Color.TRANSPARENT, Shader.TileMode.CLAMP);

    ComposeShader composeShader = new ComposeShader(topShader, linearGradient, PorterDuff.Mode.DST_OUT);
    fadePaint.setShader(composeShader);
  }

  private int computeBlurRadius(int height) {
    // One fifth of the height, capped at 150 px.
    return Math.min(height / 5, 150);
  }

  public int getOneImageHeight() {
    return oneImageHeight;
  }

  public void setAlphaForClearImage(float clearAlpha) {
    if (isReady()) {
      setupGradientBlurredShader(clearAlpha);
      // Only the first strip changes, so only that rectangle is invalidated. Before setup this
      // does nothing.
      invalidate(0, 0, width, clampStripHeight(0));
    }
  }

  private boolean isReady() {
    return width > 0 && height > 0 && sourceBitmap != null;
  }
}
