package ai.zalvilix.wire.profile.yahooonboarding

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The Yahoo sign-in, opened because of [source], which its prompt logs. */
data class YahooLoginRoute(val source: String) {
    fun screen(): Fragment = YahooOnboardingFragment().apply { arguments = bundleOf("shown_log_source" to source) }
}
