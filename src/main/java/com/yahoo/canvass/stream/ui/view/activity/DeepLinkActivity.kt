/*
 * Opens the deep-link variant of the sheet activity for one message. It copies the given params,
 * points them at the message's namespace and ids, and picks a screen depending on whether the
 * message is a reply. The params are stored in the cache, and only the returned key travels in the
 * intent.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.content.Context
import android.content.Intent
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.social.canvass.core.cache.CanvassCache
import com.yahoo.canvass.stream.external.api.CanvassParams

// region Deep Link Activity
class DeepLinkActivity : CanvassActivity() {
  companion object {
    @JvmStatic
    fun start(context: Context, message: Message, canvassParams: CanvassParams?, canvassCache: CanvassCache) {
      // With no params the call returns without starting anything.
      if (canvassParams == null) return
      val intent = Intent(context, DeepLinkActivity::class.java)
      val deepLinkParams = CanvassParams.from(canvassParams)
      deepLinkParams.apply {
        namespace = message.namespace
        messageId = message.messageId
        contextId = message.contextId
        this.message = message
        // A null or blank replyId means a top-level message: only its ids are kept and the message
        // object is cleared. Otherwise the reply screen keeps both the message and its replyId.
        if (message.replyId.isNullOrBlank()) {
          screenName = ScreenName.DEEPLINK
          this.message = null
        } else {
          screenName = ScreenName.REPLY_DEEPLINK
          replyId = message.replyId
        }
      }
      intent.putExtra("canvass_cache_key", canvassCache.store(deepLinkParams))
      context.startActivity(intent)
    }
  }
}
