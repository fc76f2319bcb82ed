/*
 * Shows an X-Ray module inside an article section and opens a bottom sheet when one of its
 * entities is tapped. bindView hides the section for an empty entity list; otherwise it builds the
 * module config and tracking params, creates the module through ModuleSdk, adds it as a child and
 * grows the section to the module's height. Module events go to XRayModuleActionListener, which
 * first asks the host listener on a main-thread coroutine and only shows the sheet when the host
 * returns false. loadJob is shared between the two classes and is cancelled on reset, on detach
 * and before each new click, so at most one launch is pending.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.valsatec.android.module.modulesdk.ModuleSdk
import com.valsatec.android.module.modulesdk.config.ModuleConfig
import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.ViewTrackingHelper
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.viewmodel.XRayEntity
import com.valsatec.article.ui.xray.module.XRayClickEvent
import com.valsatec.article.ui.xray.ui.ArticleXRayBottomSheetDialogFragment
import com.valsatec.article.ui.xray.ui.ArticleXRayItemMapper
import com.valsatec.article.ui.xray.ui.ArticleXRayView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArticleXRaySectionView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ArticleSectionView(context, attrs, defStyleAttr) {
    private var moduleView: View? = null
    /**
     * Created lazily, so the helper is built only when the section is first attached.
     */
    private val viewTrackingLazy = lazy { ViewTrackingHelper() }
    private val viewTrackingHelper by viewTrackingLazy
    /**
     * Replaced on every bind; the click handler later writes ct, elmt, slk and cid into this same
     * map before passing it to the sheet.
     */
    private var trackingParams: HashMap<String, String> = LinkedHashMap()
    private var loadJob: Job? = null

    override fun reset() {
        // Cancels a launch still in flight so it cannot open the sheet after the reset.
        loadJob?.cancel()
        loadJob = null
        (moduleView as? ArticleXRayView)?.cancelPendingJobs()
        super.reset()
    }

    /**
     * On stop, reports the pill views as seen, but only when the module is an ArticleXRayView.
     */
    override fun onStop() {
        moduleView?.let {
            (it as? ArticleXRayView)?.trackPillViews()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tracking is tied to window attachment and stopped again in onDetachedFromWindow.
        viewTrackingHelper.startTracking(this)
    }

    override fun onDetachedFromWindow() {
        viewTrackingHelper.stopTracking()
        loadJob?.cancel()
        loadJob = null
        super.onDetachedFromWindow()
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        listener: WeakReference<ArticleActionListener>?,
        fragmentManager: Fragment?,
        position: Int?
    ) {
        super.bindView(content, articleViewConfig, listener, fragmentManager, position)

        val entities = content.xRayEntities

        // Only a non-null empty list hides the section; a null list falls through and the module
        // is still created with null entities.
        if (entities?.isEmpty() == true) {
            visibility = GONE
            return
        } else {
            if (visibility != VISIBLE) {
                visibility = VISIBLE
            }
        }

        position?.let {}

        val moduleConfig = ModuleConfig.Builder()
            .moduleViewSpecificConfig(articleViewConfig.featureConfig.xRayConfig)
            .build()

        // For position 0, the module position is reported as "1".
        val trackingMap =
            ArticleTrackingUtils.toTrackingParams(articleViewConfig.trackingData).also { trackingMap ->
                position?.let {
                    // Module positions are reported starting at 1
                    trackingMap.setModulePosition((it + 1).toString())
                }
                trackingMap.addParam("pstaid", content.articleId)
                trackingMap.addParam("_rid", content.rid ?: "")
                trackingMap.addParam("mpos", position.toString())
                trackingMap.addParam("ct", ArticleUtils.contentType(content))
                trackingMap.addParam("pct", ArticleUtils.pageContentType(content))
            }
        trackingParams = trackingMap.build()

        val articleModule = ModuleSdk.createModule(
            "MODULE_TYPE_XRAY",
            context,
            content.xRayEntities,
            moduleConfig,
            moduleEventHandler = XRayModuleActionListener(WeakReference(this), fragmentManager),
            trackingParams = trackingMap
        )

        // If the created module is not a View, moduleView stays null and nothing is added.
        moduleView = articleModule as? View
        moduleView?.let {
            addView(it, ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            // Grow this section so the module view is not clipped
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                if (measuredHeight < it.measuredHeight) {
                    layoutParams = layoutParams.apply {
                        height = it.measuredHeight
                    }
                }
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on the first callback, so the height is adjusted once and later
                        // layouts don't keep resetting it.
                        view.removeOnLayoutChangeListener(this)

                        if (measuredHeight < it.measuredHeight) {
                            layoutParams = layoutParams.apply {
                                height = it.measuredHeight
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Holds the section weakly, so a retained handler does not keep a discarded section alive.
     */
    class XRayModuleActionListener(
        val sectionView: WeakReference<ArticleXRaySectionView>,
        val fragment: Fragment?
    ) : ModuleEventHandler {

        override fun onModuleEvent(request: ModuleRequest) {
            // Drops the event once the section has been garbage collected.
            val view = sectionView.get() ?: return

            // Merges into a copy of the config's tracking map when present, or into a fresh one.
            val combinedMap = view.articleViewConfig?.trackingData?.let { HashMap(it) } ?: HashMap()
            // Keys in the request's params replace config keys that have the same name.
            request.trackingParams()?.let { map ->
                combinedMap.putAll(map)
            }

            // Events that are not X-Ray clicks on an XRayEntity return here and are not forwarded
            // to the host at the end.
            val moduleRequest = request as? XRayClickEvent ?: return
            val entity = moduleRequest.entity as? XRayEntity ?: return

            // Cancelling the previous launch keeps rapid taps from opening two sheets.
            view.loadJob?.cancel()
            view.loadJob = CoroutineScope(Dispatchers.Main).launch {
                // This is null when no listener is set or it was collected, and null is not false,
                // so no sheet is shown then.
                val isHandled = view.articleActionListener?.get()
                    ?.onXRayEntityClick(moduleRequest.position, view.context)
                // The bottom sheet is only shown when the host explicitly declined to handle the click
                if (isHandled != false) return@launch

                val xRayConfig = view.articleViewConfig?.featureConfig?.xRayConfig
                if (xRayConfig != null && view.content != null) {
                    val embedUrl = ArticleXRayItemMapper.getEmbedUrl(
                        moduleRequest.entities,
                        view.content?.articleId!!,
                        view.articleViewConfig?.featureConfig?.xRayConfig!!
                    )

                    val activity = com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(view.context)

                    // Prefers the hosting fragment's child manager, then the activity's support
                    // manager; with neither, the sheet is skipped.
                    val fragmentManager = if (fragment != null) fragment.childFragmentManager
                    else if (activity is AppCompatActivity) activity.supportFragmentManager
                    else null

                    if (!embedUrl.isNullOrBlank() && fragmentManager != null && view.content != null) {
                        // These writes go into the section's own map, so they stay for later
                        // clicks until the next bind replaces it; ct is overwritten with the page
                        // content type.
                        view.run {
                            trackingParams.put("ct", ArticleUtils.pageContentType(this.content!!))
                            trackingParams.put("elmt", entity.element)
                            trackingParams.put("slk", entity.slk)
                            trackingParams.put("cid", entity.entityId)
                        }

                        val parcelData = ArticleXRayBottomSheetDialogFragment.ParcelData(
                            dialogUrl = embedUrl,
                            entityId = entity.entityId,
                            trackingParams = view.trackingParams,
                            articleId = view.content?.articleId!!,
                            articleType = view.content?.type!!,
                            entities = moduleRequest.entities.map { it.entityId to it.displayName() }.toMap()
                        )
                        val xrayBottomSheet = ArticleXRayBottomSheetDialogFragment()
                        xrayBottomSheet.arguments = bundleOf("PARCEL_DATA" to parcelData)

                        xrayBottomSheet.show(fragmentManager, "ArticleXRayBottomSheetDialogFragment")
                    }
                }
            }
            // Runs before the launched block, because launch on Dispatchers.Main dispatches the
            // block instead of running it inline.
            view.articleActionListener?.get()?.onModuleEvent(moduleRequest)
        }
    }
}
