/*
 * Hosts a module built by a factory from moduleType, adding it as a full-width child and binding
 * it with tracking parameters drawn from the view config. Each bind makes the container visible
 * and clears earlier children. When the factory returns a View, that view is bound as a ModuleView
 * and the container's height is raised to at least the module's measured height, at once if the
 * container is already laid out, otherwise after the next layout.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import model.ArticleContent
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleContentHelper
import factory.ModuleFactory
import module.ModuleView
import config.ArticleViewConfig
import listener.ArticleActionListener
import java.lang.ref.WeakReference

class ClientModuleContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val moduleType: String = ""
) : ArticleSectionView(context, attrs, defStyleAttr) {
    private var moduleView: View? = null

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        parentFragment: Fragment?,
        index: Int?
    ) {
        super.bind(content, articleViewConfig, articleActionListener, parentFragment, index)
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
        val trackingParams = ArticleTrackingUtils.createBuilder(articleViewConfig.additionalTrackingParams)
        // Positions are one-based: index 0 is sent as "1", and a null index sets no position.
        index?.let { trackingParams.setPosition((it + 1).toString()) }
        trackingParams.addParam("pstaid", content.uuid)
        trackingParams.addParam("pct", ArticleContentHelper.getContentType(content))
        // The factory result may not be a View; then nothing is added and the container stays
        // empty. The module of an earlier bind is removed first.
        removeAllViews()
        moduleView = ModuleFactory.create(moduleType, context, trackingParams = trackingParams) as? View
        moduleView?.let { module ->
            addView(module, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val moduleTrackingParams = ArticleTrackingUtils.createBuilder(trackingParams.copy())
            index?.let { moduleTrackingParams.setPosition((it + 1).toString()) }
            moduleTrackingParams.addParam("pct", ArticleContentHelper.getContentType(content))
            (module as ModuleView).bind(content, null, null, null, moduleTrackingParams)
            // While the container has not been laid out or has a layout pending, its measured
            // heights are not final, so the check waits for the next layout change.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        view.removeOnLayoutChangeListener(this)
                        // The height only ever grows: a module measured at 300px in a container
                        // measured at 200px sets the height to 300, while a smaller module leaves
                        // it as it is.
                        if (measuredHeight < module.measuredHeight) {
                            this@ClientModuleContainer.updateLayoutParams { height = module.measuredHeight }
                        }
                    }
                })
            } else {
                if (measuredHeight < module.measuredHeight) {
                    updateLayoutParams { height = module.measuredHeight }
                }
            }
        }
    }

    override fun unbind() {
        moduleView = null
        super.unbind()
    }
}
