/*
 * Handles a publisher tap in two steps: it records a tracking event when the article has a
 * publisher name, then reports a PUBLISHER_CLICK action to the weakly held listener.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class PublisherImageAction(
    private val content: ArticleContent,
    private val articleActionListener: WeakReference<ArticleActionListener>?,
    private val context: Context,
) : Function0<Unit> {

    override fun invoke() {
        // When publisherName is null, tracking is skipped entirely, but the listener below is
        // still notified.
        content.publisherName?.let { publisherName ->
            val section = ArticleUtils.contentSection(content)
            val type = ArticleUtils.contentType(content)
            val sourceUrl = content.sourceUrl
            ArticleTrackingUtils.trackPublisherNameTap(
                content.uuid,
                section,
                type,
                publisherName, sourceUrl
            )
        }
        // Runs after tracking; a null or cleared listener reference means no action is delivered.
        articleActionListener?.get()
            ?.onAction(ActionType.PUBLISHER_CLICK, content, context)
    }
}
