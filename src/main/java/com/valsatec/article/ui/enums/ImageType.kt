/*
 * Enumerates six image kinds, from leading-component images to story images.
 */
package com.valsatec.article.ui.enums

enum class ImageType {
    LEADING_COMPONENT_IMAGE,
    RECIRCULATION_STORY_IMAGE,
    PUBLISHER_LOGO,
    AUTHOR_IMAGE,
    CAROUSEL_IMAGE,
    STORY_IMAGE
}
