package app.news.core.stream.ui.binding

/** A stream view that hands what the user does on it to an action handler. */
interface ActionHandlerAware<T> {
    fun setActionHandler(actionHandler: T)
}
