package com.yahoo.widget.dialogs;

import android.content.DialogInterface;

/**
 * A tapped item of the items picker, reported to the dialog's listener by its index.
 */
class ItemClickListener implements DialogInterface.OnClickListener {
    private final BaseDialogFragment fragment;

    ItemClickListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onItemPicked(which);
        }
    }
}
