/*
 * A search card that opens search through SearchClickListener when tapped. After inflation, and
 * only when ThemeHelper reports a custom theme, it restyles the search field's icon, background
 * and text color; otherwise the layout's own styling stays.
 */
package com.yahoo.android.cards.cards.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.cards.search.SearchCard;
import com.yahoo.android.cards.ui.CardView;
import com.yahoo.mobile.client.android.theme.ThemeHelper;

public class SearchCardView extends CardView<SearchCard> {

    public SearchCardView(Context context) {
        super(context);
    }

    public SearchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextView searchEditText = (TextView) findViewById(IdResources.search_card_search_edittext);

        if (ThemeHelper.hasCustomTheme(getContext())) {
            applyTheme(searchEditText);
        }

        // The listener is on the whole card, not just the search field.
        setOnClickListener(new SearchClickListener(this));
    }

    private void applyTheme(TextView searchEditText) {
        // Non-solid custom themes get the white icon and postcard bar background; solid ones get
        // the standard icon and bar, each with its own text color.
        if (!ThemeHelper.isSolidTheme()) {
            // The icon goes in the left slot only, sized to its intrinsic bounds.
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(CardDrawables.cards_search_icon_white),
                    null, null, null);

            searchEditText.setBackgroundResource(CardDrawables.search_card_search_bar_postcard);
            searchEditText.setTextColor(getResources().getColor(ColorIds.cards_transparent_white_50));
        } else {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(CardDrawables.cards_search_icon),
                    null, null, null);

            searchEditText.setBackgroundResource(CardDrawables.search_card_search_bar);
            searchEditText.setTextColor(getResources().getColor(ColorIds.card_search_text_solid_theme));
        }
    }
}
