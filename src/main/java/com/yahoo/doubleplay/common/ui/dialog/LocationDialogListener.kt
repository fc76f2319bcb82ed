package com.yahoo.doubleplay.common.ui.dialog

/** A screen that shows the location permission dialog and hears when it is answered. */
interface LocationDialogListener {
    /** Puts the detect-location control back as it was before a location was asked for. */
    fun resetDetectLocationState()
}
