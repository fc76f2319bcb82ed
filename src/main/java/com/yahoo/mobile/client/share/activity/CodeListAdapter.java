package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The channels that a second challenge code can be sent to, one row each with its label. Each code
 * is the channel's type and id, as "sms:1"; a tap on a row hands them to the listener.
 */
class CodeListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] codes;
    private final String[] labels;
    private final CodeChoiceListener listener;

    CodeListAdapter(Context context, LayoutInflater inflater, String[] codes, String[] labels, CodeChoiceListener listener) {
        this.inflater = inflater;
        this.codes = codes;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return codes == null ? 0 : codes.length;
    }

    @Override
    public Object getItem(int position) {
        return codes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(labels[position]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codes[position];
                int colon = code.indexOf(':');
                listener.onCodeChosen(code.substring(colon + 1), colon < 0 ? "" : code.substring(0, colon));
            }
        });
        return row;
    }
}
