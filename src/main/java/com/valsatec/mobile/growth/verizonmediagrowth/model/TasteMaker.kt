package com.valsatec.mobile.growth.verizonmediagrowth.model

import androidx.annotation.Keep

/**
 * Defaults let a payload omit name and counts; the counts then read as zero.
 */
@Keep
data class TasteMaker(
        /** Subscription SKU identifier */
        val sku: String,
        /** Business Unit associated with the subscription */
        val businessUnit: String,
        /** Name of the product */
        val name: String = "",
        /** User validity, max use by count */
        val maxCount: Int = 0,
        /** User validity, used by count */
        val usedCount: Int = 0
)
