package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Create a TextView that ellipsize preview text. This version adds a double
 * quotation mark after the ellipsis.
 */
public class TextViewWithEllipsisAndQuote extends TextViewWithEllipsis {

  public TextViewWithEllipsisAndQuote(Context context) {
    super(context);
  }

  public TextViewWithEllipsisAndQuote(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextViewWithEllipsisAndQuote(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected String getEndingCharSequence() {
    // Ellipsis followed by a closing double quote.
    return "...\"";
  }
}
