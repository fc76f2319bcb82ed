/*
 * Shows a horoscope card as pages in a view pager, one HoroscopePageView per horoscope. setCard
 * rebinds the existing pages when the adapter already holds as many pages as there are horoscopes;
 * otherwise it inflates a new set behind a new CardPagerAdapter. It then resets or keeps the
 * current page and records the card version. The footer's own click is removed and the app link
 * text gets a listener holding the horoscope list. The edit icon gets its own listener, and the
 * footer app icon is hidden once inflation finishes.
 */
package com.yahoo.android.cards.cards.horoscope.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.horoscope.HoroscopeCard;
import com.yahoo.android.cards.cards.horoscope.model.Horoscope;
import com.yahoo.android.cards.core.CardManager;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;
import com.yahoo.mobile.client.share.util.EmptyChecks;

import java.util.ArrayList;
import java.util.List;

public class HoroscopeCardView extends ViewPagerCardView<HoroscopeCard, HoroscopePageView> {

    /**
     * Instantiates a new HoroscopeCardView from code.
     */
    public HoroscopeCardView(Context context) {
        super(context);
        // A view built in code gets no inflation callback, so this call runs the same setup as the
        // XML path.
        onFinishInflate();
    }

    /**
     * Instantiates a new HoroscopeCardView from an XML resource.
     */
    public HoroscopeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new HoroscopeCardView from an XML resource.
     */
    public HoroscopeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCard(final HoroscopeCard card) {
        super.setCard(card);

        List<Horoscope> horoscopes = card.getHoroscopes();
        // Runs before the null check, so the app link listener is set even when the card has no
        // horoscopes.
        setCardFooterClickListeners(horoscopes);

        if (horoscopes != null) {
            boolean forcePageSet = false;
            if (getAdapter() instanceof CardPagerAdapter) {
                CardPagerAdapter adapter = (CardPagerAdapter) getAdapter();
                // Example: a card with 3 horoscopes, arriving when 3 pages exist, only rebinds
                // them; a count of 2 or 4 builds a fresh set of pages.
                if (adapter.getCount() == horoscopes.size()) {
                    // we already have a list of pageviews which we can
                    // just update
                    for (int i = 0; i < adapter.getCount(); i++) {
                        HoroscopePageView page = HoroscopePageView.class.cast(adapter.getPage(i));
                        page.setHoroscope(horoscopes.get(i));
                    }
                    // call the setAdapter so that the card is updated
                    setAdapter(getAdapter());
                    forcePageSet = true;
                }
            }

            // if we cannot reuse the adapter
            // create/inflate the views
            if (!forcePageSet) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                List<HoroscopePageView> pages = new ArrayList<HoroscopePageView>();
                for (Horoscope horoscope : horoscopes) {
                    HoroscopePageView horoscopePageView = (HoroscopePageView) inflater.inflate(
                            LayoutIds.horoscope_card_page, this, false);
                    pages.add(horoscopePageView);
                    horoscopePageView.setHoroscope(horoscope);
                }
                setAdapter(new CardPagerAdapter(pages, getContext()));
                setPages(pages);
            }

            // A new card starts at the first page; otherwise currentPage keeps its value, so an
            // update leaves the user on the page they were viewing.
            if (isNewCard()) {
                currentPage = 0;
            }
            setCurrentPage(currentPage);
        }

        // Set even when the horoscope list is null.
        cardVersion = card.getVersion();
    }

    private void setCardFooterClickListeners(final List<Horoscope> horoscopes) {
        View footer = findViewById(IdResources.card_footer_layout);
        // The footer and a bound card are both required; the app link view is then used without a
        // null check, so the layout must contain it.
        if (footer != null && getCard() != null) {
            // Remove the card click listener.
            footer.setOnClickListener(null);

            TextView cardAppLink = (TextView) findViewById(IdResources.card_applink_textview);
            cardAppLink.setOnClickListener(new AppLinkClickListener(this, horoscopes));
        }

    }

    /**
     * Opens the horoscope's link through CardManager only when the URL is non-empty; an empty or
     * missing URL does nothing.
     */
    private void openHoroscopeLink(final Horoscope horoscope) {
        if (!EmptyChecks.isEmpty(horoscope.getLinkUrl())) {
            CardManager.getInstance().openUri(getContext(), getCard(), null, Uri.parse(horoscope.getLinkUrl()), false);
        }
    }

    @Override
    public void setupEditIcon() {
        ((ImageView) ImageView.class.cast(findViewById(IdResources.card_edit_icon)))
                .setOnClickListener(new EditIconClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        // The footer app icon is hidden before the superclass finishes its own inflation work.
        ImageView footerAppIcon = ((ImageView) ImageView.class.cast(findViewById(IdResources.card_footer_app_icon_imageview)));
        footerAppIcon.setVisibility(GONE);
        super.onFinishInflate();
    }
}
