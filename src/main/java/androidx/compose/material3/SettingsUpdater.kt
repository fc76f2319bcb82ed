/*
 * Applies one captured boolean to whatever value it is invoked with, with kind choosing the
 * target: a semantics receiver, one of three VideoCore switches, or a ConsentState transition. The
 * video branches do nothing once the core is released. Only the consent branch returns something
 * other than Unit.
 */
package androidx.compose.material3

import com.yahoo.rn.video.VideoCore
import com.yahoo.rn.video.VideoState
import com.yahoo.ynews.nativeconsent.ConsentEvent
import com.yahoo.ynews.nativeconsent.ConsentState
import com.yahoo.ynews.nativeconsent.ConsentUiSource

public class SettingsUpdater : (Any) -> Any {

    // Selects which setting this instance applies.
    public val kind: Int

    public val enabled: Boolean

    public constructor(enabled: Boolean, kind: Int) {
        this.kind = kind
        this.enabled = enabled
    }

    override fun invoke(value: Any): Any {
        when (kind) {
            0 -> androidx.compose.ui.semantics.a0.r(value as androidx.compose.ui.semantics.d0, enabled)
            1 -> {
                val core = value as VideoCore
                if (!core.isReleased) {
                    core.optionEnabled = enabled; core.applyOption()
                }
            }
            2 -> {
                val core = value as VideoCore
                if (!core.isReleased) {
                    core.captionsEnabled = enabled; core.player.setCaptionsEnabledOverride(enabled)
                }
            }
            3 -> {
                val core = value as VideoCore
                if (!core.isReleased) {
                    // Enabling clears pending work and stops the task. Disabling cancels pending
                    // work only while the task is active, and otherwise calls resume.
                    core.holdEnabled = enabled
                    if (enabled) {
                        core.pendingItem = null; core.cancelPending()
                        core.task.stop()
                        val state = VideoState.copyOf(core.state, null, false, true, 0.0, 0.0, false, false, false, false, 507)
                        // The copy is stored and onStateChange is called only when it differs from
                        // the current state, so repeating the same setting sends no duplicate
                        // notification.
                        if (state != core.state) {
                            core.state = state
                            core.onStateChange.invoke(state)
                        }
                    } else if (core.task.isActive()) {
                        core.cancelPending()
                        val state = VideoState.copyOf(core.state, null, false, false, 0.0, 0.0, false, false, false, false, 443)
                        if (state != core.state) {
                            core.state = state
                            core.onStateChange.invoke(state)
                        }
                    } else core.resume()
                }
            }
            else -> {
                val current = value as ConsentState
                // Adding the GUCE key replaces any earlier value for it with true.
                val newGucMap = current.uiSources + (ConsentUiSource.GUCE to true)
                val newState = ConsentState.copyOf(current, true, false, false, null, false, false, false, null, false, newGucMap, 1016)
                // One GUCE event is emitted unless consent was already completed and enabled is
                // false; for example, completed true with enabled false yields an empty list.
                val events = if (!current.completed || enabled) listOf(ConsentEvent(ConsentUiSource.GUCE))
                             else emptyList<ConsentEvent>()
                return newState to events
            }
        }
        return Unit
    }
}
