/*
 * Presents a native ad unit as a link post, so an ad can flow through the same post handling as a
 * story. Values are gathered in the mutable AdPostBuilder and copied once into final fields. The
 * entity always reports STORY_LINK and has no content author.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import androidx.annotation.NonNull;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ProviderEntity;

@ApiSerializable
public class AdPostEntity extends BaseLinkPostEntity {

    private final YahooNativeAdUnit ad;
    private final String callToActionText;
    private final String videoId;
    private final String vibeName;
    private final boolean isCpiAd;

    public AdPostEntity(@NonNull AdPostBuilder builder) {
        // No publish time is carried by the builder, so 0 is passed. The single image URL becomes
        // the only entry of the parent's image list.
        super(builder.uuid, builder.title, builder.url, builder.provider, 0L, builder.image);
        callToActionText = builder.callToActionText;
        videoId = builder.videoId;
        vibeName = builder.vibeName;
        isCpiAd = builder.cpiAd;
        ad = builder.ad;
    }

    public final YahooNativeAdUnit getAd() {
        return ad;
    }

    @Override
    public final AuthorEntity getContentAuthor() {
        // Ads have no author, so callers of getContentAuthor must handle null for this type.
        return null;
    }

    public final String getCallToActionText() {
        return callToActionText;
    }

    @NonNull
    public final String getVibeName() {
        return vibeName;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final boolean isCpiAd() {
        return isCpiAd;
    }

    @Override
    public final PostEntityType getEntityType() {
        return PostEntityType.STORY_LINK;
    }

    public static final class AdPostBuilder {

        public YahooNativeAdUnit ad;
        public final String uuid;
        public final String vibeName;
        public String callToActionText;
        public String image;
        public String videoId;
        public boolean cpiAd;
        public String title;
        public String url;
        public ProviderEntity provider;

        /**
         * Only uuid and vibeName are fixed here. Every other builder field may stay null or false
         * when the entity is built.
         */
        public AdPostBuilder(@NonNull String uuid, @NonNull String vibeName) {
            this.uuid = uuid;
            this.vibeName = vibeName;
        }
    }
}
