package shared.news.core.stream.presentation.model;

/** A link to a piece of content: the URL that a tap opens. */
public class ContentLink {
    public final String url;

    public ContentLink(String url) {
        this.url = url;
    }
}
