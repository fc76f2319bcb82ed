/*
 * Checks that a tap on the footer title reports the holder's section name together with the state
 * opposite to its current one. A listener records each call. The first tap, before any field is
 * set, shows the holder's defaults: a blank name and the collapsed state, which reports EXPANDED.
 */
package com.yahoo.doubleplay.feedconfig.ui.viewholder

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.databinding.FeedConfigDiscoverFooterViewBinding
import com.yahoo.doubleplay.feedconfig.model.FooterState
import listeners.FooterStateListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FeedConfigDiscoverFooterViewHolderTest {

    @Test
    fun aTapOnTheTitleAsksForTheOtherStateOfTheSection() {
        val asked = mutableListOf<Pair<String, FooterState>>()
        val binding = FeedConfigDiscoverFooterViewBinding.inflate(LayoutInflater.from(ApplicationProvider.getApplicationContext()), null, false)
        val holder = FeedConfigDiscoverFooterViewHolder(binding, object : FooterStateListener {
            override fun onFooterStateChanged(sectionName: String, state: FooterState) { asked += sectionName to state }
        })

        binding.title.performClick()
        holder.sectionName = "Sports"
        // Once the footer is EXPANDED, a tap asks for COLLAPSED under the name that was set.
        holder.footerState = FooterState.EXPANDED
        binding.title.performClick()
        assertEquals(listOf("" to FooterState.EXPANDED, "Sports" to FooterState.COLLAPSED), asked)
    }
}
