/*
 * Starts the app's unexported services the way the system would: it resolves an intent to the
 * manifest's service, starts it, and waits for the service to stop itself. The tests then read the
 * results back through the StreamProvider content provider. Input comes from files on the local
 * servers: the main feed, the followed topics and a user's notification history. After each test
 * the feed and history files are removed and the followed-topics file is restored.
 */
package com.yahoo.doubleplay.io.service

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.model.content.UserInterest
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider
import com.yahoo.mobile.client.android.yahoo.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProcessorServicesTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val feed = File(LocalServers.dataDir, "newsfeed/main.json")
    private val followed = File(LocalServers.dataDir, "followed_topics.json")
    private val history = File(LocalServers.dataDir, "notifications/P.json")
    /**
     * Keeps the followed-topics file's earlier content so restore() can write it back; if the file
     * did not exist, restore deletes it instead.
     */
    private var followedBefore: String? = null

    @Before
    fun start() {
        LocalServers.start()
        // Registers the provider under its authority so contentResolver queries in this test reach
        // it.
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")
        followedBefore = followed.takeIf { it.exists() }?.readText()
    }

    @After
    fun restore() {
        feed.delete()
        history.delete()
        followedBefore?.let { followed.writeText(it) } ?: followed.delete()
    }

    /**
     * Queries one column, optionally sorted, and reads the string at index 0 of each row until
     * moveToNext fails. use closes the cursor, and !! fails the test if the query returns null.
     */
    private fun column(uri: android.net.Uri, column: String, order: String? = null): List<String> =
        app.contentResolver.query(uri, arrayOf(column), null, null, order)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    /** Hands the intent to the manifest's service for it, as the system would, and waits (bounded) until the service stops. */
    private fun run(intent: Intent): Class<*> {
        val info = app.packageManager.resolveService(intent, 0)!!.serviceInfo
        assertFalse(info.exported)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Service>
        val service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 10_000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(shadowOf(service).isStoppedBySelf)
        return type
    }

    @Test
    fun thePollingAlarmRefreshesTheStreamIntoTheStreamDatabaseAndItsRestIsInflated() {
        feed.parentFile!!.mkdirs()
        // Twelve stories, s1 to s12, in feed order.
        feed.writeText(JSONArray((1..12).map { JSONObject().put("uuid", "s$it").put("title", "Story $it").put("type", "story") }).toString())
        // The receiver is addressed by class name; single() fails unless exactly one manifest
        // receiver matches.
        val alarm = Intent().setComponent(ComponentName(app, StreamPollingAlarmName))
        val receiver = app.packageManager.queryBroadcastReceivers(alarm, 0).single().activityInfo
        assertFalse(receiver.exported)
        (Class.forName(receiver.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, alarm)

        // The receiver does its work by starting a refresh service, which resolves to
        // SportsProcessorService.
        val refresh = shadowOf(app).nextStartedService
        assertEquals("com.yahoo.doubleplay.action.ACTION_REFRESH_STREAM", refresh.action)
        assertEquals(SportsProcessorService::class.java, run(refresh))
        // The stream keeps all twelve ids in feed order by _id, but article rows exist only for s1
        // to s10. The third article by _id is "Story 3".
        assertEquals((1..12).map { "s$it" }, column(StreamProvider.streamUri, "cid", "_id"))
        assertEquals((1..10).map { "s$it" }.toSet(), column(StreamProvider.articleUri, "uuid").toSet())
        assertEquals("Story 3", JSONObject(column(StreamProvider.articleUri, "metadata", "_id")[2]).getString("title"))

        // Inflating s11 and s12 fills in the missing articles, so the joined stream content lists
        // all twelve titles in stream order.
        run(Intent("com.yahoo.doubleplay.action.ACTION_INFLATE_CONTENTS").setPackage(app.packageName).putExtra("uuids", arrayOf("s11", "s12")))
        assertEquals((1..12).map { "Story $it" }, column(StreamProvider.streamContentUri, "metadata", "stream._id").map { JSONObject(it).getString("title") })

        // A stream that the service doesn't have leaves the stream kept as it was.
        feed.delete()
        run(Intent("com.yahoo.doubleplay.action.ACTION_REFRESH_STREAM").setPackage(app.packageName).putExtra("stream_id", "main"))
        assertEquals(12, column(StreamProvider.streamUri, "cid").size)
    }

    @Test
    fun savingUserInterestsFollowsTheLikedTopicsAndUnfollowsTheDislikedOnes() {
        // Both the server's list and the local store start with politics and sports.
        followed.writeText("""{"list": ["politics", "sports"], "publisher": []}""")
        SharedStore(app).saveFollowedIds(setOf("politics", "sports"))
        // science is liked and becomes followed, and sports is disliked and becomes unfollowed.
        // music is neither, so it stays unfollowed; both stores end with politics and science.
        val interests = arrayListOf(
            UserInterest().apply { id = "science"; isLiked = true },
            UserInterest().apply { id = "sports"; isDisliked = true },
            UserInterest().apply { id = "music" })
        run(Intent("com.yahoo.doubleplay.action.ACTION_SAVE_USER_INTERESTS").setPackage(app.packageName).putParcelableArrayListExtra("user_interests", interests))

        assertEquals(setOf("politics", "science"), JSONObject(followed.readText()).getJSONArray("list").let { a -> (0 until a.length()).map(a::getString).toSet() })
        assertEquals(setOf("politics", "science"), SharedStore(app).loadFollowedIds())
    }

    @Test
    fun fetchingNotificationsKeepsTheStoriesOfTheSignedInUsersNewsNotificationsOnly() {
        val intent = Intent("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CURRENT_NEWS_NOTIFICATIONS").setPackage(app.packageName)
        history.parentFile!!.mkdirs()
        // Three notifications; only the BREAKINGNEWS and NEWS_APP_HEADLINES posts are expected to
        // be kept, and the REPLY is dropped.
        history.writeText("""[
            {"type": "BREAKINGNEWS", "lastUpdate": 1, "post": {"id": "b1"}},
            {"type": "REPLY", "lastUpdate": 2, "post": {"id": "r1"}},
            {"type": "NEWS_APP_HEADLINES", "lastUpdate": 3, "post": {"id": "h1"}}]""")
        // Signed out, nothing is fetched.
        run(intent)
        assertEquals(emptyList<String>(), column(StreamProvider.breakingNewsUri, "uuid"))

        // Adds an account of the app's account type with guid P and marks P as the current guid in
        // the auth store. That signs user P in, and P's history file is the one written above.
        val account = Account("user-P", app.getString(R.string.ynews_appauth_account_type))
        AccountManager.get(app).apply {
            addAccountExplicitly(account, null, null)
            setUserData(account, "guid", "P")
            setUserData(account, "appauth_custody", "1")
        }
        app.getSharedPreferences("com.yahoo.ynews.nativeauth.appauth_store", Context.MODE_PRIVATE).edit().putString("current_guid", "P").commit()
        // The stream service has no handler for the action and drops it.
        run(Intent(intent).setClass(app, SportsProcessorService::class.java))
        assertEquals(emptyList<String>(), column(StreamProvider.breakingNewsUri, "uuid"))
        run(intent)
        assertEquals(setOf("b1", "h1"), column(StreamProvider.breakingNewsUri, "uuid").toSet())
    }

    private companion object {
        /**
         * Kept as a string because the receiver class is only named here and loaded by name.
         */
        const val StreamPollingAlarmName = "com.yahoo.doubleplay.io.receiver.StreamPollingAlarm"
    }
}
