/*
 * Shows related-story views and an optional recirculation ad, in a vertical LinearLayout in
 * portrait and a two-column GridLayout otherwise. loadAd creates the ad view. bindView rebuilds
 * the views list from content.relatedStories, inserts that ad view at the configured position,
 * then calls layoutViews. layoutViews empties both containers before refilling one, so the same
 * view objects move between them on rotation. loadAd must run before bindView for the ad to be
 * placed, and onResume always lays the views out again.
 */
package com.valsatec.article.ui.view.sections.recirculation

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.IArticleActionListener
import com.valsatec.article.ui.view.sections.ArticleSectionView
import com.valsatec.article.ui.viewmodel.ArticleContent

import j.p.a.a.a.n.b

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

/**
 * A view that displays a list of recirculation stories, in one column
 * in portrait and in two columns in landscape, based on given config.
 *
 * @param context The Context the view is running in, through which
 *        it can access the current theme, resources, etc.
 * @param attrs   The attributes of the XML tag that is inflating
 * @param defStyleAttr An attribute in the current theme that
 *        contains a reference to a style resource that supplies
 *        default values for the view. Can be 0 to not look for defaults.
 */

class ArticleRecirculationStoriesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr), ArticleRecirculationStoryAdView.AdStateListener {

    /**
     * Rebuilt on each bindView with story item views and possibly the ad view in display order;
     * layoutViews only reads it.
     */
    private val views = mutableListOf<View?>()
    private var titleView: TextView? = null
    private var linearLayout: LinearLayout? = null
    private var gridLayout: GridLayout? = null
    private var adView: ArticleRecirculationStoryAdView? = null
    /**
     * Used as the top margin of the first row and the bottom margin of the last item.
     */
    private val halfMargin: Int

