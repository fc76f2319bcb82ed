package listeners

import com.yahoo.doubleplay.feedconfig.model.FooterState

/** Hears a Discover section's footer ask for its section to be expanded or collapsed. */
interface FooterStateListener {
    fun onFooterStateChanged(sectionName: String, state: FooterState)
}
