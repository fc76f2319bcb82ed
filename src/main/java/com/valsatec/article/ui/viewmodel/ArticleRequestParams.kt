package com.valsatec.article.ui.viewmodel

import com.valsatec.article.ui.enums.ArticleType

/** The article that a request of the host app is for: its uuid and its type's name. */
class ArticleRequestParams private constructor(val uuid: String, val type: String) {
    class Builder {
        private var uuid = ""
        private var type = ArticleType.STORY.name

        fun uuid(uuid: String) = apply { this.uuid = uuid }

        internal fun type(type: ArticleType) = apply { this.type = type.name }

        fun build() = ArticleRequestParams(uuid, type)
    }
}
