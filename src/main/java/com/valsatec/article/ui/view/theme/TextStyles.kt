package com.valsatec.article.ui.view.theme

/** The text styles of an article theme: its buttons' labels, its titles and its body text. */
class TextStyles(val buttonText: FontAttributes, val titleFont: FontAttributes, val body: FontAttributes)

/** The header's text styles of an article theme: its headline, its title and its subheadline. */
class Typography(val headline: FontAttributes, val title: FontAttributes, val subheadline: FontAttributes)
