package app.news.core.stream.presentation.model;

/** An item whose card footer tells when it was published (milliseconds; 0 when unknown). */
public interface CardFooterItem {
    long getPublishedTime();
}
