/*
 * Shows a section header above a horizontally paged list of suggested vibes and reports the vibes
 * the user swipes to. onFinishInflate builds the SuggestedVibesAdapter over an empty list and
 * attaches it to the pager; bind later swaps in the adapter's list and refreshes it. A page change
 * listener tracks whether a drag started, so only page selections driven by a drag reach the
 * adapter's action handler. setActionHandler keeps that handler in step with this view's.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.suggestedvibes.SuggestedVibesActionHandler;
import com.yahoo.doubleplay.stream.presentation.adapter.suggestedvibes.SuggestedVibesAdapter;
import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.Collections;
import java.util.List;

/**
 * The default implementation. Has a section header and a view pager with a list of vibes.
 */

@SuppressWarnings({ "unused", "WeakerAccess" })
public class DefaultSuggestedVibesView extends RelativeLayout
    implements ActionHandlerHolder<SuggestedVibesActionHandler>, Bindable {

  private DefaultSectionHeaderView sectionHeader;
  private NestableViewPager viewPager;

  private SuggestedVibesAdapter vibesAdapter;
  // Never null: bind replaces a null list from the item with an empty one.
  private List<Vibe> vibes = Collections.emptyList();

  private SuggestedVibesActionHandler actionHandler = SuggestedVibesActionHandler.EMPTY;

  public DefaultSuggestedVibesView(Context context) {
    super(context);
  }

  public DefaultSuggestedVibesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultSuggestedVibesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DefaultSuggestedVibesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    sectionHeader = (DefaultSectionHeaderView) findViewById(R.id.suggested_vibes_section_header);
    viewPager = (NestableViewPager) findViewById(R.id.suggested_vibes_view_pager);

    // The adapter is created only here, so bind and setActionHandler both need inflation to have
    // finished first.
    vibesAdapter = new SuggestedVibesAdapter(getContext(), vibes);

    sectionHeader.setHeaderText("");

    viewPager.setAdapter(vibesAdapter);
    viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.suggested_vibes_page_margin));
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

      // Set when a drag starts and cleared on every page selection, so selections caused by
      // adapter changes or by code do not count as user choices.
      private boolean dragging = false;

      @Override
      public final void onPageSelected(int position) {
        SuggestedVibesAdapter adapter = vibesAdapter;
        Vibe vibe;
        // The bounds check guards against a position outside the current list, for example after
        // bind swaps in a shorter one.
        if (position >= 0 && position < adapter.vibes.size()) {
          vibe = adapter.vibes.get(position);
        } else {
          vibe = null;
        }
        // Only report pages the user dragged to
        if (vibe != null && dragging) {
          // Reads the handler from the adapter, which setActionHandler keeps equal to this view's
          // handler.
          vibesAdapter.actionHandler.onVibeSelected(vibe);
        }
        dragging = false;
      }

      @Override
      public final void onPageScrollStateChanged(int state) {
        // 1: the user has started dragging the pager
        if (state != 1) {
          return;
        }
        dragging = true;
      }
    });
  }

  @Override
  public final void bind(Object target, int position) {
    StreamItems.SuggestedVibes suggestedVibes = (StreamItems.SuggestedVibes) target;
    // The view and the adapter end up holding the same list.
    vibes = suggestedVibes.getVibes() != null ? suggestedVibes.getVibes() : Collections.emptyList();

    vibesAdapter.vibes = vibes;
    vibesAdapter.notifyDataSetChanged();
  }

  @Override
  public void setActionHandler(SuggestedVibesActionHandler actionHandler) {
    this.actionHandler = actionHandler == null ?
        SuggestedVibesActionHandler.EMPTY :
        actionHandler;
    // Forwarded so the adapter and the page listener report through the same handler; a null
    // argument becomes EMPTY in both.
    vibesAdapter.setActionHandler(this.actionHandler);
  }
}
