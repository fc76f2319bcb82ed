package lib.core.news.content.domain.model;

/** An item of a news stream, known by its uuid. */
public interface StreamItem {
    String getUuid();
}
