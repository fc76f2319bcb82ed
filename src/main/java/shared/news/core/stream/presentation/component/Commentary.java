package shared.news.core.stream.presentation.component;

/** A comment on a post, as a stream shows it. */
public interface Commentary {
    String getId();

    String getText();
}
