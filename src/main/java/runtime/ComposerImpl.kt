package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope

/**
 * Drives the composition's [Composer] for a screen written in Compose's compiled form: its
 * groups, its remembered values and whether it may skip.
 */
class ComposerImpl(composer: Composer) : ComposeComposer(composer), runtime.Composer {
    fun startRestartGroup(key: Int): ComposerImpl {
        composer.startRestartGroup(key)
        return this
    }

    /** Ends the restart group; the scope that it returns takes the block that composes it again. */
    fun endRestartGroup(): RestartScope? = composer.endRestartGroup()?.let { RestartScope(it) }

    fun startReplaceableGroup(key: Int) = composer.startReplaceableGroup(key)

    /** Ends the replaceable group that is open ([isNode] is false for these). */
    @Suppress("UNUSED_PARAMETER")
    fun endGroup(isNode: Boolean) = composer.endReplaceableGroup()

    fun changed(value: Any?): Boolean = composer.changed(value)

    fun isSkipping(): Boolean = composer.skipping

    fun skipToGroupEnd() = composer.skipToGroupEnd()

    fun rememberedValue(): Any? = composer.rememberedValue()

    fun updateRememberedValue(value: Any?) = composer.updateRememberedValue(value)
}

/** The scope of a restart group: its [block] composes the group again when its state changes. */
class RestartScope(private val scope: ScopeUpdateScope) {
    var block: ((ComposeComposer, Int) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) scope.updateScope { composer, changed -> value(ComposerImpl(composer), changed) }
        }
}
