/*
 * Shared base for link-style posts, holding the fields the API sends for a story link and exposing
 * them through getters that tolerate missing data. Most getters turn a missing string into "" and
 * a missing list into an immutable empty list. Cover, provider, raw content and author may still
 * come back null. Subclasses supply getEntityType. The no-argument constructor leaves every field
 * at its default, while the other builds a minimal post from a single image URL, as AdPostEntity
 * does.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;
import com.yahoo.doubleplay.stream.data.entity.common.ProviderEntity;
import com.yahoo.doubleplay.stream.presentation.model.Cover;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ApiSerializable
public abstract class BaseLinkPostEntity extends PostEntity implements LinkEntityMetaData {

    private String uuid;
    private String title;
    private String url;
    private ProviderEntity provider;
    private long publishedAt;
    private long modifiedAt;
    private List<ImageEntity> images;
    private String body;
    private String summary;
    private Cover cover;
    private int duration;
    private boolean hasScribbleEmbed;
    private AuthorEntity author;
    private AdMetaEntity adMeta;
    private String ampUrl;
    private boolean commentsAllowed;
    private boolean isHosted;
    private ConsumptionCoverImageEntity coverImageEntity;
    private List<SlotEntity> slots;
    private String readMoreList;

    private RawContent rawContent;

    /**
     * The API key is structuredSummary, and getSummaries reads the list inside it.
     */
    @SerializedName("structuredSummary")
    private ArticleSummaryEntity articleSummary;

    private int readTime;

    private List<String> tumblrTags;
    private List<AudioEntity> audios;
    private List<AuthorWrapperEntity> authors;

    /**
     * Sets only uuid, title, url, provider and publishedAt. All other fields keep their Java
     * defaults.
     */
    public BaseLinkPostEntity(@NonNull String uuid, String title, String url, ProviderEntity provider,
                              long publishedAt, String image) {

        this.uuid = uuid;
        this.title = title;
        this.url = url;
        this.provider = provider;
        this.publishedAt = publishedAt;

        images = new ArrayList<>();
        // The image URL becomes the sole entry of a new mutable list. Its other ImageEntity parts
        // are empty or null, so only the raw URL is known.
        images.add(new ImageEntity(image, Collections.emptyList(), null, null, null, null));
    }

    public BaseLinkPostEntity() {
    }

    public final String getBody() {
        return body != null ? body : "";
    }

    @Override
    public AuthorEntity getContentAuthor() {
        // Not final, so a subclass can replace it; AdPostEntity returns null here.
        return author;
    }

    public final Cover getCover() {
        return cover;
    }

    public final int getDuration() {
        return duration;
    }

    public final boolean hasScribbleEmbed() {
        return hasScribbleEmbed;
    }

    @Override
    public final String getUuid() {
        return uuid != null ? uuid : "";
    }

    @Override
    public final long getModifiedAt() {
        return modifiedAt;
    }

    @Override
    public final ProviderEntity getProvider() {
        return provider;
    }

    @Override
    public final long getPublishedAt() {
        return publishedAt;
    }

    @Override
    public final String getUrl() {
        return url != null ? url : "";
    }

    @Override
    public final boolean hasCommentsAllowed() {
        return commentsAllowed;
    }

    public final List<ImageEntity> getImages() {
        // The fallback list is immutable. Adding to the result fails when images was null.
        return images != null ? images : Collections.emptyList();
    }

    public final String getProviderName() {
        // A missing provider and a provider without a name both give "".
        return provider != null && provider.getName() != null ? provider.getName() : "";
    }

    @NonNull
    public final String getReadMoreList() {
        final String readMore = this.readMoreList;
        return readMore != null ? readMore : "";
    }

    public final int getReadTime() {
        return this.readTime;
    }

    public final List<SlotEntity> getSlots() {
        return slots != null ? slots : Collections.emptyList();
    }

    public final String getSummary() {
        return summary != null ? summary : "";
    }

    public final String getTitle() {
        return title != null ? title : "";
    }

    @NonNull
    public final AdMetaEntity getAdMeta() {
        // Never null. A missing adMeta yields a new AdMetaEntity with two empty strings on each
        // call, so two calls return different objects.
        return adMeta != null ? adMeta : new AdMetaEntity("", "");
    }

    public final String getAmpUrl() {
        return ampUrl != null ? ampUrl : "";
    }

    public final RawContent getRawContent() {
        return rawContent;
    }

    public final boolean isHosted() {
        return isHosted;
    }

    public final List<ArticleSummaryContent> getSummaries() {
        // Returns the empty list when either the summary object or its list is absent, for example
        // a structuredSummary with no summaries field.
        return articleSummary == null || articleSummary.summaries == null ? Collections.emptyList() : articleSummary.summaries;
    }

    /**
     * The only setter here; it lets raw content be attached after construction.
     */
    public final void setRawContent(RawContent rawContent) {
        this.rawContent = rawContent;
    }

    @NonNull
    public final List<AudioEntity> getAudios() {
        // Uses CollectionUtils.isEmpty to choose the empty-list fallback.
        return CollectionUtils.isEmpty(audios) ? Collections.emptyList() : audios;
    }

    public final List<String> getTumblrTags() {
        return CollectionUtils.isEmpty(tumblrTags) ? Collections.emptyList() : tumblrTags;
    }

    @NonNull
    public final List<AuthorEntity> getAuthors() {
        // Null or empty authors give the shared immutable empty list. Otherwise a new mutable list
        // is built on every call.
        if (authors == null || authors.isEmpty()) return Collections.emptyList();
        final List<AuthorEntity> list = new ArrayList<>();
        for (AuthorWrapperEntity authorWrapperEntity : authors) {
            final AuthorEntity authorEntity = authorWrapperEntity.getAuthor();
            // Wrappers without an author are skipped. Three wrappers where one holds a null author
            // give a two-entry list.
            if (authorEntity != null) {
                list.add(authorEntity);
            }
        }
        return list;
    }
}
