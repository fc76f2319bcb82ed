package events

import java.util.Date

/** Posted when the user has read the article [id], published at [publishedAt]. */
data class IndividualChainingUnit(val id: String, val publishedAt: Date?)
