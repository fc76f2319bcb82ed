/*
 * Pairs an entity type and id with optional activity metrics.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.model

import androidx.annotation.Keep

@Keep
data class Flaot(val type: String,
                 val id: String,
                 val metrics: Metrics?)
