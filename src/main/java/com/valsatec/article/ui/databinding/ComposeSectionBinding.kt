package com.valsatec.article.ui.databinding

/** A section that hosts one ComposeView: the summary section's merge layout has just that view. */
typealias ComposeSectionBinding = ArticleSummaryBinding
