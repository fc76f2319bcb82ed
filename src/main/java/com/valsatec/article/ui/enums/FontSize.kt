/*
 * Font size steps, each with a scale factor and a lookup to a class-name string.
 */
package com.valsatec.article.ui.enums

enum class FontSize(var scale: Float) {
    EXTRA_EXTRA_SMALL(0.6f),
    EXTRA_SMALL(0.8f),
    SMALL(1.0f),
    NORMAL(1.0f),
    MEDIUM(1.2f),
    LARGE(1.4f),
    EXTRA_LARGE(1.6f),
    LARGEST(1.6f),
    EXTRA_EXTRA_LARGE(1.8f);

    /**
     * Maps the argument rather than the receiver; NORMAL and LARGEST fall through to else and give
     * an empty string.
     */
    fun getCaasFontClass(font: Enum<FontSize>): String =
        when (font) {
            EXTRA_EXTRA_SMALL -> "font-XXS"
            EXTRA_SMALL -> "font-XS"
            SMALL -> "font-S"
            MEDIUM -> "font-M"
            LARGE -> "font-L"
            EXTRA_LARGE -> "font-XL"
            EXTRA_EXTRA_LARGE -> "font-XXL"
            else -> ""
        }
}
