package com.yahoo.android.xray.data

/**
 * One entity of an article's X-Ray panel (a person, team, company ...), as the panel shows it: its
 * names, its sports ids where it has them, and its thumbnail.
 */
data class XRayEntityContent(
    val id: String,
    val type: String,
    val subType: String?,
    val shortName: String,
    val longName: String,
    val sportsPlayerId: String?,
    val sportsLeagueId: String?,
    val thumbImage: XRayEntityImage?
) {
    /** The type as the module's filters compare it: trimmed, in lower case. */
    val sanitizedType: String
        get() = type.trim().lowercase()
    val sanitizedSubType: String?
        get() = subType?.trim()?.lowercase()

    /** The name that a pill shows: the short name, else the long one. */
    val displayName: String
        get() = shortName.ifBlank { longName }
    val image: XRayEntityImage?
        get() = thumbImage
}

/** An entity's thumbnail; a size of 0 means the response gave none. */
data class XRayEntityImage(
    val url: String?,
    val height: Int,
    val width: Int
)
