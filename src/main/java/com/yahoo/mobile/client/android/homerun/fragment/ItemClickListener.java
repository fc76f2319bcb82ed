package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

/**
 * An item button of GenericTitleMessageItemsDialogFragment: reports the item's index to the
 * dialog's listener and closes the dialog.
 */
class ItemClickListener implements View.OnClickListener {
    private final GenericTitleMessageItemsDialogFragment fragment;
    private final int index;

    ItemClickListener(GenericTitleMessageItemsDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(index);
        }
        fragment.dismissAllowingStateLoss();
    }
}
