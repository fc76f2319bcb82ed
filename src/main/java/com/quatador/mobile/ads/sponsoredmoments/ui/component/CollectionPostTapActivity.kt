/*
 * Shows a collection ad after a tap, with a toolbar that has Up navigation, the sponsor name and a
 * grid of items fed by CollectionAdapter. As the grid scrolls, each item whose midpoint lies
 * inside the grid is reported once to the collection data and to the ad, and trackedPositions
 * remembers which positions are already done.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.LayoutIds
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionData

class CollectionPostTapActivity : AppCompatActivity() {
    /**
     * The adapter and trackVisibleItem both use this with !!, so it must be set before the grid is
     * built.
     */
    private var collectionData: CollectionData? = null
    /**
     * Positions already reported, so that each position fires only once for this activity
     * instance.
     */
    private val trackedPositions = LinkedHashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        collectionData = com.google.android.gms.ads.internal.client.p.c
        val view = View.inflate(this@CollectionPostTapActivity, LayoutIds.activity_collections_posttap, null)
        setContentView(view)

        setSupportActionBar(findViewById(SponsoredMomentsId.toolbar_actionbar))
        val ab = supportActionBar
        ab?.setDisplayShowHomeEnabled(true)
        // Clicks on the Up arrow reach onOptionsItemSelected as android.R.id.home.
        ab?.setDisplayHomeAsUpEnabled(true)

        val brandTextView = findViewById<TextView>(SponsoredMomentsId.tv_collections_sponsor)
        brandTextView.text = (collectionData as CollectionAd?)?.sponsor

        val gridView = findViewById<GridView>(SponsoredMomentsId.gv_collection_posttap)
        // Without a grid, no adapter or scroll listener is set, so nothing is tracked.
        if (gridView != null) {
            val adapter = CollectionAdapter(this, collectionData!!)
            gridView.adapter = adapter
        }

        gridView?.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (view != null) {
                    // At the top of the list, child i is adapter position i, so every visible
                    // child is checked.
                    if (firstVisibleItem == 0) {
                        for (i in 0 until visibleItemCount) {
                            val currentView = view.getChildAt(i) ?: continue
                            trackVisibleItem(this@CollectionPostTapActivity, currentView, view, firstVisibleItem + i)
                        }
                    } else {
                        // Further down the list, only the last two children are checked; e.g. with
                        // first item 4 and 6 visible, positions 9 and 8 are checked.
                        val lastItemPosition = firstVisibleItem + visibleItemCount - 1

                        view.getChildAt(view.childCount - 1)?.let {
                            trackVisibleItem(this@CollectionPostTapActivity, it, view, lastItemPosition)
                        }
                        view.getChildAt(view.childCount - 2)?.let {
                            trackVisibleItem(this@CollectionPostTapActivity, it, view, lastItemPosition - 1)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        // Tracks an item once at least half of its view is inside the list
        private fun trackVisibleItem(activity: CollectionPostTapActivity, view: View, parent: AbsListView, position: Int) {
            // The check needs the child's midpoint at or above the grid's bottom edge; e.g. top
            // 500, height 300 and grid 640 gives 650 > 640, so the item is not tracked yet.
            // Position 0 is never tracked.
            if (view.top + view.height / 2 <= parent.height && position != 0) {
                if (!activity.trackedPositions.contains(position)) {
                    val top = view.top
                    val height = view.height
                    val parentHeight = parent.height

                    // Marked first so that later scroll events skip this position.
                    activity.trackedPositions.add(position)
                    val data = activity.collectionData
                    // Both callbacks use !!, so the data must be a non-null CollectionAd here.
                    data!!.onItemVisible(position)
                    (activity.collectionData as CollectionAd?)!!.onViewVisible(view)
                }
            }
        }
    }
}
