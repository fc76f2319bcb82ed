package com.yahoo.doubleplay.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yahoo.doubleplay.region.Regions;

/**
 * A tap on a region row makes the row's region (its tag) the current one and closes the screen.
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {

    private final RegionSettingsFragment fragment;

    RegionItemClickListener(RegionSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Regions.getInstance().setCurrentRegion((String) view.getTag());
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
