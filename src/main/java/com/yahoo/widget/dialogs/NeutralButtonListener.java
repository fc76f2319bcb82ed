package com.yahoo.widget.dialogs;

import android.content.DialogInterface;

/**
 * The neutral button of the yes, no and cancel dialog, reported to the dialog's callback.
 */
class NeutralButtonListener implements DialogInterface.OnClickListener {
    private final GenericConfirmationWithNeutralButtonDialogFragment fragment;

    NeutralButtonListener(GenericConfirmationWithNeutralButtonDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null) {
            fragment.callback.onNeutralButtonClicked();
        }
    }
}
