package com.yahoo.widget.dialogs;

import android.content.DialogInterface;

/**
 * A tapped item of the checked list: flips the item's state in the array that the list shows and
 * reports the item's index to the dialog's listener.
 */
class MultiChoiceListener implements DialogInterface.OnClickListener {
    private final BaseDialogFragment fragment;
    private final boolean[] states;

    MultiChoiceListener(BaseDialogFragment fragment, boolean[] states) {
        this.fragment = fragment;
        this.states = states;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        states[which] = !states[which];
        if (fragment.listener != null) {
            fragment.listener.onItemPicked(which);
        }
    }
}
