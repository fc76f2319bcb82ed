package com.yahoo.android.xray.ui

/**
 * One item of the X-Ray list: a pill (an entity's name and image), or, for a ticker, the module
 * that shows it; what a click on it does, its entity type and the page's tracking parameters.
 */
data class XRayItemModel(
    val isPill: Boolean,
    val moduleId: String,
    val title: String,
    val imageUrl: String?,
    val onRouteClicked: ((XRayItemModel) -> Unit)?,
    val elementName: String?,
    val trackingParams: Map<String, String>
) {
    /** 1 for a pill, 0 for a module container. */
    val viewType: Int
        get() = if (isPill) 1 else 0
}
