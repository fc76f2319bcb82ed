package app.news.core.stream.ui.model

import com.yahoo.doubleplay.stream.data.entity.meta.response.ElectionPartyEntity

/** An election card of a stream: its texts, the link it opens and the parties' candidates. */
interface ElectionStreamItem {
    val title: String?
    val body: String?
    val more: String?
    val link: String?
    val parties: List<ElectionPartyEntity>?
}
