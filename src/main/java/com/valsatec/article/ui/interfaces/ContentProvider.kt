package com.valsatec.article.ui.interfaces

import com.valsatec.article.ui.config.NcpRequestConfig

/** The host's source of an article module's content (such as its related stories), handed to the article views. */
interface ContentProvider {
    /** The content of the module [moduleType] for the article [uuid] and list [listId], asked with [ncpRequestConfig]. */
    suspend fun fetchContent(moduleType: String, uuid: String, listId: String, ncpRequestConfig: NcpRequestConfig): Any?
}
