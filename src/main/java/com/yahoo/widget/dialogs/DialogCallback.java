package com.yahoo.widget.dialogs;

/**
 * Told which of the yes, no and cancel buttons the user pressed.
 */
interface DialogCallback {
    void onPositiveButtonClicked();

    void onNeutralButtonClicked();

    void onNegativeButtonClicked();
}
