package model

/** An entity that an article names (a person, a team, a ticker) with its ids and picture. */
data class XRayItem(
    val id: String,
    val type: String,
    val subType: String?,
    val shortName: String,
    val longName: String,
    val sportsId: String?,
    val leagueId: String?,
    val image: ImageData?
)
