package landaZo.core.view.rankview

import landaZo.core.domain.model.config.VoteType

/** What the rows' vote controls show: which counts are hidden, and the vote type's icons. */
data class RankViewData(
    val hideLikes: Boolean,
    val hideDislikes: Boolean,
    val voteType: VoteType?
)
