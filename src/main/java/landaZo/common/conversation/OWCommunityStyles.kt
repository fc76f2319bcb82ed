package landaZo.common.conversation

/** How the pre-conversation view shows the community guidelines; parcelled by name. */
enum class OWCommunityGuidelinesStyle {
    None, Regular, Compact
}

/** How the pre-conversation view shows the community question; parcelled by name. */
enum class OWCommunityQuestionsStyle {
    None, Regular, Compact
}
