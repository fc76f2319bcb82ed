/*
 * Shows up to three stock quotes from the first page of a FinanceCard, plus a header-bottom strip
 * bound to the same card. The view starts invisible and becomes visible only through the
 * FinanceCardCallback bindCard(FinanceCard), which runs the generic bindCard first. Quote rows are
 * reused when present, otherwise inflated, and each gets a click listener carrying its quote and
 * the card. The change cell is colored by the sign of the rounded percent change. There is no
 * image URI; the background is a fixed gradient drawable.
 */
package com.yahoo.mobile.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.android.cards.model.Card;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.cards.finance.FinanceCardCallback;
import com.yahoo.android.cards.cards.finance.model.FinanceData;
import com.yahoo.android.cards.cards.finance.model.StockPage;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.ArrayList;

public class BigTopFinanceCard extends BigTopCard implements FinanceCardCallback {
	
	private StreamHeaderBottomView headerBottomView;
	/**
	 * Set in initView and read by getImageDrawable; it is a separate field from the base class's
	 * protected context.
	 */
	private Context context;


	public BigTopFinanceCard(Context context) {
		super(context);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		this.context = context;
        // Stays invisible until bindCard(FinanceCard) runs; the plain bindCard(Card) does not
        // change visibility.
        this.setVisibility(View.INVISIBLE);
		LayoutInflater.from(context).inflate(R.layout.finance_bigtop_card, this, true);
		headerBottomView = (StreamHeaderBottomView) findViewById(R.id.finance_card_bottom_view);
	}
	
	public void bindQuotes(FinanceCard card, final ArrayList<Quote> quotes) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final ViewGroup currentPriceLayout = (ViewGroup)findViewById(R.id.finance_card_current_layout);

		int count = quotes.size();
		// Trims surplus rows from the end. With 2 quotes and 3 existing children, removeViews(2,
		// 1) drops only the third row.
		if (count < currentPriceLayout.getChildCount()) { //Remove item View if necessary.
			currentPriceLayout.removeViews(count, currentPriceLayout.getChildCount() - count);
		}
		// At most three stocks are shown
		for (int i = 0; i < count && i < 3; i++) {
			View stockItemView = currentPriceLayout.getChildAt(i);
			if (stockItemView == null) {
				// Inflated against the parent for its layout params but not attached. It is then
				// added at the end, which is index i because rows 0 to i-1 already exist.
				stockItemView = inflater.inflate(R.layout.finance_stock_item_layout, currentPriceLayout, false);
				currentPriceLayout.addView(stockItemView);
			}

			Quote quote = quotes.get(i);
			// The listener is replaced on every bind, so a reused row points at the new quote and
			// card.
			stockItemView.findViewById(R.id.finance_card_item_root).setOnClickListener(new StockClickListener(this, quote, card));

			TextView symbolText = (TextView) stockItemView.findViewById(R.id.finance_card_stock_symbol_text);
			TextView priceText = (TextView) stockItemView.findViewById(R.id.finance_card_stock_price_text);
			TextView descText = (TextView) stockItemView.findViewById(R.id.finance_card_company_name_text);
			TextView percentChangeText = (TextView) stockItemView.findViewById(R.id.finance_card_percent_change_text);

			symbolText.setText(quote.symbol);
			priceText.setText(quote.price.getAsFormattedPrice(getResources()));
			descText.setText(quote.name);
			percentChangeText.setText(quote.percent_change.getAsFormattedPriceChangePercentage(getResources()));

			// Rounds raw times 100 to pick the color. Raw -0.004 gives -0.4, which rounds to 0 and
			// takes the blue color; raw 0.006 gives 0.6, which rounds to 1 and takes green.
			long percentChange = Math.round(quote.percent_change.raw * 100.0);
			int resId = percentChange < 0 ? R.color.big_top_card_finance_red
							: percentChange > 0 ? R.color.big_top_card_finance_green
							: R.color.card_finance_blue;

			percentChangeText.setBackgroundColor(getResources().getColor(resId));
		}
	}

	@Override
	public void bindCard(Card card) {
		// Casts without a check, so the card must be a FinanceCard. Only page 0 is used, and it
		// must be a StockPage.
		FinanceData financeData = ((FinanceCard) card).getFinanceData();
		int currentPageCount = financeData.getPages().size();
		if (currentPageCount >= 1) {
			StockPage stockPage = (StockPage) financeData.getPages().get(0);
			ArrayList<Quote> quotes = new ArrayList<Quote>(stockPage.getQuotes());
			bindQuotes((FinanceCard) card, quotes);
		}

		// Runs even when there are no pages, in which case rows from an earlier bind stay on
		// screen.
		headerBottomView.bindCard(card);
	}

	@Override
	public String getImageUri() {
		return null;
	}

	@Override
	public Drawable getImageDrawable() {
		return context.getResources().getDrawable(R.drawable.bigtop_finance_gradient);
	}
	
	@Override
	public void trackImpression() {
		AnalyticsTracker.logFinanceImpression();
	}

	@Override
	public void trackClick() {
		AnalyticsTracker.logFinanceClick(3);
	}

	@Override
	public void unbind() {}

	@Override
	public void bindCard(FinanceCard card) {
        // Binds through the generic path first, then reveals the view that initView left
        // invisible.
        bindCard((Card)card);
        this.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTextEvent(String text) {}
}
