/*
 * Registers a fake IModuleController for the header upsell module type and checks what
 * ArticleHeaderUpsellContainer builds from it. A second test checks that
 * ArticleEngagementBarUpsellContainer adds nothing when no controller claims its type. The fake's
 * createModule saves the tracking params and the event handler it receives, so the test can check
 * the params and then drive the handler. Requests sent through that handler are expected at the
 * host's forwardAction, which collects them in forwarded. The registration is kept in
 * ModuleRegistry.controllers, which outlives a single test, so it is removed after each one.
 */
package com.valsatec.article.ui.view.sections

import android.app.Application
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.valsatec.android.module.modulesdk.ModuleRegistry
import com.valsatec.android.module.modulesdk.config.ModuleConfig
import com.valsatec.android.module.modulesdk.config.ModuleViewConfig
import com.valsatec.android.module.modulesdk.interfaces.IModuleController
import com.valsatec.android.module.modulesdk.interfaces.ModuleEventHandler
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import com.valsatec.android.module.modulesdk.interfaces.ModuleView
import com.valsatec.android.module.modulesdk.tracking.TrackingParams
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The article's upsell sections show the module that the host registered for their type.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleUpsellContainerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set only inside createModule, so it stays null unless the container created a module.
     */
    private var params: TrackingParams? = null
    private var handler: ModuleEventHandler? = null
    private val forwarded = mutableListOf<ModuleRequest>()

    /**
     * isRegistered answers true only for the header upsell type.
     */
    private val controller = object : IModuleController {
        // Accepts any context and argument and does nothing.
        override val config = object : kotlin.jvm.functions.Function2<Context?, Any?, Unit> {
            override fun invoke(context: Context?, args: Any?) {}
        }
        override fun isRegistered(moduleType: String) = moduleType == HEADER_UPSELL
        override fun initialize(context: Context) {}
        override fun createModule(
            moduleType: String, context: Context, args: Any, config: ModuleViewConfig, request: ModuleRequest,
            eventHandler: ModuleEventHandler?, trackingParams: TrackingParams
        ): ModuleView {
            params = trackingParams
            handler = eventHandler
            // args is cast to ArticleContent, so the container must pass the bound article as the
            // module's args for the text to carry its uuid.
            return UpsellView(context).apply { text = "Upsell for ${(args as ArticleContent).uuid}" }
        }
    }

    private val host = object : ArticleActionListener {
        override fun onAction(action: ActionType, content: ArticleContent, context: Context) = false
        override fun forwardAction(request: ModuleRequest) { forwarded.add(request) }
    }

    @After
    fun unregister() {
        // Removing the entry keeps this registration from carrying over into later tests.
        ModuleRegistry.controllers.remove(HEADER_UPSELL)
    }

    @Test
    fun headerUpsellShowsTheRegisteredModuleAndForwardsItsActions() {
        IModuleController.ModuleRegistrar.registerModules(controller, context, mapOf(HEADER_UPSELL to ModuleConfig()))
        val config = ArticleViewConfig().apply { additionalTrackingParams["p_sec"] = "news" }
        val section = ArticleHeaderUpsellContainer(context)
        // The last argument, 2, is the section's position. The tracking params then carry mpos as
        // 3, one more than that.
        section.bindView(ArticleContent(uuid = "uuid-1"), config, WeakReference(host), null, 2)

        assertEquals(1, section.childCount)
        assertEquals("Upsell for uuid-1", (section.getChildAt(0) as TextView).text.toString())
        // The config's own p_sec is kept. The container adds mpos, pstaid taken from the article's
        // uuid, and pct as story.
        assertEquals(mapOf("p_sec" to "news", "mpos" to "3", "pstaid" to "uuid-1", "pct" to "story"), params)

        val request = object : ModuleRequest {
            override fun getTitle() = "Turn on alerts"
            override fun getContext() = context
            override fun getData(): Any = "alerts"
            override fun getExtras() = mapOf("k" to "v")
            override fun getSource() = "upsell"
        }
        // The handler passes the request on to the host with its title and data. Its extras do not
        // come through: the forwarded request returns null for getExtras, while the original
        // returns a map.
        handler!!.forwardAction(request)
        assertEquals("Turn on alerts", forwarded.single().getTitle())
        assertEquals("alerts", forwarded.single().getData())
        assertNull(forwarded.single().getExtras())
    }

    @Test
    fun withoutARegisteredModuleTheSectionStaysEmpty() {
        val section = ArticleEngagementBarUpsellContainer(context)
        // No controller claims this section's type, so binding creates no module.
        section.bindView(ArticleContent(uuid = "uuid-2"), ArticleViewConfig(), WeakReference(host), null, null)
        assertEquals(0, section.childCount)
    }

    // A module's view is itself the view that its host adds.
    private class UpsellView(context: Context) : TextView(context), ModuleView {
        override val view get() = this
    }

    private companion object {
        /**
         * The module type key under which the fake controller is registered and later removed.
         */
        const val HEADER_UPSELL = "MODULE_TYPE_ARTICLE_HEADER_UPSELL"
    }
}
