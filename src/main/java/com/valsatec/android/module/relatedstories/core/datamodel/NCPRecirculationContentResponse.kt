package com.valsatec.android.module.relatedstories.core.datamodel

import com.valsatec.article.core.datamodel.NCPItem

/** The content service's answer to a related stories request: the stream under its data field. */
internal class NCPRecirculationContentResponse {
    /** The stream's items. */
    data class Stream(val stream: List<NCPItem> = emptyList())
}
