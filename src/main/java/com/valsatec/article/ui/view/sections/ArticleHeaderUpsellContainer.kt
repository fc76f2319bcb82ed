/*
 * Hosts a header upsell view from the module SDK in an article section and reports its visibility
 * and size changes back to that view. bindView asks the SDK for the module view with tracking
 * extras and a weak action proxy, adds it, and raises the container's height to fit it. Scroll
 * progress reaching exactly 100 triggers a single full-visibility report until reset() clears the
 * flag. A ViewTrackingHelper follows the view between attach and detach, and a shrink from a
 * non-zero height tells the module its layout changed.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.graphics.Rect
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

class ArticleHeaderUpsellContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr) {

    private var upsellView: View? = null
    /**
     * Holds the proxy given to the SDK for as long as the view stays bound; reset() clears it.
     */
    private var actionListenerProxy: WeakActionListener? = null
    private var layoutAdjusted = false
    /**
     * Guards the single onFullyVisible call per bind; reset() sets it back to false so a rebound
     * view can report again.
     */
    private var fullyVisibleReported = false

    private val viewTrackingHelper by lazy {
        ViewTrackingHelper()
    }

    override fun reset() {
        actionListenerProxy = null
        fullyVisibleReported = false
        super.reset()
    }

    override fun onScrollProgress(progress: Float, isUserScroll: Boolean) {

        // An exact comparison: progress 99.5 does not trigger the report, only a value of exactly
        // 100 does.
        if (progress == 100f && !fullyVisibleReported) {

            // Report full visibility only once
            (upsellView as? ModuleView)
                ?.onFullyVisible()

            fullyVisibleReported = true
        }
    }

    /**
     * Returns true only when the view is shown and its global visible rect overlaps the display
     * area taken from the display metrics. For example, a rect spanning y 2000 to 2300 on a 1920
     * px tall screen gives false.
     */
    fun isVisibleOnScreen(): Boolean {
        return if (!isShown) {
            false
        } else {
            val actualPosition = Rect()
            getGlobalVisibleRect(actualPosition)
            val screen = Rect(0, 0, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            actualPosition.intersect(screen)
        }
    }

    /**
     * Tracking starts each time the view is attached and is stopped again in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTrackingHelper.startTracking(this)
    }

    /**
     * Does not call super, so the base stop handling does not run for this section.
     */
    override fun onStop() {
        // do nothing
    }

    /**
     * Tracking is stopped before the base detach logic runs.
     */
    override fun onDetachedFromWindow() {
        viewTrackingHelper.stopTracking()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only reacts when the view shrinks from a non-zero height
        if (oldh != 0
            && oldh > h
        ) {
            layoutAdjusted = true
            (upsellView as? ModuleView)?.onLayoutChanged()
        }
    }

    /**
     * Holds the container only weakly, so a module that keeps this handler does not keep the
     * container alive.
     */
    class WeakActionListener(private val containerRef: WeakReference<ArticleHeaderUpsellContainer>) :
        ModuleEventHandler {

        /**
         * Forwards title, context, data and source from the wrapped request and always returns
         * null extras; each of the other getters throws NullPointerException if the wrapped
         * request is null.
         */
        class ActionDataWrapper(private val request: ModuleRequest?) : ModuleRequest {
            override fun getTitle(): String = request!!.getTitle()

            override fun getContext(): Context = request!!.getContext()

            override fun getData(): Any = request!!.getData()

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
        // The base bind runs first, so articleActionListener is set before the proxy reads it.
        super.bindView(content, articleViewConfig, actionListener, fragment, index)
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
        index?.let {
            val count = it
        }
        actionListenerProxy =
            WeakActionListener(WeakReference(this))
        // A safe cast: a module object that is not a View leaves upsellView null, and the
        // container stays visible but empty.
        upsellView =
            ModuleSdk.getModuleView(
                "MODULE_TYPE_ARTICLE_HEADER_UPSELL",
                context,
                content,
                actionListener = actionListenerProxy,
                extras = ArticleTrackingUtils.toTrackingParams(articleViewConfig.additionalTrackingParams).apply {
                    index?.let {
                        // The tracked position is one-based: index 2 is sent as "3".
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
            // While a layout is pending, measured heights are not final, so a one-shot layout
            // listener does the check after the next pass.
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
                        v.removeOnLayoutChangeListener(this)
                        // Example: a container measured at 0 px and a module measured at 150 px
                        // lead to layoutParams.height = 150; reassigning layoutParams applies the
                        // new height.
                        if (this@ArticleHeaderUpsellContainer.measuredHeight < upsellView.measuredHeight) {
                            val lp = this@ArticleHeaderUpsellContainer.layoutParams
                            lp.height = upsellView.measuredHeight
                            this@ArticleHeaderUpsellContainer.layoutParams = lp
                        }
                    }
                })
            } else if (this@ArticleHeaderUpsellContainer.measuredHeight < upsellView.measuredHeight) {
                val lp = layoutParams
                lp.height = upsellView.measuredHeight
                layoutParams = lp
            }
        }
    }
}
