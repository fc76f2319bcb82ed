/*
 * Exposes a native module named TaboolaAds to JavaScript, with a function that passes string
 * properties to the Taboola SDK, a lookup of the google_app_id string resource, and the
 * TaboolaAdView component. Props are copied onto the view one by one, and then one update hook
 * asks the view to fetch. OnCreate and OnDestroy both give this module to TaboolaTrimCallbacks,
 * with 0 and 1 respectively, and the internal context and typeConverters fields are open to it.
 */
package com.yahoo.ynews.taboolaads

import android.content.Context

import com.cyratra.android.Taboola

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class TaboolaAdsModule : Module() {
  /**
   * Nothing in this definition assigns it, and getFirebaseAppId returns null while it is null.
   */
  @JvmField internal var context: Context? = null
  /**
   * One ComponentMemoryCallbacks per module instance, created with the module and kept for as long
   * as the module exists.
   */
  @JvmField internal val typeConverters = ComponentMemoryCallbacks()

  override fun definition() = ModuleDefinition {
    Name("TaboolaAds")

    OnCreate {
      // The application context is kept rather than the React context, so registering callbacks
      // does not tie them to one activity.
      // If no React context exists yet, nothing is registered and OnDestroy's unregister is also
      // skipped.
      TaboolaTrimCallbacks(this@TaboolaAdsModule, 0).invoke()
    }

    OnDestroy {
      TaboolaTrimCallbacks(this@TaboolaAdsModule, 1).invoke()
    }

    Function("setGlobalExtraProperties") { props: Map<String, String> ->
      Taboola.setGlobalExtraProperties(HashMap(props))
    }

    Function("getFirebaseAppId") {
      val appContext = context ?: return@Function null
      // The lookup is by name at runtime, and getIdentifier returns 0 when the app package has no
      // string with that name.
      val resId = appContext.resources.getIdentifier("google_app_id", "string", appContext.packageName)
      // A resId of 0 yields null for JavaScript instead of letting getString throw for a missing
      // resource.
      val appId: Any? = if (resId == 0) null else appContext.getString(resId)
      appId
    }

    View(TaboolaAdView::class) {
      // Only these three event names can be sent from TaboolaAdView to JavaScript.
      Events("onAdHeight", "onAdFailed", "onAdRenderProcessGone")

      Prop("feedKey") { view: TaboolaAdView, value: String ->
        view.feedKey = value
      }

      Prop("placement") { view: TaboolaAdView, value: String ->
        view.placement = value
      }

      Prop("mode") { view: TaboolaAdView, value: String ->
        view.mode = value
      }

      Prop("pageType") { view: TaboolaAdView, value: String ->
        view.pageType = value
      }

      Prop("darkMode") { view: TaboolaAdView, value: Boolean ->
        view.darkMode = value
      }

      // Nullable props let JavaScript send null, which clears the value on the view.
      Prop("userId") { view: TaboolaAdView, value: String? ->
        view.userId = value
      }

      Prop("pblob") { view: TaboolaAdView, value: String? ->
        view.pblob = value
      }

      // Runs after a batch of prop setters has been applied, so fetchIfReady sees every value in
      // that batch, not one prop at a time.
      OnViewDidUpdateProps {
        it.fetchIfReady()
      }
    }
  }
}
