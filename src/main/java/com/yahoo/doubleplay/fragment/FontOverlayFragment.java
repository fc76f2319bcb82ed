/*
 * Shows the font sizes in a dialog with no title, with the stored size preselected in a
 * FontSizeAdapter. onCreateView inflates the layout, sets the header typeface and removes the
 * dialog title. onActivityCreated then builds the list adapter from the root view kept in a field.
 * A FontSizeListener reaches the adapter only if setFontSizeListener ran before onActivityCreated;
 * setting it later only changes the field.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFace;
import com.yahoo.android.fonts.FontLoader;
import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.ViewIds;
import com.yahoo.doubleplay.adapter.FontSizeAdapter;
import com.yahoo.doubleplay.adapter.FontSizeListener;
import com.yahoo.mobile.common.preferences.AppPreferences;

public class FontOverlayFragment extends DialogFragment {

    private View rootView;
    private TextView headerView;
    private FontSizeAdapter adapter;

    private FontSizeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_font_overlay, container, false);

        headerView = (TextView) rootView.findViewById(ViewIds.tvFontSizeHeader);
        FontLoader.loadFont(getActivity(), headerView, FontFace.ROBOTO_REGULAR);

        // A window feature must be requested before the dialog's content view is set, so this call
        // belongs here and not in a later callback.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView lvFontSizes = (ListView) rootView.findViewById(ViewIds.lvFontSizes);
        lvFontSizes.setCacheColorHint(getResources().getColor(ColorIds.transparent_background));
        adapter = new FontSizeAdapter(getActivity());

        // With no stored preference the adapter gets size 0.
        int preferenceFontSize = AppPreferences.getInstance().getInt("PREFERENCE_FONT_SIZE_KEY", 0);
        adapter.setFontSize(preferenceFontSize);

        if (listener != null) {
            adapter.setListener(listener);
        }

        lvFontSizes.setAdapter(adapter);
    }

    public void setFontSizeListener(FontSizeListener listener) {
        this.listener = listener;
    }

}
