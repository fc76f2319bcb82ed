package app.client.news.stream.presentation.view;

/** A view that hands what the user does on it to an action handler. */
public interface ActionHandlerAware<T> {
    void setActionHandler(T actionHandler);
}
