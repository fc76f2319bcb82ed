/*
 * Hosts an engagement-bar upsell view, obtained from the module SDK, inside an article section.
 * bindView asks the SDK for the module view with tracking extras and a weak action proxy, adds it,
 * and raises the container's height to fit it; if no view comes back, the container is hidden. The
 * proxy sends module actions back to the article's action listener through weak references. After
 * the container first grows in height, the module view is told it is fully visible.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.valsatec.android.module.modulesdk.ModuleSdk
import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import com.valsatec.android.module.modulesdk.interfaces.ModuleView
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.ViewTrackingHelper
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

class ArticleEngagementBarUpsellContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr) {

    /**
     * Module view from the last bind; null when the SDK returned nothing or returned an object
     * that is not a View.
     */
    private var upsellView: View? = null
    /**
     * Holds the proxy given to the SDK for as long as the view stays bound; reset() clears it.
     */
    private var actionListenerProxy: WeakActionListener? = null
    /**
     * Set on the first height increase so onFullyVisible fires at most once per instance; reset()
     * does not clear it.
     */
    private var layoutAdjusted = false

    private val viewTrackingHelper by lazy {
        ViewTrackingHelper()
    }

    override fun reset() {
        super.reset()
        actionListenerProxy = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: the first layout from 0 to 240 px passes because 240 > 0; a later change from
        // 240 to 300 px does not, because the flag is already set.
        if (h > oldh && !layoutAdjusted) {

            // Report full visibility once, the first time the view grows
            (upsellView as? ModuleView)
                ?.onFullyVisible()

            layoutAdjusted = true
        }
    }

    /**
     * Holds the container only weakly, so a module that keeps this handler does not keep the
     * container alive.
     */
    class WeakActionListener(private val containerRef: WeakReference<ArticleEngagementBarUpsellContainer>) :
        ModuleEventHandler {

        /**
         * Forwards title, context, data and source from the wrapped request; every getter except
         * getExtras throws NullPointerException if the wrapped request is null.
         */
        class ActionDataWrapper(private val request: ModuleRequest?) : ModuleRequest {
            override fun getTitle(): String = request!!.getTitle()

            override fun getContext(): Context = request!!.getContext()

            override fun getData(): Any = request!!.getData()

            /**
             * Always null, so the request's own extras are not passed on to the article listener.
             */
            override fun getExtras(): Map<String, String>? = null

            override fun getSource(): String = request!!.getSource()
        }

        override fun forwardAction(action: ModuleRequest?) {
            // The action is silently dropped if the container has been collected or has no live
            // article listener.
            containerRef.get()?.let { containerRef ->
                (containerRef.articleActionListener?.get())?.forwardAction(
                    ActionDataWrapper(
                        action
                    )
                )
            }
        }
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        actionListener: WeakReference<ArticleActionListener>?,
        fragment: Fragment?,
        index: Int?
    ) {
        // The base bind runs first, so articleActionListener is already set when the proxy below
        // reads it.
        super.bindView(content, articleViewConfig, actionListener, fragment, index)
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
        index?.let {
            val count = it
        }
        // A new proxy is made on each bind and points back at this container.
        actionListenerProxy = WeakActionListener(WeakReference(this))
        // A safe cast, so a module object that is not a View is treated the same as no module at
        // all.
        upsellView =
            ModuleSdk.getModuleView(
                "MODULE_TYPE_ARTICLE_ENGAGEMENT_BAR_UPSELL",
                context,
                content,
                actionListener = actionListenerProxy,
                extras = ArticleTrackingUtils.toTrackingParams(articleViewConfig.additionalTrackingParams).apply {
                    index?.let {
                        // The tracked position is one-based: index 0 is sent as "1".
                        setPosition("${it.inc()}")
                    }
                    put("pstaid", content.pageStaId)
                    put("pct", ArticleUtils.getPageContentType(content))
                }
            ) as? View
        upsellView?.let { upsellView ->
            addView(
                upsellView,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // If a layout is still pending, measured heights are not final yet, so the height
            // check waits for the next layout pass.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself, so the check runs only once per bind.
                        v.removeOnLayoutChangeListener(this)
                        // Example: a container measured at 0 px with a module measured at 180 px
                        // gets layoutParams.height = 180; reassigning layoutParams makes the new
                        // height take effect.
                        if (this@ArticleEngagementBarUpsellContainer.measuredHeight < upsellView.measuredHeight) {
                            val layoutParams =
                                this@ArticleEngagementBarUpsellContainer.layoutParams
                            layoutParams.height = upsellView.measuredHeight
                            this@ArticleEngagementBarUpsellContainer.layoutParams = layoutParams
                        }
                    }
                })
            } else if (this@ArticleEngagementBarUpsellContainer.measuredHeight < upsellView.measuredHeight) {
                val lp = layoutParams
                lp.height = upsellView.measuredHeight
                layoutParams = lp
            }
        }
        // Hides the section when the SDK gave no usable view, so it takes no space in the article.
        if (upsellView == null) {
            visibility = GONE
        }
    }
}
