package com.yahoo.ynews.nativeapplifecycle

/** The result that warmUpWebView reports once WebView has started. */
object WebViewStartUpMetrics {
    @JvmStatic
    fun buildStartUpParams(
        totalTimeInUiThreadMillis: Long?,
        maxTimePerTaskInUiThreadMillis: Long?,
        uiThreadBlockingStartUpLocations: Int,
        nonUiThreadBlockingStartUpLocations: Int,
    ): Map<String, Any?> = mapOf(
        "requested" to true,
        "totalTimeInUiThreadMillis" to totalTimeInUiThreadMillis,
        "maxTimePerTaskInUiThreadMillis" to maxTimePerTaskInUiThreadMillis,
        "uiThreadBlockingStartUpLocations" to uiThreadBlockingStartUpLocations,
        "nonUiThreadBlockingStartUpLocations" to nonUiThreadBlockingStartUpLocations,
    )
}
