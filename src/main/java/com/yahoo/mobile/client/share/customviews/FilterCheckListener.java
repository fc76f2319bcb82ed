package com.yahoo.mobile.client.share.customviews;

import android.content.DialogInterface;

/** Keeps the filter dialog's checked flags as the user toggles them. */
class FilterCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    private final FilePickerFilterDialogFragment fragment;

    FilterCheckListener(FilePickerFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        fragment.currentChecked[which] = isChecked;
    }
}
