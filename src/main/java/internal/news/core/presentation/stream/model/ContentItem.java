/*
 * Base model of a stream story. Every getter reads the nested public Content holder, so a story is
 * built by filling content's fields and setting rank, left at -1 when unranked. One object serves
 * the stream item, provider, card footer and item model interfaces. getUuid, the provider getters
 * and the author getters are thin reads of the same fields, so a change to a field shows through
 * every interface at once.
 */
package internal.news.core.presentation.stream.model;

import com.yahoo.doubleplay.stream.presentation.model.Author;

import java.util.ArrayList;
import java.util.List;

import app.news.core.stream.presentation.model.CardFooterItem;
import internal.news.core.presentation.stream.items.ProviderItem;
import shared.news.core.stream.presentation.model.StreamItemModel;

/** A story of the stream: its content, its provider and its rank (-1 when unranked). */
public class ContentItem implements StreamItem, ProviderItem, CardFooterItem, StreamItemModel {
    /**
     * final so the holder itself is never swapped; its fields stay open to writes.
     */
    public final Content content = new Content();
    public int rank = -1;

    /** The story's content and state. */
    public static class Content {
        public String id;
        public long publishedTime;
        public String title;
        public String headline;
        public String summary;
        public String localizedSummary;
        public String thumbnailUrl;
        public String providerId;
        public String providerName;
        public String localizedProviderName;
        public String providerLogoUrl;
        public String providerDarkLogoUrl;
        public String posterImageUrl;
        public boolean showProviderLogo;
        public String authorOverride;
        /**
         * final list whose reference getAuthors hands out, so authors are added into it rather
         * than replaced.
         */
        public final List<Author> authors = new ArrayList<>();
        public boolean isRead;
        public boolean keepUnreadStyle;
    }

    public String getTitle() {
        return content.title;
    }

    public String getHeadline() {
        // Only null falls back, so an empty headline is kept as it is; for example, a null
        // headline with the title "X" gives "X".
        return content.headline != null ? content.headline : content.title;
    }

    @Override
    public String getSummary() {
        return content.summary;
    }

    /**
     * Same value as getSummary, the plain summary rather than the localized one.
     */
    public String getDefaultSummary() {
        return content.summary;
    }

    public String getLocalizedSummary() {
        return content.localizedSummary;
    }

    @Override
    public long getPublishedTime() {
        return content.publishedTime;
    }

    public String getThumbnailUrl() {
        return content.thumbnailUrl;
    }

    public String getPosterImageUrl() {
        return content.posterImageUrl;
    }

    public String getProviderLogoUrl() {
        return content.providerLogoUrl;
    }

    @Override
    public String getUuid() {
        // The uuid is the content id, the same value used for matching the story elsewhere in
        // these models.
        return content.id;
    }

    @Override
    public String providerId() {
        return content.providerId;
    }

    @Override
    public String logoUrl() {
        // Same field as getProviderLogoUrl, exposed under the provider interface's name.
        return content.providerLogoUrl;
    }

    @Override
    public String darkLogoUrl() {
        return content.providerDarkLogoUrl;
    }

    @Override
    public boolean showsProviderLogo() {
        return content.showProviderLogo;
    }

    @Override
    public List<Author> getAuthors() {
        return content.authors;
    }

    @Override
    public boolean hasAuthorOverride() {
        // Null and empty both count as no override; for example, "" gives false.
        return content.authorOverride != null && !content.authorOverride.isEmpty();
    }

    @Override
    public String getAuthorOverride() {
        return content.authorOverride;
    }

    @Override
    public String getProviderName() {
        return content.providerName;
    }

    @Override
    public String getLocalizedProviderName() {
        return content.localizedProviderName;
    }
}
