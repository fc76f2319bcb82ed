package com.yahoo.android.cards.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;

import com.yahoo.android.cards.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * A card whose pages, one view of type P each, show in a pager. The subclass builds the pages of
 * each card it is given, hands them with setPages and setAdapter, and drops and loads their
 * images; the pager keeps getLoadOffscreenLimit pages on each side of the shown one.
 */
public abstract class ViewPagerCardView<C extends Card, P extends View> extends CardView<C>
        implements CardLifecycle {
    private final ViewPager pager;
    private List<P> pages = new ArrayList<P>();
    private C card;
    private boolean cardChanged;

    /** The page shown; kept across setCard calls. */
    protected int currentPage;
    /** Whether the card's footer shows, as the last card given says. */
    protected boolean showFooter;

    public ViewPagerCardView(Context context) {
        this(context, null);
    }

    public ViewPagerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerCardView.this.onPageSelected(position);
            }
        });
    }

    /** Called when the pager shows another page; keeps it as the current page. */
    public void onPageSelected(int position) {
        currentPage = position;
    }

    /** Drops the pages' images; a card whose pages hold none does nothing. */
    public void releaseImages() {
    }

    /** Loads the pages' images again; a card whose pages hold none does nothing. */
    public void loadImages() {
    }

    /** The card's title, in the card's layout. */
    protected TextView getTitleTextView() {
        return (TextView) findViewById(IdResources.card_title_textview);
    }

    /** How many pages the pager keeps built on each side of the shown one. */
    protected int getLoadOffscreenLimit() {
        return 1;
    }

    public void setCard(C card) {
        cardChanged = card != this.card;
        this.card = card;
    }

    public C getCard() {
        return card;
    }

    /** Whether the last setCard gave another card than the one before. */
    protected boolean isCardChanged() {
        return cardChanged;
    }

    public PagerAdapter getAdapter() {
        return pager.getAdapter();
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setOffscreenPageLimit(getLoadOffscreenLimit());
        pager.setAdapter(adapter);
    }

    protected void setPages(List<P> pages) {
        this.pages = pages;
    }

    protected List<P> getPages() {
        return pages;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        pager.setCurrentItem(page, false);
    }
}
