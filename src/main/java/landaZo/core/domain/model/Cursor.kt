package landaZo.core.domain.model

/** Where a paged list stands: the next page starts at offset and holds count items. */
data class Cursor(val offset: Int, val count: Int, val hasNext: Boolean)
