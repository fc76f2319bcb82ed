package ai.zalvilix.wire.webview

import android.webkit.WebSettings
import androidx.webkit.WebSettingsCompat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Takes the dark mode setting that a device's WebView package would take: Robolectric has no WebView
 * package, and webkit's setAlgorithmicDarkeningAllowed throws without one although it reports the
 * feature on SDK 35. Named in robolectric.properties for every test, so that all tests share one
 * sandbox (a second one would start its own replacement servers and move the settings to them).
 */
@Implements(WebSettingsCompat::class)
class NoWebViewPackageSettings {
    companion object {
        @JvmStatic
        @Implementation
        fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) = Unit
    }
}
