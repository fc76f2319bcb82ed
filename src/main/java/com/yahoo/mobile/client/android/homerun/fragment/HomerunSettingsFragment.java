/*
 * Extends the sidebar settings screen with a send-feedback row, added after the base view is
 * built. The row shows a checkbox icon and handles clicks through SendFeedbackListener, and
 * onDestroy releases the application image loader's hold on this fragment.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.fragment.SidebarSettingsFragment;
import com.yahoo.mobile.client.android.homerun.application.HomerunApplication;
import com.yahoo.mobile.client.android.yahoo.R;

public class HomerunSettingsFragment extends SidebarSettingsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after super.onCreateView has returned, so the base layout already exists.
        setupHeader();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomerunApplication.getPicasso(getActivity()).release(this);
    }

    private void setupHeader() {
        // The row is set up with a null third argument and then given the checkbox icon.
        View sendFeedbackRow = setupRow(R.id.send_feedback,
                getActivity().getString(R.string.overflow_send_feedback), null);
        applyCheckboxIcon(sendFeedbackRow);

        sendFeedbackRow.setOnClickListener(new SendFeedbackListener(this));
    }
}
