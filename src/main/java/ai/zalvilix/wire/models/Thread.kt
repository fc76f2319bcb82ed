package ai.zalvilix.wire.models

/** A message thread of the inbox: its name and members, pending until the user accepts it. */
data class Thread(
    val id: String,
    val name: String? = null,
    val members: List<String> = emptyList(),
    val isPending: Boolean = false,
)
