package com.valsatec.mobile.growth.verizonmediagrowth.model

import androidx.annotation.Keep

/**
 * Kept so fields survive shrinking for reflective mapping.
 */
@Keep
class Subscription {

    /** Subscription SKU identifier */
    var sku: String = ""
    /** Business Unit associated with the subscription */
    var businessUnit: String = ""
    /** Description of the product */
    var description: String = ""
}
