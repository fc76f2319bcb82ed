/*
 * Shows a settings module inside an article section and reports what the reader sees and taps.
 * bind hides the section when the settings info is invalid or has no display items; otherwise it
 * builds the module view with tracking parameters, adds it, and makes the container at least as
 * tall as the module. renderContent later pushes new items into that same module view without
 * rebuilding it. Scroll callbacks go to trackVisibleItems, which uses the shared impressionCount
 * to log items one at a time through trackItemViewed. Module actions reach
 * ContainerActionListener, which holds the container weakly, adds tracking data to each action and
 * forwards it to the article's action listener.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import articleactions.ArticleActionListener
import articleconfig.ArticleViewConfig
import articlecontent.ArticleContent
import com.valsatec.article.ui.module.settings.SettingsModuleView
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ViewTrackingHelper
import java.lang.ref.WeakReference
import moduleactions.ActionDetails
import moduleactions.ActionListener
import modulefactory.constructModuleWrapperView
import moduletracking.TrackingParams
import settingsdata.SettingsInfo
import settingsdata.SettingsItem

class ArticleSettingsViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr) {

    private var settingsView: View? = null
    var containerListener: ContainerActionListener? = null

    /**
     * Stays -1 until bind runs, then holds the bound position, or 0 when none is given; it is sent
     * as mpos.
     */
    private var position: Int = -1

    /**
     * Number of items already logged in this pass, which is also the index of the next item
     * expected; it resets to 0 when the visible height falls below 1.
     */
    private var impressionCount: Int = 0
    private val viewTrackingHelper by lazy { ViewTrackingHelper() }

    companion object {
        /**
         * Percentage points of slack added to the visible height, but only when walking from the
         * top.
         */
        private const val MAX_TRACKING_VARIANCE_PERCENTAGE = 10
    }

    override fun bind(
        articleContent: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        fragment: Fragment?,
        position: Int?
    ) {
        super.bind(
            articleContent,
            articleViewConfig,
            articleActionListener,
            fragment,
            position
        )

        // A null settingsInfo makes both checks false, so the view is still built. An early return
        // here adds no module view and creates no listener.
        if (articleContent.settingsInfo?.isValid() == false || articleContent.settingsInfo?.getDisplayItems()
                ?.isEmpty() == true) {
            visibility = View.GONE
            return
        } else if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }

        this.position = position ?: 0
        // A new listener is created on every bind; it reaches the container only through a weak
        // reference.
        containerListener = ContainerActionListener(WeakReference(this))

        val settings =
            constructModuleWrapperView(
                "MODULE_TYPE_SETTINGS",
                context,
                articleContent.settingsInfo,
                actionListener = containerListener,
                trackingParams = TrackingParams().apply {
                    // Null values are sent as empty strings.
                    articleViewConfig.trackingParams.forEach { (k, v) -> addParam(k, v ?: "") }
                    // Reported 1-based, so position 0 becomes "1"; a null argument sets no
                    // position, even though this.position falls back to 0.
                    position?.let { setPosition("${position + 1}") }
                    addParam("pstaid", articleContent.id)
                    addParam(
                        "pct",
                        when (articleContent.type) {
                            StreamItemApiType.SLIDE_SHOW -> "slideshow"
                            StreamItemApiType.VIDEO -> "video"
                            StreamItemApiType.STORY -> "story"
                            StreamItemApiType.OFFNET -> "offnet"
                            StreamItemApiType.WEBPAGE -> "webpage"
                        }
                    )
                }
            ) as? View

        settingsView = settings

        // If the factory returned something that is not a View, settingsView is null and the
        // container stays visible but empty.
        if (settingsView != null) {
            addView(
                settingsView, ConstraintLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            // Measured heights are not final before a layout pass, so the height check waits for
            // the next layout; otherwise it runs at once.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removed first so the check runs once per bind.
                        view.removeOnLayoutChangeListener(this)
                        val h = measuredHeight
                        settings?.run {
                            // The container only grows: measured 200 against a module of 320 sets
                            // layoutParams.height to 320, and it never shrinks.
                            if (h < settings.measuredHeight) {
                                val lp = this@ArticleSettingsViewContainer.layoutParams
                                lp.height = settings.measuredHeight
                                this@ArticleSettingsViewContainer.layoutParams = lp
                            }
                        }
                    }
                })
            } else {
                val h = measuredHeight
                settings?.run {
                    if (h < settings.measuredHeight) {
                        val lp = this@ArticleSettingsViewContainer.layoutParams
                        lp.height = settings.measuredHeight
                        this@ArticleSettingsViewContainer.layoutParams = lp
                    }
                }
            }
        }
    }

    override fun unbind() {
        // The listener holds the container only weakly; this drops the container's own reference
        // to it.
        containerListener = null
        super.unbind()
    }

    /**
     * Logs one module-view event per display item, each with mpos plus additional tracking params.
     * It returns quietly when there is no content or the settings are not SettingsInfo.Items. A
     * live blog takes priority over the type label.
     */
    override fun trackSettingsImpressions() {
        val content = content ?: return
        content.settingsInfo?.apply {
            (this as? SettingsInfo.Items)?.getDisplayItems()?.apply {
                forEachIndexed { index, item ->
                    val params = hashMapOf<String, String>(
                        "mpos" to position.toString()
                    ).apply { putAll(additionalTrackingParams) }

                    ArticleTrackingUtils.logSettingsModuleView(
                        content.id,
                        content.url,
                        if (content.isLiveBlog) "storywithliveblog" else when (content.type) {
                            StreamItemApiType.VIDEO -> "video"
                            StreamItemApiType.SLIDE_SHOW -> "slideshow"
                            else -> "story"
                        },
                        params
                    )
                }
            }
        }
    }

    // Counts an item as viewed once the visible percentage covers its share of 90%,
    // walking from the top or from the bottom depending on the scroll direction.
    override fun trackVisibleItems(height: Float, fromTop: Boolean) {
        // A height below 1 is treated as off screen, so items are counted again when the section
        // returns.
        if (height < 1) {
            impressionCount = 0
            return
        }

        content?.settingsInfo?.apply {
            val childCount =
                (this as? SettingsInfo.Items)?.getDisplayItems()?.size ?: 0
            if (childCount == 0) return
            // Integer share of 90: 3 items give 30 and 4 give 22; more than 90 items give 0, so
            // every item passes the threshold.
            val tilePercentage = 90 / childCount

            // Nothing is logged until at least one item's share is visible.
            if (height >= tilePercentage) {
                val i = if (fromTop) {
                    0 until childCount
                } else {
                    childCount - 1 downTo 0
                }

                for (index in i) {
                    // Items must be logged in walking order, so one call can log several. With 3
                    // items from the top, height 50 and a count of 0: index 0 needs 30 <= 60 and
                    // is logged, index 1 needs 60 <= 60 and is logged, index 2 needs 90 and is
                    // not. From the bottom, with no slack: index 2 needs 30 <= 50 and is logged,
                    // index 1 needs 60 and is not. The counter is shared by both directions, and
                    // once it reaches childCount nothing logs until it resets.
                    if (index == (if (fromTop) impressionCount else childCount - impressionCount - 1)
                        && tilePercentage * (if (fromTop) index + 1 else childCount - index) <= (if (fromTop) height + MAX_TRACKING_VARIANCE_PERCENTAGE else height)
                    ) {
                        impressionCount++
                        trackItemViewed(index)
                    }
                }
            }
        }
    }

    /**
     * A null settingsInfo leaves visibility unchanged; otherwise the visibility rules match bind.
     */
    override fun renderContent(content: ArticleContent) {
        super.renderContent(content)
        content.settingsInfo?.apply {
            if (!isValid() || getDisplayItems().isEmpty()) {
                visibility = View.GONE
                return
            } else if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }

            (settingsView as? SettingsModuleView)?.setSettingsItems(this.getDisplayItems())
        }
    }

    /**
     * position is the 0-based item index; cpos sends it 1-based and mpos sends the section
     * position. The lookup expects SettingsInfo.Items with more than position display items, as
     * the indices from trackVisibleItems have.
     */
    private fun trackItemViewed(position: Int) {
        content?.run {
            val params = hashMapOf<String, String>(
                "mpos" to this@ArticleSettingsViewContainer.position.toString(),
                "cpos" to "${position + 1}",
                "pos" to "1"
            ).apply { putAll(additionalTrackingParams) }

            ArticleTrackingUtils.logSettingsItemView(
                id, url,
                (settingsInfo as? SettingsInfo.Items)!!.getDisplayItems()!![position].id,
                if (isLiveBlog) "storywithliveblog" else when (type) {
                    StreamItemApiType.VIDEO -> "video"
                    StreamItemApiType.SLIDE_SHOW -> "slideshow"
                    else -> "story"
                },
                params
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tracking runs only while the view is attached, and it stops before the superclass
        // detaches.
        viewTrackingHelper.startTracking(this)
    }

    override fun onDetachedFromWindow() {
        viewTrackingHelper.stopTracking()
        super.onDetachedFromWindow()
    }

    /**
     * Holds the container weakly, so an action that arrives after the container is collected is
     * dropped.
     */
    class ContainerActionListener(private val container: WeakReference<ArticleSettingsViewContainer>) :
        ActionListener {
        // Passes the action on with the position and the article id added to its tracking data.
        class ActionWrapper(
            private val action: ActionDetails,
            private val container: ArticleSettingsViewContainer,
            private val extraParams: HashMap<String, String>?,
            private val index: Int
        ) : ActionDetails {
            override fun getModuleName(): String {
                return action.getModuleName()
            }

            override fun getContext(): Context {
                return action.getContext()
            }

            override fun getExtraParams(): Map<String, String> {
                // Copies the extra params in insertion order, then sets pl2 to index, which
                // replaces any pl2 copied in.
                val result: LinkedHashMap<String, String> = linkedMapOf()
                extraParams?.run {
                    result.putAll(extraParams)
                }

                return result.also {
                    it["pl2"] = index.toString()
                }
            }

            override fun getResult(): Any? {
                val actionResult = action.getResult()

                return if (actionResult is SettingsItem) {
                    // A SettingsItem result is replaced by a copy tagged with the article id, or
                    // an empty string when there is no content. The item's own params are added
                    // afterwards, so they win on a clash.
                    SettingsItem.copyWithTrackingParams(
                        actionResult,
                        hashMapOf("notification_settings_toggle_origin_key" to (container.content?.id ?: "")).apply {
                            putAll(actionResult.trackingParams)
                        }
                    )
                } else {
                    actionResult
                }
            }

            override fun getEventName(): String {
                return action.getEventName()
            }
        }

        override fun onAction(action: ActionDetails) {
            container.get()?.run {
                // Falls back to an empty map when the config has no tracking params.
                val params = articleViewConfig?.trackingParams ?: hashMapOf()
                action.getExtraParams()?.let {
                    params.putAll(it)
                }
                // The position read from the config params plus one, so 4 becomes 5; it is sent as
                // pl2.
                val index: Int = ArticleTrackingUtils.getPositionFromParams(articleViewConfig?.trackingParams) + 1

                val wrappedAction =
                    ActionWrapper(
                        action,
                        this,
                        params, index
                    )

                // A header CTA tap is also logged, with cpos and pos fixed at 1, before the action
                // is forwarded.
                if ("settingsModuleHeaderCTAEvent" == action.getEventName()) {
                    val mutableMap = hashMapOf(
                        "mpos" to position.toString(),
                        "cpos" to "1",
                        "pos" to "1"
                    ).apply { putAll(additionalTrackingParams) }

                    content?.run {
                        ArticleTrackingUtils.logSettingsHeaderCtaTap(
                            id, url,
                            mutableMap
                        )
                    }
                }

                // Every action is forwarded in wrapped form; nothing happens if the article
                // listener is gone.
                articleActionListener?.get()?.onAction(wrappedAction)
            }
        }
    }

}
