package com.yahoo.doubleplay.common.util

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

/** The screen's preferences in their index order. */
fun PreferenceScreen.asSequence(): Sequence<Preference> =
    (0 until preferenceCount).asSequence().map(PreferenceScreenLambda(this))
