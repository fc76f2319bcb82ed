package com.yahoo.mobile.client.share.customviews;

import android.content.DialogInterface;

/** The host of FilePickerFilterDialogFragment: it takes the chosen filters and closes the dialog. */
public interface FilterDialogHelper {

    void dismissDialog(DialogInterface dialog);

    void onFilterChanged(boolean[] checked);

    /** The dialog closed without a new choice. */
    default void onFilterDialogDismissed(DialogInterface dialog) {
        dismissDialog(dialog);
    }
}
