/*
 * Stores the tapped row's sign as the selected sign through HoroscopeUtil, then asks the adapter
 * to redraw, so getView rechecks every row against the new selection.
 */
package com.yahoo.android.cards.cards.horoscope.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yahoo.android.cards.cards.horoscope.model.Horoscope;
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil;

import java.util.List;

/**
 * A tapped sign of the horoscope settings list becomes the card's sign and the list shows it
 * checked.
 */
class HoroscopeItemClickListener implements AdapterView.OnItemClickListener {
    private final HoroscopeSettingsFragment fragment;
    private final List<Horoscope> horoscopes;
    private final HoroscopeSettingsAdapter adapter;

    HoroscopeItemClickListener(HoroscopeSettingsFragment fragment, List<Horoscope> horoscopes,
            HoroscopeSettingsAdapter adapter) {
        this.fragment = fragment;
        this.horoscopes = horoscopes;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes horoscopes, so this list has to be in the same order as the adapter's
        // rows.
        HoroscopeUtil.setSelectedSign(horoscopes.get(position).getSign());
        // Without this, the previously selected row would stay checked on screen until it was
        // redrawn.
        adapter.notifyDataSetChanged();
    }
}
