/*
 * Suspending contract that fetches XRay entity content from optional query options and required
 * headers.
 */
package com.yahoo.android.xray.repo

import com.yahoo.android.xray.data.XRayEntityContent

interface XRayRepository {
    suspend fun fetchXRayEntities(
        options: Map<String, String>?,
        headers: Map<String, String>
    ): List<XRayEntityContent>
}
