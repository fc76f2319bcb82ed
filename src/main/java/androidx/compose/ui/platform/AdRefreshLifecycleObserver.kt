package androidx.compose.ui.platform

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quatador.mobile.ads.sponsoredmoments.ui.DisplayAdAttachListener

/**
 * A shrunk lifecycle observer of the ads SDK. Kind 5 is the GAM display ad's observer that
 * `DisplayAdAttachListener` adds while the ad view is attached: the refresh timer stops when the
 * screen pauses (keeping the time left) and starts again on resume with that time left, or the
 * placement's full interval once none is left.
 */
class AdRefreshLifecycleObserver(private val owner: Any?, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            5 -> {
                val container = (owner as DisplayAdAttachListener).owner
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> container.stopAdRefreshTimer()
                    Lifecycle.Event.ON_RESUME -> {
                        val left = container.timeLeftMillis
                        container.startAdRefreshTimer(
                            if (left > 0L) left else container.adConfig.refreshInterval.getValidatedIntervalMillis()
                        )
                    }
                    else -> Unit
                }
            }
        }
    }
}
