/*
 * Shows a tappable line stating how many other places a merged post appeared in, or hides itself
 * when there are none. bind subtracts one from the occurrences count, picks the singular or plural
 * string, and wires a click that passes the occurrences id to the current
 * OccurrencesActionHandler. onFinishInflate must run first to find the text view.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.adapter.occurrences.OccurrencesActionHandler;

/**
 * Shows in how many other places a merged post was posted.
 */

@SuppressWarnings("WeakerAccess")
public class DefaultPostOccurrencesView extends FrameLayout
    implements ActionHandlerHolder<OccurrencesActionHandler>, Bindable {

  private static final String TAG = DefaultPostOccurrencesView.class.getSimpleName();

  private TextView occurrencesTextView;
  private final int singularResId = R.string.merged_post_occurrences_posted_in_singular;
  private final int pluralResId =  R.string.merged_post_occurrences_posted_in_plural;

  /**
   * Never null: setActionHandler replaces null with EMPTY.
   */
  private OccurrencesActionHandler actionHandler = OccurrencesActionHandler.EMPTY;

  public DefaultPostOccurrencesView(Context context) {
    super(context);
  }

  public DefaultPostOccurrencesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultPostOccurrencesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DefaultPostOccurrencesView(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public final void bind(Object target, int position) {
    StreamItems.Occurrences occurrences = (StreamItems.Occurrences) target;
    final String uuid = occurrences.getOccurrencesId();
    // Subtracting one leaves only the other places. A count of 3 shows 2 with the plural string, 2
    // shows 1 with the singular string, and 1 or less hides the view.
    final int occurrencesCount = occurrences.getOccurrencesCount() - 1;

    // An empty id also hides the view, since a tap would have nothing to report.
    if (!TextUtils.isEmpty(uuid) && occurrencesCount > 0) {
      int occurrencesResId = occurrencesCount == 1 ? singularResId : pluralResId;
      occurrencesTextView.setText(getResources().getString(occurrencesResId, String.valueOf(occurrencesCount)));
      // The lambda captures this bind's id, so a recycled view reports the item it currently
      // shows.
      occurrencesTextView.setOnClickListener((v) -> onOccurrencesTapped(uuid, v));
      occurrencesTextView.setVisibility(View.VISIBLE);
      this.setVisibility(VISIBLE);
    } else {
      occurrencesTextView.setVisibility(GONE);
      // Hides this whole view. The show branch makes both the text view and this view visible.
      this.setVisibility(GONE);
    }
  }

  private void onOccurrencesTapped(String uuid, View v) {
    actionHandler.onOccurrencesClicked(uuid);
  }

  @Override
  public void setActionHandler(OccurrencesActionHandler actionHandler) {
    this.actionHandler = actionHandler == null ? OccurrencesActionHandler.EMPTY : actionHandler;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    occurrencesTextView = (TextView) findViewById(R.id.post_occurrences_text_view);
  }
}
