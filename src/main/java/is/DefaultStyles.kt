package `is`

import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle

/** The community sections' styles of a pre-conversation view that names none. */
object DefaultStyles {
    val communityGuidelinesStyle = OWCommunityGuidelinesStyle.Regular
    val communityQuestionStyle = OWCommunityQuestionsStyle.Regular
}
