package com.yahoo.widget.dialogs;

/**
 * Told when the items picker is cancelled, in place of the dialog's own cancel handling.
 */
interface CancelListener {
    void onCancelled();
}
