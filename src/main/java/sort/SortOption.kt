package sort

import landaZo.core.data.remote.model.OWConversationSortOption

/** The conversation's sort options under the name the conversation options use. */
typealias SortOption = OWConversationSortOption
