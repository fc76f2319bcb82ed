package com.yahoo.ynews.nativeconsent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

// Full-screen WebView that loads the consent URL passed in the launching intent. Only trusted https
// URLs are loaded; anything else finishes the activity without loading.
class ConsentTrapActivity : AppCompatActivity() {

  companion object {
    /**
     * True while a trap is being shown. Set in [onCreate] before the page loads and cleared in
     * [onDestroy]; volatile so reads from other threads observe the write.
     */
    @Volatile
    var trapActive: Boolean = false
      /**
       * Only this class writes the flag; other code can read it but not set it.
       */
      private set

    // Exact / dot-anchored host match + https — a substring contains() would also allow unrelated hosts.
    internal fun isTrustedHttpsUri(uri: Uri): Boolean {
      // Scheme and host are lower-cased so a mixed-case URL is not rejected.
      val scheme = uri.scheme?.lowercase()
      if (scheme != "https") return false
      val host = uri.host?.lowercase() ?: return false
      // Example: "a.consent-portal.example" passes; "evilconsent-portal.example" fails because the
      // match needs the dot.
      return host == "consent-portal.example" || host.endsWith(".consent-portal.example")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A fresh entry supersedes anything pending: cancel both scheduled tasks before updating state.
    val store = ConsentStore.sharedInstance.value
    // The scheduled tasks are cancelled first so neither can fire against the state reset below.
    store.pendingEvent?.cancel()
    store.pendingEvent = null
    store.lastEvent?.cancel()
    store.lastEvent = null
    store.updateState(::applyTrapShownResult)

    // FLAG_SECURE keeps the consent screen out of screenshots and the recents thumbnail.
    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

    // A missing or blank URL finishes the activity before trapActive is set, so onDestroy only
    // clears a flag that was never raised.
    val url = intent.getStringExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL")
    if (url.isNullOrBlank()) {
      finish()
      return
    }

    // The trap loads only a trusted https URI; a non-compliant URI finishes without loading.
    val uri = Uri.parse(url)
    if (!isTrustedHttpsUri(uri)) {
      finish()
      return
    }

    // Set trapActive before the page loads.
    trapActive = true

    // The WebView is created only after the URL check, so a rejected URL never builds a view.
    val trap = WebView(this)
    trap.layoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    trap.settings.javaScriptEnabled = true
    trap.settings.domStorageEnabled = true
    trap.settings.useWideViewPort = true
    trap.settings.loadWithOverviewMode = true
    // File and content access are off, so the page can reach only network resources.
    trap.settings.allowFileAccess = false
    trap.settings.allowContentAccess = false

    trap.webViewClient = ConsentTrapClient(this, TrapOutcomeHandler(this))

    setContentView(trap)
    // The original string is loaded, not the parsed Uri; both came from the same value that passed
    // the check.
    trap.loadUrl(url)
  }

  override fun onDestroy() {
    // The flag is cleared on every destroy, including a configuration change, until the recreated
    // activity sets it again.
    trapActive = false
    val store = ConsentStore.sharedInstance.value

    // A configuration change destroys this activity without the user dismissing the consent UI. While
    // consent is showing, only re-arm a short timeout and leave the remaining state to the recreated
    // activity.
    if (isChangingConfigurations && store.uiState.guceShowing) {
      store.lastEvent?.cancel()
      store.lastEvent = null
      // 500 ms gives the recreated activity time to cancel this task in its own onCreate before
      // the timeout resolves.
      store.lastEvent = store.scheduler.postDelayed(500L) { ConsentTimeoutResetter(store, 0).invoke() }
      super.onDestroy()
      return
    }

    // Cancel both scheduled tasks before resetting any state.
    store.pendingEvent?.cancel()
    store.pendingEvent = null
    store.lastEvent?.cancel()
    store.lastEvent = null

    // Reset the trap-presented state so the next consent request can mount a fresh trap.
    store.updateState(ConsentUpdateAction(false, false))

    super.onDestroy()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    // A new intent for the running trap supersedes anything pending.
    val store = ConsentStore.sharedInstance.value
    store.pendingEvent?.cancel()
    store.pendingEvent = null
    store.lastEvent?.cancel()
    store.lastEvent = null
    // The running WebView stays in place, so the trap is still mounted.
    store.updateState(::applyTrapShownResult)
  }

}
