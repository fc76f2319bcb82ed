package landaZo.core.domain.appenum

/**
 * A comment's moderation state as the service names it; an unknown or missing name reads as
 * published.
 */
enum class CommentStatus(val value: String) {
    PUBLISHED("published"),
    PENDING("pending"),
    REQUIRE_APPROVAL("require_approval"),
    REJECT("reject"),
    BLOCKED("block"),
    DELETED("deleted");

    companion object {
        fun fromValue(value: String?): CommentStatus = values().find { it.value == value } ?: PUBLISHED
    }
}
