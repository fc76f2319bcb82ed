package shared.news.core.stream.presentation.model;

/** An item that a stream row binds. */
public interface StreamItemModel {
}
