package internal.news.core.presentation.stream.items;

import com.yahoo.doubleplay.stream.presentation.model.Author;

import java.util.List;

import core.modules.stream.presentation.feed.model.PostAuthor;

/** An item that names its provider: by its logo, or by its authors or an author that overrides them. */
public interface ProviderItem extends PostAuthor {
    boolean showsProviderLogo();

    List<Author> getAuthors();

    boolean hasAuthorOverride();

    String getAuthorOverride();

    String getProviderName();

    String getLocalizedProviderName();
}
