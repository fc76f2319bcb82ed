/*
 * Tests the NativeInAppMessaging Expo module. FiamDisplayComponent is installed as Firebase's
 * message display and keeps the campaign it was last given. The registry replays that campaign to
 * JavaScript when JavaScript registers. The notify functions pass impressions, clicks, dismissals
 * and render errors to the callbacks of the campaign being shown. The component is a process-wide
 * instance, so @Before clears its message, callbacks, campaign id and event listener before each
 * test.
 */
package com.yahoo.ynews.nativeinappmessaging

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.Button
import com.google.firebase.inappmessaging.model.CampaignMetadata
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageData
import com.google.firebase.inappmessaging.model.Text
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NativeInAppMessagingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single()
            as ModuleRegistry
    /**
     * The same instance that Firebase gets as its display component and that the module reads.
     */
    private val component = FiamDisplayComponent.instance
    private val reported = ArrayList<String>()
    /**
     * Records each callback as a string in call order, so the assertions can check both which
     * calls reached the campaign and their order.
     */
    private val callbacks = object : FirebaseInAppMessagingDisplayCallbacks {
        override fun impressionDetected() { reported.add("impression") }
        override fun messageDismissed(dismissType: InAppMessagingDismissType) { reported.add("dismissed $dismissType") }
        override fun messageClicked(action: Action) { reported.add("clicked ${action.actionUrl}") }
        override fun displayErrorEncountered(reason: InAppMessagingErrorReason) { reported.add("error $reason") }
    }
    /**
     * Worked example for the mapping: the empty body Text comes back as a null body, and the
     * missing secondary action gives a null secondaryButtonLabel.
     */
    private val card = CardMessage(
        CampaignMetadata("c1", "Spring"), Text("Hello"), Text(""), ImageData("https://img/1.png"),
        Action("news://open", Button(Text("Open"))), null,
    )

    @Before
    fun clearDisplay() {
        component.currentMessage = null
        component.callbacks = null
        component.campaignId = null
        component.eventListener = null
    }

    @Test
    fun startInstallsTheDisplayAndRegisterDisplayReplaysTheShownCampaign() {
        // Runs every package's application lifecycle onCreate, as app start-up would; this
        // installs the component as Firebase's display.
        ExpoModulesPackageList.getPackageList().flatMap { it.createApplicationLifecycleListeners(app) }
            .forEach { it.onCreate(app) }
        val display = FirebaseInAppMessaging.getInstance().messageDisplayComponent
        assertSame(component, display)
        // Shown before JavaScript registers, so the event below can only come from registerDisplay
        // replaying it.
        display!!.displayMessage(card, callbacks)

        val events = ArrayList<Pair<String, Map<String, Any?>?>>()
        // The listener takes events from every module, so the list must end up holding exactly the
        // one replay.
        registry.eventListener = ModuleRegistry.EventListener { _, name, body -> events.add(name to body) }
        registry.startObserving("NativeInAppMessaging", "onFiamCampaign")
        assertTrue(registry.callAsyncFunction("NativeInAppMessaging", "registerDisplay").wasSettled)

        val expected = mapOf(
            "campaignId" to "c1", "campaignName" to "Spring", "type" to "card", "title" to "Hello", "body" to null,
            "imageUrl" to "https://img/1.png", "buttonLabel" to "Open", "actionUrl" to "news://open",
            "secondaryButtonLabel" to null,
        )
        assertEquals(listOf("onFiamCampaign" to expected), events)

        registry.stopObserving("NativeInAppMessaging", "onFiamCampaign")
        component.displayMessage(card, callbacks)
        // With no observer, a new display sends no event.
        assertEquals(1, events.size)
    }

    @Test
    fun clicksAndDismissalsReachOnlyTheShownCampaignOnce() {
        component.displayMessage(card, callbacks)
        // An id that does not match the shown campaign c1 reaches no callback, so the list holds a
        // single impression.
        registry.callAsyncFunction("NativeInAppMessaging", "notifyImpression", "other")
        registry.callAsyncFunction("NativeInAppMessaging", "notifyImpression", "c1")
        registry.callAsyncFunction("NativeInAppMessaging", "notifyClicked", "c1")
        // The repeated click adds nothing: the expected list holds one click.
        registry.callAsyncFunction("NativeInAppMessaging", "notifyClicked", "c1")
        component.displayMessage(card, callbacks)
        registry.callAsyncFunction("NativeInAppMessaging", "notifyDismissed", "c1")
        component.displayMessage(card, callbacks)
        // The compact reason ends up as UNSPECIFIED_RENDER_ERROR.
        registry.callAsyncFunction("NativeInAppMessaging", "notifyRenderError", "compact", "c1")
        // This dismissal comes after the render error and adds nothing, as the expected list ends
        // with the error.
        registry.callAsyncFunction("NativeInAppMessaging", "notifyDismissed", "c1")
        assertEquals(
            listOf("impression", "clicked news://open", "dismissed CLICK", "error UNSPECIFIED_RENDER_ERROR"),
            reported,
        )
    }

    @Test
    fun installationIdNeedsFirebase() {
        // Firebase starts with the program (FirebaseStartTest); this application starts no provider.
        assertNotNull(registry.callAsyncFunction("NativeInAppMessaging", "getInstallationId").error)
    }
}
