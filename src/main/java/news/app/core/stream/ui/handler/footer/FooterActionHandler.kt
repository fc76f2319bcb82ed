package news.app.core.stream.ui.handler.footer

import news.app.core.stream.ui.items.ContentItem

/** What the user does on a story's footer: the next story opens. */
interface FooterActionHandler {
    fun onNextStoryClicked(item: ContentItem)

    companion object {
        val DEFAULT = object : FooterActionHandler {
            override fun onNextStoryClicked(item: ContentItem) {}
        }
    }
}
