package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Sponsor is a brand or business that is owned or controlled by, or affiliated with, a customer,
 * listing or experience. The sponsor property is used when we want to share information about the
 * sponsor of the experience.
 */
data class Sponsor(@SerializedName("linkUrl") val linkUrl: String?,
                   @SerializedName("logoUrl") val logoUrl: String?,
                   @SerializedName("title") val title: String?)
