/*
 * Compound view that inflates the trending-tags layout into itself, keeps its header text view and
 * the TagView that shows the tags, and registers itself as that TagView's tag click listener. Both
 * constructors do this setup through initViews.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.modules.discussion.ViewIds;
import app.modules.discussion.LayoutRes;
import app.modules.discussion.widget.tags.ui.view.listener.TagClickListener;

import java.util.ArrayList;

public class TrendingTagsView extends LinearLayout implements TagClickListener {
  public TagView tagView;
  public TextView header;

  public TrendingTagsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // allocated but never stored
    new ArrayList<>();
    initViews(context);
  }

  public final void initViews(Context context) {
    final LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, the content is added to this layout and this layout is returned, so
    // the lookups search its new children. Both ids must exist, or tagView is null and the
    // listener call throws.
    final View view = inflater.inflate(LayoutRes.canvass_trending_tags, this, true);

    tagView = view.findViewById(ViewIds.trending_tags_custom_view);
    header = view.findViewById(ViewIds.trending_tags_header);
    tagView.setOnTagClickListener(this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public TrendingTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // allocated but never stored
    new ArrayList<>();
    initViews(context);
  }
}
