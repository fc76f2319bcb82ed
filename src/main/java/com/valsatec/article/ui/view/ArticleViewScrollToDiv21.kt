/*
 * Scales the stored div position by the reported size over the point's y once that ratio reaches
 * 1, scrolls there and schedules retries; below 1 it only calls scrollToDiv.
 */
package com.valsatec.article.ui.view

import android.graphics.Point
import android.view.View
import kotlin.jvm.internal.Ref

internal class ArticleViewScrollToDiv21(
    private val point: Point?,
    private val view: ArticleView,
    private val divPos: Ref.IntRef,
    private val postUuid: String
) : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        // With no point the divisor is 1, so p0 itself is the ratio.
        val perc = p0 / (point?.y?.toFloat() ?: 1f)
        if (perc >= 1f) {
            view.binding.loadingView.visibility = View.GONE
            val scaledPos = divPos.element * perc
            val scrollPos = if (scaledPos.isNaN()) 0 else com.google.android.gms.ads.internal.overlay.b.c(scaledPos)
            ArticleView.scrollTo(view.scrollController, scrollPos, true)
            // Three delayed retries, at 5300, 5600 and 5900 ms, re-check the div starting from
            // scrollPos.
            repeat(AMOUNT_OF_ATTEMPTS) { retry ->
                view.handler.postDelayed(
                    {
                        view.scrollToDiv(postUuid, scrollPos)
                    },
                    DELAY.toLong() + ((retry + 1) * 300)
                )
            }
        } else {
            view.scrollToDiv(postUuid)
        }
    }
}
