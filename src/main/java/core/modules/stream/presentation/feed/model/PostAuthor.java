package core.modules.stream.presentation.feed.model;

/** The provider of a post, as its logo shows it: its id, its uuid and its light and dark logos. */
public interface PostAuthor {
    String providerId();

    String getUuid();

    String logoUrl();

    String darkLogoUrl();
}
