package core.modules.stream.article.actions

import shared.news.core.stream.presentation.model.AdContent

/** What the user does on a stream card: a click on its item at its position in the stream. */
interface CardActionHandler {
    fun onItemClick(item: AdContent, position: Int)

    companion object {
        /** The handler of a card whose clicks nothing handles: a click does nothing. */
        val UNSUPPORTED_CLICK_HANDLER: CardActionHandler = object : CardActionHandler {
            override fun onItemClick(item: AdContent, position: Int) {}
        }
    }
}
