package com.yahoo.mobile.client.share.customviews;

import android.content.DialogInterface;

/** The filter dialog's cancel button: the choices go back to the ones it opened with. */
class CancelClickListener implements DialogInterface.OnClickListener {

    private final FilePickerFilterDialogFragment fragment;

    CancelClickListener(FilePickerFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.arraycopy(fragment.initialChecked, 0, fragment.currentChecked, 0, fragment.initialChecked.length);
        fragment.helper.onFilterDialogDismissed(dialog);
    }
}
