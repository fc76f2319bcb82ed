/*
 * Runs the search screen through Robolectric. The query extra is searched on start, and typed text
 * opens a suggestion list that includes launcher apps. Cancel steps back from typing to the last
 * results and then closes the screen, and a recreated screen searches the text last submitted.
 * Installed apps are faked by adding launcher ResolveInfos to the shadow package manager.
 * AppSearchSource keeps what it read until a package-change broadcast makes it read again, so
 * forgetApps clears that cache after each test. The process-wide SearchBackStack records each
 * searched query and is empty once cancel has closed the screen.
 */
package com.yahoo.mobile.client.share.search.ui.activity

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.client.share.search.history.SearchBackStack
import com.yahoo.mobile.client.share.search.source.AppSearchSource
import com.yahoo.mobile.client.share.search.suggest.PackageChangeReceiver
import com.yahoo.mobile.client.share.search.ui.SearchBrowserWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchVanillaActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun forgetApps() {
        // The cache is shared between tests; left filled, one test's apps would appear in the
        // next.
        AppSearchSource.clearCache()
    }

    /**
     * Adds an app that launcher-intent queries return, under the package org.example. followed by
     * the lowercased label.
     */
    private fun installApp(label: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "org.example.${label.lowercase()}"
                // packageName here is the one just set on this ActivityInfo, so the class is that
                // package plus .Main.
                name = "$packageName.Main"
                nonLocalizedLabel = label
                applicationInfo = ApplicationInfo().apply { packageName = "org.example.${label.lowercase()}" }
            }
        }
        // Only queries for exactly the MAIN action with the LAUNCHER category return this app.
        shadowOf(context.packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
    }

    /**
     * The suggestion list is the container's first child; each row is read through its item's
     * toString.
     */
    private fun suggestions(activity: SearchVanillaActivity): List<String> {
        val list = activity.suggestionContainer.getChildAt(0) as ListView
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun searchesTheGivenQuerySuggestsWhatIsTypedAndGoesBackToTheResultsThenCloses() {
        installApp("Calendar")
        val intent = Intent(context, SearchVanillaActivity::class.java)
            .putExtra("query", "rain today").putExtra("apps", true)
        val controller = Robolectric.buildActivity(SearchVanillaActivity::class.java, intent).setup()
        val activity = controller.get()
        val text = activity.findViewById<EditText>(R.id.search_text)
        val pager = activity.findViewById<android.view.ViewGroup>(R.id.search_pager)
        val tabs = activity.findViewById<LinearLayout>(R.id.search_tab_content)

        assertEquals("rain today", text.text.toString())
        // A query given at start shows results, not suggestions.
        assertEquals(View.GONE, activity.suggestionContainer.visibility)
        assertEquals(View.VISIBLE, pager.visibility)
        // The query is percent-encoded (the space becomes %20) in the p parameter of the pager's
        // first page.
        assertEquals("https://search.example/search?p=rain%20today",
            shadowOf(pager.getChildAt(0) as SearchBrowserWebView).lastLoadedUrl)
        assertEquals("Web", (tabs.getChildAt(0) as TextView).text.toString())

        // Typing shows the suggestion list: the typed text first, then the matching app label.
        text.setText("cal")
        assertEquals(View.VISIBLE, activity.suggestionContainer.visibility)
        assertEquals(listOf("cal", "Calendar"), suggestions(activity))

        // A tap on the typed text's row searches it.
        (activity.suggestionContainer.getChildAt(0) as ListView).performItemClick(null, 0, 0)
        // The search is pushed on the shared back stack as its last entry.
        assertEquals("cal", SearchBackStack.getInstance().last.query)
        assertEquals("https://search.example/search?p=cal",
            shadowOf(pager.getChildAt(0) as SearchBrowserWebView).lastLoadedUrl)

        // Cancel while typing goes back to the last results; cancel on the results closes.
        text.setText("xyz")
        activity.findViewById<View>(R.id.search_cancel).performClick()
        assertEquals("cal", text.text.toString())
        assertEquals(View.GONE, activity.suggestionContainer.visibility)
        activity.findViewById<View>(R.id.search_cancel).performClick()
        assertTrue(activity.isFinishing)
        // Closing leaves the back stack with no entries.
        assertNull(SearchBackStack.getInstance().last)
        // Runs the rest of the lifecycle so this activity is torn down before the next test.
        controller.pause().stop().destroy()
    }

    @Test
    fun aRecreatedScreenSearchesItsSavedQueryAndOfflineWithoutResultsItWarnsAndCancelCloses() {
        val intent = Intent(context, SearchVanillaActivity::class.java).putExtra("query", "first")
        var controller = Robolectric.buildActivity(SearchVanillaActivity::class.java, intent).setup()
        controller.get().findViewById<EditText>(R.id.search_text).setText("second")
        // Submitting with the keyboard's search action searches second, which replaces first as
        // the screen's query.
        controller.get().findViewById<TextView>(R.id.search_text).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        // recreate saves the instance state and builds a new activity from it; that activity shows
        // second rather than the intent's first.
        controller = controller.recreate()
        val activity = controller.get()
        assertEquals("second", activity.findViewById<EditText>(R.id.search_text).text.toString())
        activity.finish()
        controller.pause().stop().destroy()

        // Offline, with no query and nothing searched: the screen says so, and cancel closes at once.
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // With no active network, the screen treats the device as offline.
        connectivity.setActiveNetworkInfo(null)
        // No query extra, so there is nothing to search on start.
        val empty = Robolectric.buildActivity(SearchVanillaActivity::class.java,
            Intent(context, SearchVanillaActivity::class.java)).setup()
        // The offline alert was shown during setup.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No network connection", shadowOf(alert).message.toString())
        alert.dismiss()
        // After dismissal, the suggestion list stays visible: there are no results to show.
        assertEquals(View.VISIBLE, empty.get().suggestionContainer.visibility)
        // With no results to return to, cancel closes the screen at once.
        empty.get().findViewById<View>(R.id.search_cancel).performClick()
        assertTrue(empty.get().isFinishing)
        empty.pause().stop().destroy()
    }

    @Test
    fun aPackageChangeMakesTheAppSuggestionsReadTheInstalledAppsAgain() {
        // The first getItems reads the installed apps, and none match.
        val apps = AppSearchSource(context)
        assertEquals(emptyList<String>(), apps.getItems("maps").map { it.title })
        installApp("Maps")
        // Still empty after the install: the source answers from what it read before.
        assertEquals(emptyList<String>(), apps.getItems("maps").map { it.title })

        // The system's broadcast goes to the receiver that the manifest names for it.
        val added = Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.maps"))
        // Finds the receiver that the manifest declares for this action; single fails if there is
        // none or more than one.
        val receiver = context.packageManager.queryBroadcastReceivers(added, 0).single().activityInfo
        assertEquals(PackageChangeReceiver::class.java.name, receiver.name)
        // An explicit component sends the broadcast straight to that receiver.
        context.sendBroadcast(added.setComponent(ComponentName(receiver.packageName, receiver.name)))
        // Broadcasts are delivered on the main looper; idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle()

        // After the broadcast, the source reads the apps again and finds the new one.
        assertEquals(listOf("Maps"), apps.getItems("maps").map { it.title })
    }
}
