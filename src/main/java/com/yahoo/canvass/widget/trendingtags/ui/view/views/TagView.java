/*
 * Lays out tags inside a RelativeLayout. init reads line and tag margins and text padding from the
 * TagView styled attributes, each falling back to a resource dimension rounded to whole pixels,
 * and takes the corner radius from resources. getBackgroundSelector turns that radius into a
 * state-list background that shows the highlight color when selected or pressed and the normal
 * color otherwise. A one-shot global layout listener records in layoutReady that a first layout
 * pass has happened. Both constructors run init, so cornerRadius is set before any background is
 * built.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.modules.discussion.Colors;
import app.modules.discussion.Dimens;
import app.modules.discussion.Styleable;
import app.modules.discussion.widget.tags.ui.view.listener.TagClickListener;

import java.util.ArrayList;
import java.util.List;

public class TagView extends RelativeLayout {
  /**
   * getTags returns this list as-is, so callers share it and can change it.
   */
  public List<Object> tags = new ArrayList<>();
  /**
   * Pixel radius set by init and applied to all three background shapes.
   */
  public int cornerRadius;
  public boolean layoutReady = false;
  public ViewTreeObserver treeObserver;

  public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // allocated but never stored
    new ArrayList<>();
    init(context, attrs, defStyleAttr);
  }

  public TagView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // allocated but never stored
    new ArrayList<>();
    init(context, attrs, 0);
  }

  /**
   * StateListDrawable uses the first state set that matches the view's current states, so the
   * empty set must stay last as the fallback; placed first, it would match every state and the
   * highlight would never show. Selected and pressed each get their own GradientDrawable with the
   * same highlight color.
   */
  private Drawable getBackgroundSelector() {
    final StateListDrawable tagBackground = new StateListDrawable();
    final GradientDrawable shapeNormal = new GradientDrawable();
    shapeNormal.setColor(ContextCompat.getColor(getContext(), Colors.canvass_tag_background_normal_color));
    shapeNormal.setCornerRadius(cornerRadius);

    final GradientDrawable shapeHighlight = new GradientDrawable();
    shapeHighlight.setColor(
        ContextCompat.getColor(getContext(), Colors.canvass_tag_background_highlight_color));
    shapeHighlight.setCornerRadius(cornerRadius);

    final GradientDrawable shapeHighlight2 = new GradientDrawable();
    shapeHighlight2.setColor(
        ContextCompat.getColor(getContext(), Colors.canvass_tag_background_highlight_color));
    shapeHighlight2.setCornerRadius(cornerRadius);

    tagBackground.addState(new int[]{android.R.attr.state_selected}, shapeHighlight);
    tagBackground.addState(new int[]{android.R.attr.state_pressed}, shapeHighlight2);
    tagBackground.addState(new int[]{}, shapeNormal);
    return tagBackground;
  }

  public final void init(Context context, AttributeSet attrs, int defStyle) {
    final LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    treeObserver = getViewTreeObserver();
    // This listener only ever sets layoutReady to true; it is removed after the first layout.
    treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (!layoutReady) {
          layoutReady = true;
        }
        // Removing itself inside the callback limits the listener to the first layout pass.
        // getViewTreeObserver is called again because an observer obtained earlier can stop being
        // valid once the view is attached.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    // defStyle is passed as both the default style attribute and the default style resource. Each
    // getDimension below returns the attribute's size when present and the rounded resource
    // dimension otherwise; for example, a 7.5 px resource value falls back to 8.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.TagView, defStyle, defStyle);

    final float lineMargin = typedArray.getDimension(Styleable.TagView_lineMargin,
        Math.round(
            context.getResources().getDimension(Dimens.canvass_tag_view_line_margin)));

    final float tagMargin = typedArray.getDimension(Styleable.TagView_tagMargin,
        Math.round(context.getResources().getDimension(Dimens.canvass_tag_view_tag_margin)));

    //tag text padding
    final float textPaddingLeft = typedArray.getDimension(Styleable.TagView_textPaddingLeft,
        Math.round(context.getResources().getDimension(Dimens.canvass_tag_view_padding)));

    final float textPaddingRight = typedArray.getDimension(Styleable.TagView_textPaddingRight,
        Math.round(context.getResources().getDimension(Dimens.canvass_tag_view_padding)));

    final float textPaddingTop = typedArray.getDimension(Styleable.TagView_textPaddingTop,
        Math.round(context.getResources().getDimension(Dimens.canvass_tag_view_padding)));

    final float textPaddingBottom = typedArray.getDimension(Styleable.TagView_textPaddingBottom,
        Math.round(context.getResources().getDimension(Dimens.canvass_tag_view_padding)));

    // Recycled after the last read from the array. The corner radius that follows comes from
    // resources only, so a style cannot change it.
    typedArray.recycle();

    cornerRadius = Math.round(context.getResources()
        .getDimension(Dimens.canvass_tag_view_corner_radius));
  }

  public List<Object> getTags() {
    return tags;
  }

  public void setOnTagClickListener(TagClickListener onTagClickListener) {

  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getMeasuredWidth() <= 0) return;

    int width = getMeasuredWidth();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
