package lib.news.app.stream.presentation.model;

/** A stream item that tells when its provider published it, in milliseconds (0 when unknown). */
public interface ProviderItem {
    long getPublishTime();
}
