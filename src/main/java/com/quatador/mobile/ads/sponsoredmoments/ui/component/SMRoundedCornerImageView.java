/*
 * An image view that rounds its corners by erasing everything outside a rounded rectangle after
 * the image is drawn. The rectangle path is rebuilt on each size change and used by every draw.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SMRoundedCornerImageView extends AppCompatImageView {
  public Paint clipPaint;
  public Path clipPath;
  public int cornerRadius = 8;

  public SMRoundedCornerImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    clipPaint = new Paint();
    clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    clipPaint.setAntiAlias(true);
    clipPath = new Path();
    float scale = getResources().getDisplayMetrics().density;
    // Compound assignment truncates the scaled float back to int; on a 2.625-density screen, 8
    // becomes 21 px.
    cornerRadius *= scale;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // Drawing into an offscreen layer keeps the CLEAR paint from erasing pixels behind the view;
    // restore then composites the cut image.
    canvas.saveLayerAlpha(0,0, canvas.getWidth(), canvas.getHeight() ,0xFF,Canvas.ALL_SAVE_FLAG);
    super.onDraw(canvas);
    canvas.drawPath(clipPath, clipPaint);
    canvas.restore();
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w != oldw || h != oldh) {
      clipPath.reset();
      RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
      clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
      // The inverse fill covers the area outside the rounded rectangle, which is what the CLEAR
      // paint erases.
      clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
