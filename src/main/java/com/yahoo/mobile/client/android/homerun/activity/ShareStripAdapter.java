package com.yahoo.mobile.client.android.homerun.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the share strip's rows, which ShareStripOverlayActivity builds as views of their own.
 */
class ShareStripAdapter extends ArrayAdapter<View> {

    ShareStripAdapter(Context context, Activity activity, int textViewResourceId, List<View> rows) {
        super(context, 0, textViewResourceId, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position);
    }
}
