package news.app.core.stream.ui.handler.coverage

import com.yahoo.doubleplay.stream.presentation.model.Topic

/** What a tap on a special coverage card does: open its topic. */
fun interface SpecialCoverageActionHandler {
    fun openTopic(topicId: String?, source: String?, topic: Topic)

    companion object {
        /** Opens nothing. */
        @JvmField
        val DEFAULT = SpecialCoverageActionHandler { _, _, _ -> }
    }
}
