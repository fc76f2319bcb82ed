/*
 * Runs the X-Ray module view in a bare activity against local servers that are started before each
 * test. Their data directory gets a JSON file of entities for article 'a-1'. show() builds the
 * view and XRayDependencies pointing at the URL in the 'servers.news.url' system property. It
 * starts observing content with a listener that records each click and answers with the current
 * value of handled. Loading and clicks finish asynchronously, so every check waits through
 * waitFor(). finish() deletes the file written in startServers(), and no data is written for
 * 'a-2'.
 */
package com.yahoo.android.xray.ui.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.android.xray.events.XRayItemSubEvent
import com.yahoo.mobile.client.android.yahoo.R
import config.AppConfig
import config.XRayDependencies
import moduleevent.ModuleEventInfo
import moduleview.ViewActionListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import servers.LocalServers
import xraydata.XRayDataConfig
import java.io.File
import java.time.Duration

// The X-Ray module in an article's activity, its entities from the content service's replacement.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class XRayModuleViewTest {
    private val controller: ActivityController<AppCompatActivity> = Robolectric.buildActivity(AppCompatActivity::class.java)
    /**
     * A getter, so the path is read from LocalServers.dataDir each time, after start() has run.
     */
    private val entitiesFile get() = File(LocalServers.dataDir, "xray/a-1.json")
    /**
     * Each click is recorded as 'name position id', for example 'PILL_CLICK_EVENT 1 o1' for the
     * second pill.
     */
    private val events = mutableListOf<String>()
    /**
     * What the listener returns for each click: true reports the click as handled by the host,
     * false leaves it to the module, which then opens the sheet.
     */
    private var handled = true

    @Before
    fun startServers() {
        LocalServers.start()
        entitiesFile.parentFile!!.mkdirs()
        // Four entries: p1 twice, once with the subtype ' Athlete' with a leading space and a
        // capital; o1 with an empty short name; and x1 of type place. Only 'Ann Lee' and 'Acme
        // Works' are expected on screen, so one p1 is dropped and x1, whose type is not in
        // allowedTypes, is left out.
        entitiesFile.writeText(
            """[{"id": "p1", "type": "person", "subType": " Athlete", "shortName": "Ann Lee", "longName": "Ann Lee Smith"},
                {"id": "p1", "type": "person", "subType": "athlete", "shortName": "Ann Lee", "longName": "Ann Lee Smith"},
                {"id": "o1", "type": "organization", "subType": "company", "shortName": "", "longName": "Acme Works"},
                {"id": "x1", "type": "place", "subType": "city", "shortName": "Nowhere", "longName": "Nowhere"}]""",
        )
    }

    @After
    fun finish() {
        controller.pause().stop().destroy()
        entitiesFile.delete()
    }

    private fun show(uuid: String): XRayModuleView {
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val view = XRayModuleView(activity)
        activity.setContentView(view)
        val dependencies = XRayDependencies(
            site = "news",
            appConfig = AppConfig(System.getProperty("servers.news.url")!!, cookies = emptyList()),
            allowedTypes = mapOf("person" to setOf("athlete"), "organization" to setOf("all_entity_sub_types")),
        )
        val listener = object : ViewActionListener {
            override fun onActionEvent(eventInfo: ModuleEventInfo): Boolean {
                val click = eventInfo.payload as ModuleEventInfo.Data.ItemClickInfo
                events += "${eventInfo.name} ${click.position} ${click.entity.id}"
                return handled
            }
        }
        XRayModuleView.observeXRayContent(view, XRayDataConfig(uuid, "story", emptyList(), dependencies), listener)
        return view
    }

    /**
     * Up to 200 rounds of 50 ms of looper time plus a 20 ms real sleep, about 4 s of wall time in
     * all; returns false if the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun pills(view: XRayModuleView): List<TextView> {
        val list = view.findViewById<RecyclerView>(R.id.xray_module_xray_recycler_view)
        // Counts only the RecyclerView's attached children, so pills outside the laid-out area
        // would not be listed.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.xray_pill_name) }
    }

    @Test
    fun listsTheServersEntitiesOfAllowedTypesOnceAndOpensTheSheetForAClickThatTheHostLeaves() {
        val view = show("a-1")

        // Of the server's entities, the allowed types' ones, each id once, by short name or else long name.
        assertTrue(waitFor { pills(view).size == 2 })
        // o1's short name is empty, so its long name is shown.
        assertEquals(listOf("Ann Lee", "Acme Works"), pills(view).map { it.text.toString() })
        assertEquals(View.VISIBLE, view.visibility)

        // A click that the host handles opens no sheet.
        pills(view)[1].let { (it.parent as View).performClick() }
        assertTrue(waitFor { events.isNotEmpty() })
        // One event, for position 1 and id o1.
        assertEquals(listOf("${XRayItemSubEvent.PILL_CLICK_EVENT.name} 1 o1"), events)
        val fragments = controller.get().supportFragmentManager
        assertNull(fragments.findFragmentByTag("XRayBottomSheetDialogFragment"))

        // One that it leaves opens the entity's sheet on the article's entities.
        handled = false
        pills(view)[1].let { (it.parent as View).performClick() }
        assertTrue(waitFor { fragments.findFragmentByTag("XRayBottomSheetDialogFragment") != null })
        val dialog = (fragments.findFragmentByTag("XRayBottomSheetDialogFragment") as XRayBottomSheetDialogFragment).dialog as XRayBottomSheetDialog
        assertEquals("o1", dialog.activeEntityId)
        // The embed URL carries all four server entities, the duplicate and the place included,
        // with commas encoded as %2C, followed by the article id and the site; the message
        // argument prints the whole URL if the check fails.
        assertTrue(dialog.embedUrl, dialog.embedUrl.contains("entityIds=p1%2Cp1%2Co1%2Cx1&entityTypes=person%2Cperson%2Corganization%2Cplace&articleId=a-1&site=news"))
        // Unlike the URL, the name map holds only the entities shown, one per id.
        assertEquals(mapOf("p1" to "Ann Lee", "o1" to "Acme Works"), dialog.entityIdToNameMap)
    }

    @Test
    fun hidesItselfForAnArticleThatTheServerHasNoEntitiesFor() {
        val view = show("a-2")

        // With no data for 'a-2', the module is expected to hide itself.
        assertTrue(waitFor { view.visibility == View.GONE })
        assertEquals(0, pills(view).size)
    }
}
