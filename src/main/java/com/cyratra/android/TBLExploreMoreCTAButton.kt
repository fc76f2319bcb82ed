/*
 * A FrameLayout that inflates the explore-more layout into itself. Its main button calls
 * doOnButtonClick. Its close button calls doOnCloseClick and then clears every child, leaving the
 * empty container in place.
 */
package com.cyratra.android

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton

internal class TBLExploreMoreCTAButton @JvmOverloads constructor(
    context: Context,
    doOnButtonClick: () -> Unit,
    private val doOnCloseClick: () -> Unit = {},
) : FrameLayout(context) {
    private lateinit var exploreMoreCTA: Button
    private lateinit var exploreMoreCTAClose: ImageButton

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.tbl_explore_more_button_layout, this, true)

        exploreMoreCTA = findViewById<Button>(R.id.explore_more_cta)
        exploreMoreCTAClose = findViewById<ImageButton>(R.id.explore_more_cta_close)

        exploreMoreCTA.apply {
            clipToOutline = true
            setOnClickListener {
                doOnButtonClick()
            }
        }

        exploreMoreCTAClose.apply {
            clipToOutline = true
            setOnClickListener {
                // The callback runs before the children are removed.
                doOnCloseClick()
                removeExploreMoreButton()
            }
        }
    }

    // Removes the children only; this layout stays attached to its parent.
    fun removeExploreMoreButton() {
        this.removeAllViews()
    }
}
