/*
 * Shows an atom card's posters as swipeable pages, with one PosterView per poster. setCard reuses
 * the existing pages when the poster count is unchanged and only rebinds them. Otherwise it
 * inflates a fresh set of pages and hands that same list to both the adapter and setPages. The
 * page position goes back to the first page only when isCardChanged() reports a different card.
 * loadImages and releaseImages forward to every page in the list given to setPages.
 */
package com.yahoo.android.cards.cards.atom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.yahoo.android.cards.CardStringIds;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.atom.AtomCard;
import com.yahoo.android.cards.cards.atom.model.Poster;
import com.yahoo.android.cards.ui.CardPagerAdapter;
import com.yahoo.android.cards.ui.ViewPagerCardView;

import java.util.ArrayList;
import java.util.List;

public class AtomCardView extends ViewPagerCardView<AtomCard, PosterView> {

    public AtomCardView(Context context) {
        super(context);
    }

    public AtomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtomCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLoadOffscreenLimit() {
        // The limit is read from an integer resource rather than being fixed in code, so it can
        // vary by resource configuration.
        return getResources().getInteger(CardStringIds.config_cardAtomPagerOffscreenLimit);
    }

    @Override
    public void setCard(AtomCard card) {
        super.setCard(card);
        // A null poster array leaves the pager and the current page untouched, but the footer flag
        // below is still updated.
        if (card.getPosters() != null) {
            boolean adapterUpdated = false;

            if (getAdapter() instanceof CardPagerAdapter) {
                CardPagerAdapter adapter = CardPagerAdapter.class.cast(getAdapter());
                // Reuse needs an exact count match. For example, 3 existing pages and 3 posters
                // rebind page i to poster i. 3 pages and 4 posters fall through and build a new
                // adapter.
                if (adapter.getCount() == card.getPosters().length) {
                    // If the adapter already exists and the number of posters are the same,
                    // just update the adapter.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // The cast holds because any CardPagerAdapter built here is filled only
                        // with PosterViews.
                        PosterView posterView = PosterView.class.cast(adapter.getPage(i));
                        posterView.setPoster(card.getPosters()[i]);
                    }
                    setAdapter(getAdapter());
                    // Marks the reuse path as taken so the rebuild below is skipped.
                    adapterUpdated = true;
                }
            }
            if (!adapterUpdated) {
                // Construct the pager adapter, binding each page one-on-one with a poster
                LayoutInflater inflater = LayoutInflater.from(getContext());
                List<PosterView> views = new ArrayList<PosterView>();
                for (Poster poster : card.getPosters()) {
                    // Passing this as the parent gives the page its layout params, and false
                    // leaves attaching to the adapter rather than adding the page to this view.
                    PosterView view = (PosterView) inflater.inflate(LayoutIds.atom_card_poster_view, this,
                            false);
                    views.add(view);
                    view.setPoster(poster);
                }
                setAdapter(new CardPagerAdapter(views, getContext()));
                // setPages must receive the same list the adapter holds, since loadImages and
                // releaseImages walk it.
                setPages(views);
            }

            // A different card starts at page 0, while a refresh of the same card keeps the page
            // the user was on.
            if (isCardChanged()) {
                currentPage = 0;
            }
            setCurrentPage(currentPage);
        }
        // Runs whether or not the card has posters.
        showFooter = card.shouldShowFooter();
    }

    @Override
    public void releaseImages() {
        // Walks the list given to setPages, which is the adapter's own list on the rebuild path.
        for (PosterView posterView : getPages()) {
            posterView.releaseImages();
        }
    }

    @Override
    public void loadImages() {
        for (PosterView posterView : getPages()) {
            posterView.loadImages();
        }
    }

}
