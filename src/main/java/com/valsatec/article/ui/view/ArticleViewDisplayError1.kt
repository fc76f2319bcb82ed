/*
 * Click handler for an article error state. A recoverable error asks the listener to reload the
 * article. Any other error tracks a license back and presses back on the hosting Activity. The
 * flag, the requested id and the listener are captured when the handler is built, so each
 * invocation acts on those values.
 */
package com.valsatec.article.ui.view

import android.app.Activity
import com.google.android.gms.ads.internal.client.ActivityContextHelper
import com.valsatec.article.ui.interfaces.ArticleReloadClickListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils

internal class ArticleViewDisplayError1(
    private val view: ArticleView,
    private val recoverable: Boolean,
    private val requestedId: String,
    private val articleReloadClickListener: ArticleReloadClickListener?
) : Function0<Unit> {
    override fun invoke() {
        if (recoverable) {
            // This flag is set before the reload request, and it is set even when the listener is
            // null, in which case the reload call is skipped.
            view.renderTracked = true
            articleReloadClickListener?.onArticleReloadClicked(view.articleViewConfig.trackingParams)
        } else {
            // Non-recoverable path: the back press is tracked first, and navigation only happens
            // when an Activity is resolved and ActivityContextHelper.isAlive allows it.
            val activity = ActivityContextHelper.findActivity(view.context) as? Activity
            ArticleTrackingUtils.trackLicenseBack(requestedId, view.articleViewConfig.trackingParams)
            if (ActivityContextHelper.isAlive(activity) && activity != null) {
                activity.onBackPressed()
            }
        }
    }
}