    init {
        // Inflating with this view as root attaches the layout's children directly, which the
        // three id lookups below rely on.
        inflate(context, R.layout.article_ui_sdk_recirc_stories, this)
        setPaddingRelative(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_bottom_margin))
        titleView = findViewById(R.id.article_ui_sdk_recirc_title)
        linearLayout = findViewById(R.id.article_ui_sdk_recirc_linear_layout)
        gridLayout = findViewById(R.id.article_ui_sdk_recirc_grid_layout)
        halfMargin = context.resources.getDimensionPixelSize(R.dimen.article_ui_sdk_top_bottom_half_margin)
    }

    private val orientation: Int
        get() = context.resources.configuration.orientation

    /**
     * A new ad view is created only when ads are enabled, recirculation ads are enabled and the
     * unit name is non-blank; otherwise adView keeps its earlier value, null at first. It joins
     * the list only on the next bindView.
     */
    fun loadAd(articleViewConfig: ArticleViewConfig) {
        val adConfig = articleViewConfig.featureConfig.adsConfig
        val adEnabled = adConfig.adsEnabled
        val showAd = adConfig.recirculationAdEnabled
        val adUnitName = adConfig.recirculationAdUnitName
        if (adEnabled && showAd && !adUnitName.isBlank()) {
            adView = (ArticleRecirculationStoryAdView(context).apply {
                takeIf { adUnitName.isBlank() }?.apply {
                    hide()
                } ?: run {
                    // Inside apply and run, this and smAdPlacement refer to the new ad view.
                    // Unlike the sponsored-moments view, the y offset is 0, no layout params are
                    // passed, and a single unit name is used.
                    smAdPlacementConfig = b(
                        0,
                        0,
                        false,
                        this,
                        null,
                        adUnitName,
                        null,
                        true,
                        false,
                        true,
                        false,
                        -1,
                        -1,
                        false,
                        false,
                        false,
                        false,
                        false,
                        110,
                        false,
                        false,
                        false,
                        false,
                        null,
                        null
                    )
                    smAdPlacement.a(smAdPlacementConfig)
                }
            })
        }
    }

    override fun hide() {
        when (orientation) {
            ORIENTATION_LANDSCAPE -> layoutViews()
            ORIENTATION_PORTRAIT -> return
        }
    }

    override fun onResume() = layoutViews()

    override fun onPause() {
        when (orientation) {
            ORIENTATION_LANDSCAPE -> layoutViews()
            ORIENTATION_PORTRAIT -> return
        }
    }

    private fun layoutViews() {
        // Both containers are emptied and hidden before one is shown, so repeated calls do not
        // leave duplicate children or attach a view to two parents.
        linearLayout?.removeAllViews()
        linearLayout?.visibility = View.GONE

        gridLayout?.removeAllViews()
        gridLayout?.visibility = View.GONE

        if (orientation == ORIENTATION_PORTRAIT) {
            linearLayout?.visibility = View.VISIBLE
            // In portrait every non-null view fills the width; the first gets a top margin and the
            // last a bottom margin.
            val targetViews = views.filterNotNull()
            targetViews.forEachIndexed { i, view ->
                val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                if (i == 0) {
                    lp.setMargins(0, halfMargin, 0, 0)
                }
                if (i == targetViews.size - 1) {
                    lp.setMargins(0, 0, 0, halfMargin)
                }
                view.layoutParams = lp
                linearLayout?.addView(view)
            }
        } else {
            gridLayout?.visibility = View.VISIBLE
            gridLayout?.columnCount = 2

            // The ad view is dropped when it is not ready or there are fewer than three related
            // stories. Rows round half up: 5 views give 2.5, so 3 rows; 4 views give 2.
            val storiesCount = content?.relatedStories?.size ?: 0
            val targetViews = views.filter {
                // Do not count the ad view, if ad not ready or not enough stories
                ((it is ArticleRecirculationStoryAdView && (!it.adReady || storiesCount < 3)).not())
            }.filterNotNull()
            val numberOfRow = (targetViews.size / 2.0).roundToInt()
            gridLayout?.rowCount = numberOfRow
            targetViews.forEachIndexed { i, view ->
                // Will not add non-ready ad views to the layout
                if (view is ArticleRecirculationStoryAdView && view.adReady.not()) {
                    return@forEachIndexed
                }

                val lp = GridLayout.LayoutParams()
                // With 3 rows, i = 0 and 3 give index 0 and a top margin, while i = 2 and 5 give
                // index 2 and a bottom margin. An empty list never reaches this modulo.
                val index = i % numberOfRow
                if (index == 0) {
                    lp.setMargins(0, halfMargin, 0, 0)
                }
                if (index == 2) {
                    lp.setMargins(0, 0, 0, halfMargin)
                }
                // Weight 1 on both specs with zero width splits the width equally between the two
                // columns.
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
                lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
                lp.width = 0
                lp.height = LayoutParams.WRAP_CONTENT
                view.layoutParams = lp
                gridLayout?.addView(view)
            }
        }
    }


    override fun bindView(content: ArticleContent, articleViewConfig: ArticleViewConfig, actionListenerRef: WeakReference<IArticleActionListener?>?, slotPosition: Int?) {
        super.bindView(content, articleViewConfig, actionListenerRef, slotPosition)
        // A null slot becomes 0 and later sets the ad's refreshCount.
        val sectionPosition = slotPosition ?: 0

        // Clears the existing views list
        views.clear()

        // hide local recirc view if no stories found data set
        if (content.relatedStories.isNullOrEmpty()) {
            // The section is hidden without calling layoutViews, so the containers are not laid
            // out again here.
            visibility = View.GONE
            return
        }

        // adds each story to list of view
        content.relatedStories.forEachIndexed { index, story ->
            views += ArticleRecirculationStoryItemView(context).apply {
                // Each item gets its index, id, type and listener before it binds its story.
                position = index
                itemId = story.id
                contentType = story.type
                this.actionListenerRef = actionListenerRef
                this.bindView(story, additionalTrackingParams, slotPosition = slotPosition)
            }
        }

        // If the ad view is constructed, add it to the list
        adView?.let { adView ->
            val adPosition = articleViewConfig.featureConfig.adsConfig.recirculationAdPosition
            // The section registers itself as the ad's state listener and shares its tracking
            // params with the ad.
            adView.refreshCount = sectionPosition
            adView.setAdditionalTrackingParams(additionalTrackingParams)
            adView.adListener = this
            when {
                // The position is clamped: a negative value puts the ad first, and one past the
                // end appends it. With 3 stories, position 5 becomes index 3 and position 1 gives
                // the second slot.
                adPosition < 0 -> views.add(0, adView)
                adPosition > views.size -> views.add(views.size, adView)
                else -> views.add(adPosition, adView)
            }
        }

        // sets the orientation for displaying the list view
        layoutViews()
        // Set visibility
        visibility = View.VISIBLE
    }

}
