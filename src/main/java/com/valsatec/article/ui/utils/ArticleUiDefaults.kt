package com.valsatec.article.ui.utils

/** Defaults of the article views. */
object ArticleUiDefaults {
    /** The texts of the privacy consent blocking card; a null text is left out. */
    class BlockingUiText(val title: String?, val description: String?, val footer: String?)

    /** The blocking card's texts that an article shows when its privacy choice changed. */
    val blockingUiText = BlockingUiText(
        "Privacy setting changed",
        "You can update your choice anytime by going to your privacy and cookie settings, which are linked to throughout our sites and apps.",
        "This page will now refresh."
    )
}
