package com.yahoo.mobile.client.android.homerun.view.content

import android.app.Application
import android.view.View
import com.yahoo.mobile.client.android.homerun.adapter.holder.NomineeViewHolder
import com.yahoo.mobile.client.android.yahoo.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DenseNomineeRowTest {

    @Test
    fun aFilmNomineeIsTitledByItsFilmAWinnerIsMarkedAndALoneNomineeHidesTheSecondSlot() {
        val holder = NomineeViewHolder()
        val row = DenseNomineeRow(RuntimeEnvironment.getApplication(), holder)
        fun shown(id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE
        val ada = JSONObject().put("nominee_name", "Ada").put("movie_title", "Storm").put("type", 0).put("winner", true).put("position", 1)
        val flood = JSONObject().put("nominee_name", "Ben").put("movie_title", "Flood").put("type", 1).put("position", 2)

        row.bind(JSONArray().put(ada).put(flood), holder, null)
        assertEquals(listOf("Ada", "Storm", "Flood"), listOf(holder.firstTitle, holder.firstMovieTitle, holder.secondTitle).map { it.text.toString() })
        assertEquals(listOf(true, true, false, false), listOf(R.id.rlNomineeDescriptorFirst, R.id.tvMovieTitleFirst,
            R.id.rlNomineeDescriptorSecond, R.id.tvMovieTitleSecond).map(::shown))
        assertEquals(ada, holder.firstItem.tag)

        row.bind(JSONArray().put(flood), holder, null)
        assertEquals("Flood", holder.firstTitle.text.toString())
        assertEquals(listOf(false, false, false), listOf(R.id.tvTitleSecond, R.id.llNomineeThumbnailSecond, R.id.rlNomineeDescriptorFirst).map(::shown))
    }
}
