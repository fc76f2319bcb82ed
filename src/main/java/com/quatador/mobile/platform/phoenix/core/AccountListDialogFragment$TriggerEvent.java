package com.quatador.mobile.platform.phoenix.core;

/**
 * The different TriggerEvents which may cause the account list dialog to be displayed.
 */
public enum AccountListDialogFragment$TriggerEvent {
    /**
     * The account list was opened from a QR code scan.
     */
    QR_CODE_SCAN,

    /**
     * The account list was opened from the account switcher.
     */
    SWITCHER
}
