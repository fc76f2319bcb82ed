/*
 * Holds activity figures as nullable strings, so any of the four may be absent.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.model

import androidx.annotation.Keep

@Keep
data class Metrics(val active_7d: String?,
                   val active_28d: String?,
                   val desktop_web_active_28d: String?,
                   val mobile_app_active_28d: String?)
