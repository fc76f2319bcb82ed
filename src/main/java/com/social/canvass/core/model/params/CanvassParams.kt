package com.social.canvass.core.model.params

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.enums.ScreenName

/**
 * What a comments screen shows: the conversation (namespace and context), the message and reply
 * it opens on, which screen it is, and the authors whose profiles it doesn't open.
 */
class CanvassParams {
  /** Tells the authors whose profiles are not opened. */
  fun interface AuthorFilter {
    fun shouldSkip(author: Author): Boolean
  }

  var namespace: String? = null
  var contextId: String? = null
  var messageId: String? = null
  var replyId: String? = null
  var message: Message? = null
  var screenName: ScreenName? = null
  var authorFilter: AuthorFilter? = null

  companion object {
    /** A copy of [params] that can be changed without changing them. */
    @JvmStatic
    fun from(params: CanvassParams): CanvassParams = CanvassParams().also {
      it.namespace = params.namespace
      it.contextId = params.contextId
      it.messageId = params.messageId
      it.replyId = params.replyId
      it.message = params.message
      it.screenName = params.screenName
      it.authorFilter = params.authorFilter
    }

    @JvmStatic
    fun copyOf(params: CanvassParams): CanvassParams = from(params)
  }
}
