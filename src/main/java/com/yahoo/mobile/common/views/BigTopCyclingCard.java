package com.yahoo.mobile.common.views;

import android.content.Context;

import com.yahoo.android.cards.model.Card;
import com.yahoo.mobile.common.views.cycling.Cycler;

import java.util.List;

/**
 * Generic Big Top card for cycling cards like Feature and News.
 * 
 * @param <T>
 *            DataItem type
 */
public abstract class BigTopCyclingCard<T> extends BigTopCard {

    private Cycler<T> cycler;
    private int currentPosition;
    private T currentDataItem;
    private CyclingHeaderTitleView headerTitleView;

    public BigTopCyclingCard(Context context) {
        super(context);
        // The cycler must exist before any bind or unbind call, since every cycling method reaches
        // it without a null check.
        initCycler();
    }

    private void initCycler() {
        cycler = new Cycler<T>(this);
    }

    @Override
    public void bindCard(Card card) {
        // Runs before subclasses set new data items, so the cycler is refreshed against the
        // previous list; it also needs the header title view set first or reset() fails.
        refreshCycling();
    }

    @Override
    public void unbind() {
        // Clears the cycler's items; currentPosition and currentDataItem keep their last values.
        cycler.setDataItems(null);
    }

    public void startCycling() {
        cycler.start();
    }

    public void refreshCycling() {
        cycler.refresh();
        // Assumes setCyclingHeaderTitleView was called; a null header title view fails here even
        // though updateHeaderTitle checks for null.
        headerTitleView.reset();
    }

    protected void setCyclingDataItems(List<T> data) {
        cycler.setDataItems(data);
    }

    protected void setCyclingHeaderTitleView(CyclingHeaderTitleView headerTitleView) {
        this.headerTitleView = headerTitleView;
    }

    protected int getCurrentPosition() {
        return currentPosition;
    }

    protected T getCurrentDataItem() {
        return currentDataItem;
    }

    /**
     * Bind data Item.
     * 
     * @param position
     *            Position of the data item in the data item list
     * @param dataItem
     *            The data item to be bound
     * @param animated
     *            Determines if the card image is also updated with a transition
     */
    protected void bindItem(int position, final T dataItem, boolean animated) {
        // A null item is ignored entirely, leaving position, item and header on the previous
        // values.
        if (dataItem != null) {
            this.currentPosition = position;
            this.currentDataItem = dataItem;
            updateHeaderTitle(dataItem);

            // The image is read after currentDataItem is updated, so getImageUri reflects the new
            // item.
            if (animated) {
                com.yahoo.mobile.client.android.homerun.cast.CastManager.getInstance().setBackgroundImage(getImageUri(), getImageDrawable(), com.yahoo.mobile.client.android.homerun.animation.TransitionAnimations.CYCLE);
            }
        }
    }

    private void updateHeaderTitle(final T dataItem) {
        if (headerTitleView != null && dataItem != null) {
            headerTitleView.bindDataItem(dataItem);
        }
    }

}
