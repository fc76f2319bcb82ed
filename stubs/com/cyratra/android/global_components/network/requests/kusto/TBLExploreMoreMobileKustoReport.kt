// Stand-in for the content-recommendation SDK's explore-more event report (see Taboola.kt): the
// unit's status and, for a failure, its reason, as the SDK's other reports put their fields.
package com.cyratra.android.global_components.network.requests.kusto

import org.json.JSONObject

class TBLExploreMoreMobileKustoReport @JvmOverloads constructor(
    private val status: String,
    private val failReason: String? = null,
) : TBLKustoRequest() {
    override fun getEventType(): String = "ExploreMore"

    override fun getTag(): String = "TBLExploreMoreMobileKustoReport"

    override fun getJsonBody(): JSONObject =
        super.getJsonBody().put("exploreMoreStatus", status).apply { if (failReason != null) put("failReason", failReason) }
}
