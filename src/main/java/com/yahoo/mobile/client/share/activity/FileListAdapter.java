package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The file explorer's list: one line of text an entry name. */
class FileListAdapter extends ArrayAdapter<String> {

    FileListAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
