/*
 * Function object that returns the preference at a given index of the screen, using the androidx
 * get operator.
 */
package com.yahoo.doubleplay.common.util

import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.preference.get

internal class PreferenceScreenLambda(private val screen: PreferenceScreen) : Function1<Int, Preference> {
    override fun invoke(index: Int): Preference {
        return screen[index]
    }
}
