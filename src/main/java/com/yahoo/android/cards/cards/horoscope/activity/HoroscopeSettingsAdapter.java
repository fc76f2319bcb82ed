/*
 * ArrayAdapter of horoscope signs whose rows are CheckedTextViews: each row shows the sign's name
 * and is checked when its sign equals the one HoroscopeUtil holds.
 */
package com.yahoo.android.cards.cards.horoscope.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.yahoo.android.cards.cards.horoscope.model.Horoscope;
import com.yahoo.android.cards.cards.horoscope.util.HoroscopeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The horoscope settings list: each sign's name, the selected sign checked; no signs given shows an
 * empty list.
 */
class HoroscopeSettingsAdapter extends ArrayAdapter<Horoscope> {

    HoroscopeSettingsAdapter(Context context, int rowLayout, List<Horoscope> horoscopes) {
        // A null list becomes an empty one, so the adapter always has a list to count.
        super(context, rowLayout, horoscopes != null ? horoscopes : new ArrayList<Horoscope>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super class builds or reuses the row; the cast needs rowLayout's root to be a
        // CheckedTextView.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        Horoscope horoscope = getItem(position);
        row.setText(horoscope.getSignName());
        // The selected sign starts as aries, so the aries row is checked until the user taps
        // another sign.
        row.setChecked(horoscope.getSign().equals(HoroscopeUtil.getSelectedSign()));
        return row;
    }
}
