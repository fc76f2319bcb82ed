/*
 * Robolectric test of LeaguePageView.setLeague. It binds three games against a SportsCard count of
 * 4 and reads each GameView's label, each team's score, winner mark and start time, and the blank
 * padding row. A click opens a game's link only when it has one; a game with a null link starts
 * nothing.
 */
package com.yahoo.android.cards.cards.sports.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.yahoo.android.cards.cards.sports.SportsCard
import com.yahoo.android.cards.cards.sports.model.GameInfo
import com.yahoo.android.cards.cards.sports.model.LeagueInfo
import com.yahoo.android.cards.cards.sports.model.TeamInfo
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.DateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeaguePageViewTest {

    /**
     * Finds a team block inside a game row by its away or home id.
     */
    private fun team(view: GameView, id: Int) = view.findViewById<TeamView>(id)
    /**
     * Returns the TextView itself, not its text, so callers can also check visibility and
     * background.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)

    @Test
    fun pageShowsEachGamesStatusScoresOrStartAndPadsToTheCardsGameCount() {
        // A started activity lets shadowOf(activity) report which intent, if any, a click started.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // 19:30 tomorrow, so the scheduled game's label is expected to read "Tomorrow" and its
        // start time to be formatted.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 19); set(Calendar.MINUTE, 30) }
        // Three games against a count of 4, so one padding row is expected. The first has a link
        // and the others don't, and the status strings differ in case.
        val games = listOf(
            GameInfo("FINAL", "F", 0L, TeamInfo("Ants", false, "", 3, 5), TeamInfo("Bees", true, "", 4, -1), "https://sports.test/game/1"),
            GameInfo("scheduled", "S", tomorrow.timeInMillis, TeamInfo("Cats", false, "", 0, -1), TeamInfo("Dogs", false, "", 0, -1), null),
            GameInfo("STARTED", "2nd half", 0L, TeamInfo("Eels", false, "", 1, -1), TeamInfo("Fish", false, "", 0, -1), null))
        val page = LeaguePageView(activity)
        page.setLeague(LeagueInfo(games), SportsCard(4))

        assertEquals(4, page.childCount)
        val (ended, scheduled, live, empty) = (0..3).map { page.getChildAt(it) as GameView }
        assertEquals(listOf("Final", "Tomorrow", "Live"),
            listOf(ended, scheduled, live).map { text(it, R.id.sports_card_game_label_textview).text.toString() })
        // The live label is expected to carry a ColorDrawable background of exactly this value.
        assertEquals(0xFFEA212D.toInt(), (text(live, R.id.sports_card_game_label_textview).background as ColorDrawable).color)

        val away = team(ended, R.id.sports_card_awayteam_view)
        val home = team(ended, R.id.sports_card_hometeam_view)
        // The away team's 3 with its extra value 5 shows as "3(5)". The home team's -1 in that
        // place is expected to leave a plain "4".
        assertEquals("3(5)", text(away, R.id.sports_card_team_score_textview).text.toString())
        assertEquals("4", text(home, R.id.sports_card_team_score_textview).text.toString())
        // Only the team built with the true flag shows the winner mark; the other keeps it
        // INVISIBLE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(away, home).map { it.findViewById<View>(R.id.sports_card_team_winner_imageview).visibility })

        val startAway = text(team(scheduled, R.id.sports_card_awayteam_view), R.id.sports_card_team_time_textview)
        // The expected start time is the short time format of the current default locale, so the
        // assertion holds in any locale.
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(tomorrow.time), startAway.text.toString())
        assertEquals(View.VISIBLE, startAway.visibility)
        // Only the away block shows the start time; the home block's copy stays INVISIBLE.
        assertEquals(View.INVISIBLE, text(team(scheduled, R.id.sports_card_hometeam_view), R.id.sports_card_team_time_textview).visibility)
        // Every direct child of the padding game row is expected to be INVISIBLE.
        assertEquals(setOf(View.INVISIBLE), (0 until empty.childCount).map { empty.getChildAt(it).visibility }.toSet())

        ended.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://sports.test/game/1", opened.dataString)
        scheduled.performClick()
        // The scheduled game has a null link, so its click must start no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        controller.destroy()
    }
}
