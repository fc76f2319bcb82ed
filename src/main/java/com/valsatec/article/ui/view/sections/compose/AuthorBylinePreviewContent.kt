/*
 * Builds a preview of Y4CAuthorBioModule with fixed sample values in the light theme. The long
 * name and bio exercise ellipsis and wrapping, and the font scale of 1.0 drives the normal layout.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.ArticleThemeMode

@Composable
fun AuthorBylinePreview() {
    // The theme mode is set before composing, so the module's colours and text styles resolve for
    // light mode.
    ArticleTheme.setThemeMode(ArticleThemeMode.LIGHT)
    // additionalTrackingParams is left at its empty default, so taps in the preview send no extra
    // tracking values.
    Y4CAuthorBioModule(
        context = LocalContext.current,
        authorName = "Alex LongName Sample Example  Writer",
        authorImageUrl = "https://images.example/author.jpg",
        authorByline = "Example Creator",
        authorBio = "Consider the value a new component adds and the problem it solves. Each component should solve only one problem, and each problem should be solved in one place",
        authorBrandUrl = "https://www.brand.example/",
        ctaText = "Learn More",
        ctaTarget = "https://creators.example/",
        systemFontScale = 1.0f
    )
}
