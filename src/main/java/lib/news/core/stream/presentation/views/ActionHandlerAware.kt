package lib.news.core.stream.presentation.views

/** A stream view that hands what the user does on it to an action handler. */
interface ActionHandlerAware<T> {
    fun setActionHandler(handler: T)
}
