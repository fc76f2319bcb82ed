package reacters

/** What a page of the reacters list holds: the users (by id) once fetched, and the cursor of the next page. */
data class ReacterPlaceholder(
    val cursor: String?,
    val reacterList: List<String>?,
    val isLoading: Boolean,
)
