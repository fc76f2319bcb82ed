/*
 * Builds the settings list for reordering and hiding cards: a "label_visible" header, the visible
 * card ids, a "label_hidden" header, then the hidden ids. DynamicListView handles the dragging and
 * calls back here. onItemPicked remembers the dragged item and the index it started at, and
 * onSortComplete saves the new order and reports the move.
 */
package com.yahoo.android.cards.editmode.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.util.CardOrderStore;
import com.yahoo.android.cards.util.CardTracker;
import com.yahoo.android.cards.editmode.adapter.CardsSettingsAdapter;
import com.yahoo.android.cards.editmode.ui.CardSettingsItem;
import com.yahoo.android.cards.ui.DynamicListView;
import com.yahoo.android.cards.ui.OnSortListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment allows for manipulation of the visibility and ordering of its cards.  The logic for
 * this fragment is contained in the DynamicListView which allows sorting of list items.
 */
public class CardsSettingsFragment extends Fragment implements OnSortListener {
    
    /**
     * Start index of the last picked item, kept until onSortComplete reports the move.
     */
    private int movedIndex;
    
    private CardSettingsItem movedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        List<String> visibleCardList = CardOrderStore.getVisibleCardIds(CardManager.getInstance().getActiveCards());
        ArrayList<CardSettingsItem> itemList = new ArrayList<CardSettingsItem>();

        // add the visible cards
        itemList.add(new CardSettingsItem("label_visible", true));
        for (String cardId : visibleCardList) {
            itemList.add(new CardSettingsItem(cardId, true));
        }

        // add the hidden cards
        itemList.add(new CardSettingsItem("label_hidden", true));
        for (String cardId : CardOrderStore.getHiddenCardIds()) {
            itemList.add(new CardSettingsItem(cardId, false));
        }

        // bind the adapter to the list
        final CardsSettingsAdapter adapter = new CardsSettingsAdapter(getActivity(),
                LayoutIds.cards_settings_list_visible, itemList);
        DynamicListView dynamicListView = (DynamicListView) inflater.inflate(
                LayoutIds.cards_settings_fragment, container, false);
        dynamicListView.setItemList(itemList);
        dynamicListView.setAdapter(adapter);
        dynamicListView.setSortListener(this);

        return dynamicListView;
    }

    @Override
    public void onItemPicked(int startIndex, Object item) {
        movedIndex = startIndex;
        movedItem = (CardSettingsItem) item;
    }

    @Override
    public void onSortComplete(ArrayList itemList) {
        ArrayList<String> sortedList = new ArrayList<String>();
        for (CardSettingsItem cardItem : (ArrayList<CardSettingsItem>) itemList) {
            // Header rows are skipped by their "label" prefix, so only card ids are saved, in list
            // order. Example: [label_visible, A, B, label_hidden, C] with C dragged from index 4
            // to 2 gives [label_visible, A, C, B, label_hidden]. That saves [A, C, B] and tracks C
            // moving from 4 to 2.
            if (!cardItem.getCardId().startsWith("label")) {
                sortedList.add(cardItem.getCardId());
            }
        }
        CardOrderStore.saveCardOrder(sortedList);

        // indexOf relies on the item's equals; endIndex is -1 if the picked item is no longer in
        // the list.
        if (movedItem != null) {
            int endIndex = itemList.indexOf(movedItem);
            CardTracker.trackCardMoved(movedItem.getCardId(), movedIndex, endIndex, false);
        }
    }

    @Override
    public void onSortCancelled(ArrayList arrayList) {
    }
    
}
