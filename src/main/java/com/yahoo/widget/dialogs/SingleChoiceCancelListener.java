package com.yahoo.widget.dialogs;

import android.content.DialogInterface;

/**
 * Cancel of the single-choice picker: tells the dialog's listener that nothing was picked.
 */
class SingleChoiceCancelListener implements DialogInterface.OnClickListener {
    private final BaseDialogFragment fragment;

    SingleChoiceCancelListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onCancel();
        }
    }
}
