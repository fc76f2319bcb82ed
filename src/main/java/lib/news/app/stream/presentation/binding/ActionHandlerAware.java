package lib.news.app.stream.presentation.binding;

/** A stream view that hands what the user does on it to an action handler. */
public interface ActionHandlerAware<T> {
    void setActionHandler(T actionHandler);
}
