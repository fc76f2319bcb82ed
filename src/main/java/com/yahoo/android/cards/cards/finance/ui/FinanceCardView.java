/*
 * Shows the finance card as a view pager of stock pages and receives updates through
 * FinanceCardCallback. showCard fades the view in when needed and then calls setCard, while
 * showError fades it out and only logs the message. setCard installs a new FinancePagerAdapter
 * built from the card's stock pages, fills the last-updated line, and restores the inherited
 * currentPage when it is still in range. onPageSelected and setCard both call setCardPageTitle so
 * the header matches the visible page.
 */
package com.yahoo.android.cards.cards.finance.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.finance.FinanceCard;
import com.yahoo.android.cards.cards.finance.FinanceCardCallback;
import com.yahoo.android.cards.util.CardLogger;
import com.yahoo.android.cards.util.ViewAnimator;
import com.yahoo.android.cards.ui.ViewPagerCardView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p>Displays the Finance card using a view pager. Each page contains a {@link FinancePageView}, which, in turn, contains
 * one or more Finance stocks.
 */
public class FinanceCardView extends ViewPagerCardView<FinanceCard, FinancePageView> implements FinanceCardCallback {
    /**
     * Log tag that showError uses with CardLogger.
     */
    private static final String TAG = FinanceCardView.class.getSimpleName();

    private TextView lastUpdatedView;

    public FinanceCardView(Context context) {
        super(context);
    }

    public FinanceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * <p>Overridden in order to set an appropriate title for the card.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setCardPageTitle(position);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up after inflation; setCard writes to this view on every call.
        lastUpdatedView = (TextView) findViewById(IdResources.card_finance_last_updated);
    }

    @Override
    public void setCard(FinanceCard card) {
        super.setCard(card);

        // initialize the pager
        PagerAdapter adapter = new FinancePagerAdapter(this, card.getPages().getStockPages(), LayoutInflater.from(getContext()));
        setAdapter(adapter);

        // A timestamp of 0 counts as unknown and clears the text. Any other value in milliseconds
        // is formatted with a pattern from resources and placed into the last-updated string.
        if (card.getPages().getLastUpdated() != 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(card.getPages().getLastUpdated());
            String template = getResources().getString(StringIds.card_finance_last_updated_date_format);
            SimpleDateFormat sdf = new SimpleDateFormat(template);
            String lastUpdated = sdf.format(c.getTime());
            lastUpdatedView.setText(getResources().getString(StringIds.card_finance_last_updated, lastUpdated));
        } else {
            lastUpdatedView.setText(null);
        }

        // The page is restored only if it still exists; for example, currentPage 2 with two pages
        // in the new adapter is skipped and the title is left unchanged.
        if (currentPage >= 0 && currentPage < adapter.getCount()) {
            setCurrentPage(currentPage);
            setCardPageTitle(currentPage);
        }
    }

    // sets the title for the current page
    private void setCardPageTitle(int page) {
        // Checks every level for null and keeps page below the page count before reading the
        // title. Both the text and the accessibility header description are set from that title.
        if (getCard() != null && getCard().getPages() != null && getCard().getPages().getStockPages() != null &&
                page < getCard().getPages().getStockPages().size()) {
            String pageTitle = getCard().getPages().getStockPages().get(page).getTitle();
            getTitleTextView().setText(pageTitle);
            getTitleTextView().setContentDescription(getResources().getString(StringIds.card_accessibility_header_format, pageTitle));
        }
    }

    // FinanceCardCallback

    /**
     * @see FinanceCardCallback#showCard(com.yahoo.android.cards.cards.finance.FinanceCard)
     */
    @Override
    public void showCard(FinanceCard card) {
        // The 150 ms show animation runs only when the view is not already visible, so repeated
        // updates do not replay it.
        if (getVisibility() != View.VISIBLE) {
            ViewAnimator.show(FinanceCardView.this, 150);
        }

        setCard(card);
    }

    /**
     * @see FinanceCardCallback#showError(String)
     */
    @Override
    public void showError(String error) {
        // The view is hidden only when it is currently visible. The error text is logged and never
        // shown to the user.
        if (getVisibility() == View.VISIBLE) {
            ViewAnimator.hide(FinanceCardView.this, 150);
        }

        CardLogger.log(TAG, error);
    }

}
