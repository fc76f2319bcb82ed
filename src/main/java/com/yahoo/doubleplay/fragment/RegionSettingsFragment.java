/*
 * Lists the selectable regions with a RegionAdapter and sends row taps to a
 * RegionItemClickListener built with this fragment. All setup happens in onCreateView;
 * onActivityCreated only calls through to the superclass.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.adapter.RegionAdapter;

/**
 * Implementation of {@link Fragment} which displays a list of regions which user can choose
 */
public class RegionSettingsFragment extends Fragment {
    private View rootView;
    private RegionAdapter adapter;
    private ListView regionListView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(LayoutIds.fragment_region_settings, container, false);
        adapter = new RegionAdapter(getActivity());
        regionListView = (ListView) rootView.findViewById(IdRes.lvRegionList);
        regionListView.setAdapter(adapter);
        // Makes the list accept clicks so the item click listener set next receives row taps.
        regionListView.setClickable(true);
        regionListView.setOnItemClickListener(new RegionItemClickListener(this));
        return rootView;
    }

}
