package com.quatador.mobile.platform.phoenix.core

import android.app.Activity

/**
 * The quick registration page's phone number: the picker ([phoneNumberPicker]) and the number it
 * gave (null before a result, empty when none was picked); [callback] hears of each result.
 */
internal class PhoneAccountProvider(activity: Activity, val callback: PhoneAccountCallback) {
    val phoneNumberPicker = PhoneNumberPickerFlow(activity)

    var phoneNumber: String? = null
}
