package com.valsatec.article.ui

/*
 * The article SDK's resource holders: each names one type of the SDK's resources.
 */
typealias ArticleUiStringIds = R.string
typealias ArticleUiColorIds = R.color
typealias ArticleUiDimen = R.dimen
typealias ArticleUiStyleable = R.styleable
typealias ArticleUiDrawables = R.drawable
typealias ArticleUiId = R.id
typealias MenuRes = R.menu
typealias ArticleUiResources = R.array
typealias ArticleUiPlurals = R.plurals
