package com.yahoo.widget.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * OK of the single-choice picker: reports the checked item's index to the dialog's listener.
 */
class SingleChoiceOkListener implements DialogInterface.OnClickListener {
    private final BaseDialogFragment fragment;

    SingleChoiceOkListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (fragment.listener != null) {
            fragment.listener.onItemPicked(checked);
        }
    }
}
