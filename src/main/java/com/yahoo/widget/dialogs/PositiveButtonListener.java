package com.yahoo.widget.dialogs;

import android.content.DialogInterface;

/**
 * The positive button of the yes, no and cancel dialog, reported to the dialog's callback.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {
    private final GenericConfirmationWithNeutralButtonDialogFragment fragment;

    PositiveButtonListener(GenericConfirmationWithNeutralButtonDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null) {
            fragment.callback.onPositiveButtonClicked();
        }
    }
}
