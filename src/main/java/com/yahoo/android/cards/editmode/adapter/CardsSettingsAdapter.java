package com.yahoo.android.cards.editmode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.editmode.ui.CardSettingsItem;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards settings list: a header row over the visible cards and one over the hidden cards,
 * with each card's id. Every row keeps its id while the list is sorted, and the top header (view
 * type 1) can't be dragged.
 */
public class CardsSettingsAdapter extends ArrayAdapter<CardSettingsItem> {
    private static final String LABEL_VISIBLE = "label_visible";
    private static final String LABEL_HIDDEN = "label_hidden";

    private final Map<CardSettingsItem, Long> ids = new IdentityHashMap<CardSettingsItem, Long>();

    public CardsSettingsAdapter(Context context, int rowLayout, List<CardSettingsItem> items) {
        super(context, rowLayout, items);
        for (CardSettingsItem item : items) {
            ids.put(item, (long) ids.size());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        String cardId = getItem(position).getCardId();
        if (LABEL_VISIBLE.equals(cardId)) {
            row.setText(StringIds.cards_settings_label_visible);
        } else if (LABEL_HIDDEN.equals(cardId)) {
            row.setText(StringIds.cards_settings_label_hidden);
        } else {
            row.setText(cardId);
        }
        return row;
    }

    @Override
    public long getItemId(int position) {
        return ids.get(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return LABEL_VISIBLE.equals(getItem(position).getCardId()) ? 1 : 0;
    }
}
