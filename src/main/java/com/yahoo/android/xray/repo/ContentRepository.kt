package com.yahoo.android.xray.repo

import com.yahoo.android.xray.data.XRayEntityContent

/** Where the X-Ray module's entities come from, for the request's query and headers. */
interface ContentRepository {
    suspend fun fetchXRayContent(queryParams: Map<String, String>, headerParams: Map<String, String>): List<XRayEntityContent>
}
