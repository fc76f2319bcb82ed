package com.valsatec.article.ui.view.theme

/** How the article views pick their colours: always light, always dark, or as the system's night mode. */
enum class ArticleThemeMode { LIGHT, DARK, SYSTEM }
