/*
 * A TextView that, when line spacing is set to shrink lines, adds the descent of its last line to
 * the height it measures. setLineSpacing records whether spacing is reduced, and onMeasure reads
 * that flag after the normal measure pass.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class ReducedLineSpacingTextView extends TextView {
  private boolean reduced;

  public ReducedLineSpacingTextView(Context context) {
    super(context);
  }

  public ReducedLineSpacingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ReducedLineSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (reduced) {
      Layout layout = getLayout();
      // The last line has index lineCount - 1. For example, a measured height of 100 px with a
      // last-line descent of 8 px becomes 108 px.
      int descent = layout.getLineDescent(layout.getLineCount()-1);
      setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + descent);
    }
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    // The flag is set before the super call so that the layout pass this triggers already sees it.
    // For example, (0, 0.8) sets it and (2, 1) clears it.
    reduced = add < 0 || mult < 1;
    super.setLineSpacing(add, mult);
  }
}
