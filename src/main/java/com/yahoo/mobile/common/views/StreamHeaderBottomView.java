/*
 * A FrameLayout holding an inflated "more content" text row, kept hidden until a card is bound.
 * Every constructor runs init, which inflates the layout and hides the row. bindCard chooses an
 * icon, label and action text by card type, and updateView then shows them with a click listener.
 * Weather and finance cards get their own resources; any other card, including null, gets the
 * digest set.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.cards.weather.WeatherCard;
import com.yahoo.android.cards.model.Card;
import com.yahoo.mobile.client.android.yahoo.R;

public class StreamHeaderBottomView extends FrameLayout {

  private TextView moreView;
  private Drawable icon;
  private String label;
  String actionText;
  private int iconSize;
  protected Context context;
  private Resources resources;
  Card card;

  public StreamHeaderBottomView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public StreamHeaderBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public StreamHeaderBottomView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    resources = this.context.getResources();
    // Converts 25 dp to pixels, for example 50 px at a density of 2.0. The bounds are needed
    // because setCompoundDrawables draws drawables at the bounds already set on them.
    iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.getDisplayMetrics());

    // With attachToRoot set to true, the inflated children become children of this view, so
    // findViewById can reach them.
    LayoutInflater.from(context).inflate(R.layout.stream_header_bottom_view, this, true);

    moreView = (TextView) findViewById(R.id.tvMoreContentView);
    moreView.setVisibility(View.GONE);
  }

  public void bindCard(Card card) {
    this.card = card;

    // A null card fails both instanceof checks and falls into the else branch.
    if (this.card instanceof WeatherCard) {
      icon = resources.getDrawable(R.drawable.cards_app_weather);
      icon.setBounds(0, 0, iconSize, iconSize);
      label = resources.getString(R.string.dpsdk_bigtop_weather_forecast);
      actionText = resources.getString(R.string.dpsdk_bigtop_get_weather_app);
    } else if (this.card instanceof FinanceCard) {
      icon = resources.getDrawable(R.drawable.cards_app_finance);
      icon.setBounds(0, 0, iconSize, iconSize);
      label = resources.getString(R.string.dpsdk_bigtop_finance_stocks);
      actionText = resources.getString(R.string.dpsdk_bigtop_get_finance_app);
    } else {
      icon = resources.getDrawable(R.drawable.cards_app_digest);
      icon.setBounds(0, 0, iconSize, iconSize);
      label = resources.getString(R.string.dpsdk_bigtop_read_more_news);
      actionText = resources.getString(R.string.dpsdk_bigtop_get_news_digest_app);
    }

    updateView();
  }

  private void updateView() {
    moreView.setVisibility(View.VISIBLE);
    moreView.setText(label);

    moreView.setCompoundDrawables(null, null, icon, null);
    // A new listener, given this view, replaces any earlier one on every bind.
    moreView.setOnClickListener(new MoreContentClickListener(this));
  }

}
