package com.valsatec.article.ui.config

/**
 * The features of the article views that a host turns on or off: whether images show their caption,
 * and whether the sections draw in their compact (smaller text) form.
 */
data class FeatureConfig(
    val isCaptionEnabled: Boolean = true,
    val isCompact: Boolean = false,
    /** The header: a larger headline without the author row; the uuid line; the publisher's logo in place of its name; a registered publisher module; "Updated" before an updated article's date; the author's image. */
    val largeHeaderEnabled: Boolean = false,
    val uuidEnabled: Boolean = false,
    val publisherLogoEnabled: Boolean = true,
    val publisherModuleEnabled: Boolean = true,
    val updatedLabelEnabled: Boolean = true,
    val authorImageEnabled: Boolean = true,
    /** Whether a tap on the header image opens the image lightbox. */
    val lightboxEnabled: Boolean = true,
    /** Whether a creator article's byline shows its creator brand and links to the creator's page. */
    val showCreatorLinks: Boolean = false,
) {
    /** [authorImageEnabled] under the name that the prestige byline reads. */
    val showAuthorImage: Boolean get() = authorImageEnabled
    /** [publisherLogoEnabled] under the names that the prestige headers read. */
    val showPublisherImage: Boolean get() = publisherLogoEnabled
    val isPublisherImageEnabled: Boolean get() = publisherLogoEnabled
}
