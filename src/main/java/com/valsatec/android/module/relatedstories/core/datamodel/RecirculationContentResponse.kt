/*
 * Holds a recirculation reply: a nullable item stream, or an error code and message.
 */
package com.valsatec.android.module.relatedstories.core.datamodel

import com.valsatec.article.core.datamodel.NCPItem

internal data class RecirculationContentResponse(
    val stream: List<NCPItem>? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null
)
