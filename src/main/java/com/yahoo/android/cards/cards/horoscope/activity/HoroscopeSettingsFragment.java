/*
 * Builds the settings list: it inflates the fragment layout, reads the horoscope list the hosting
 * activity stored under "horoscope", and shows it in a ListView through a
 * HoroscopeSettingsAdapter. The same list and adapter are given to the item click listener, so the
 * listener works on the data the rows display.
 */
package com.yahoo.android.cards.cards.horoscope.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.cards.horoscope.model.Horoscope;

import java.util.ArrayList;

public class HoroscopeSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View horoscopeContainer = inflater.inflate(LayoutIds.horoscope_settings_fragment, container,
                false);

        ListView horoscopeList = (ListView) horoscopeContainer
                .findViewById(IdResources.horoscope_settings_list);
        // getArguments is null if the fragment was created without arguments, so the host must
        // always set them.
        ArrayList<Horoscope> horoscopes = getArguments().getParcelableArrayList("horoscope");
        HoroscopeSettingsAdapter arrayAdapter = new HoroscopeSettingsAdapter(getActivity(),
                LayoutIds.horoscope_settings_row, horoscopes);

        horoscopeList.setAdapter(arrayAdapter);
        horoscopeList.setOnItemClickListener(new HoroscopeItemClickListener(this, horoscopes, arrayAdapter));

        return horoscopeContainer;
    }

}
