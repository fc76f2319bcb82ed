package com.yahoo.mobile.client.share.customviews;

import android.content.DialogInterface;

/** The filter dialog's done button: the host gets the checked filters and closes the dialog. */
class DoneClickListener implements DialogInterface.OnClickListener {

    private final FilePickerFilterDialogFragment fragment;

    DoneClickListener(FilePickerFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean[] checked = fragment.currentChecked.clone();
        fragment.initialChecked = checked.clone();
        fragment.helper.onFilterChanged(checked);
        fragment.helper.dismissDialog(dialog);
    }
}
