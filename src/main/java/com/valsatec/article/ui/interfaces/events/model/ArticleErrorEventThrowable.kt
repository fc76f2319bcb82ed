package com.valsatec.article.ui.interfaces.events.model

/**
 * The message always reads "<message>, (ErrorCode: <code>)", so a missing message shows as "null,
 * (ErrorCode: 0)".
 */
class ArticleErrorEventThrowable(errorCode: Int? = 0, message: String? = null, cause: Throwable? = null) :
    RuntimeException("$message, (ErrorCode: $errorCode)", cause)
