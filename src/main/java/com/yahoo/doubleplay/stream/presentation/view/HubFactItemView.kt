/*
 * Shows a fact card made of a title, a summary and optional call-to-action text taken from a
 * FactEntity. The click listener is registered once in onFinishInflate. It reads factEntity and
 * streamPosition only when clicked, so a later bind changes what a click does without registering
 * again. Clicks pass the link, the position and the fact's section name to the current
 * FactActionHandler.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.doubleplay.stream.data.entity.meta.response.FactEntity
import lib.news.core.ResourceIds
import lib.news.core.hub.FactActionHandler
import lib.news.core.stream.presentation.views.ActionHandlerAware
import lib.news.core.stream.presentation.views.Bindable

class HubFactItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<Any?>, ActionHandlerAware<FactActionHandler?> {

    private var factEntity: FactEntity? = null
    private lateinit var viewCache: HashMap<Int, View?>
    private var actionHandler: FactActionHandler = FactActionHandler.EMPTY_HANDLER

    private var streamPosition: StreamPosition? = null

    override fun bind(data: Any?, position: StreamPosition?) {
        // Throws ClassCastException for a non-null value that is not a FactEntity.
        val factEntity = data as FactEntity?
        this.factEntity = factEntity
        streamPosition = position
        // Null data leaves the previous texts on screen but clears factEntity, so clicks then do
        // nothing.
        if (factEntity != null) {
            (findCachedView(ResourceIds.fact_title) as TextView).text = factEntity.title
            (findCachedView(ResourceIds.fact_summary) as TextView).text = factEntity.summary

            // A null ctaText keeps whatever text was already shown.
            factEntity.ctaText?.let {
                (findCachedView(ResourceIds.fact_cta_text) as TextView).text = it
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findCachedView(ResourceIds.fact_cta_text) as TextView?)?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                factEntity?.let { fact ->
                    val ctaLink = fact.ctaLink
                    // Without a link, the click is ignored.
                    ctaLink?.run {
                        actionHandler.onCtaClick(context, this, streamPosition, fact.sectionName)
                    }
                }
            }
        })
    }

    override fun setActionHandler(handler: FactActionHandler?) {
        // A null handler is ignored, so the current handler, EMPTY_HANDLER by default, stays in
        // place.
        if (handler != null) {
            this.actionHandler = handler
        }
    }

    private fun findCachedView(i: Int): View? {
        if (!::viewCache.isInitialized) {
            viewCache = hashMapOf()
        }
        // Null results are cached but looked up again on the next call.
        var view = viewCache[i]
        if (view == null) {
            view = findViewById(i)
            viewCache[i] = view
        }
        return view
    }
}
