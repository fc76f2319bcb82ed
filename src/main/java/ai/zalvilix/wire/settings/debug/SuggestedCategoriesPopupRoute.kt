package ai.zalvilix.wire.settings.debug

import kotlinx.serialization.Serializable

/** The navigation route of the suggested categories popup, which the pop-ups debug screen opens. */
@Serializable
data object SuggestedCategoriesPopupRoute
