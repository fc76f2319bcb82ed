/*
 * Pairs a requested id's content items with any error list, code and message.
 */
package com.valsatec.article.core.datamodel

data class ArticleResponse(
    val articleContentList: List<NCPItem> = emptyList(),
    val errors: List<NCPError> = emptyList(),
    val requestedId: String? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null)
