package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.ComposableLambda
import kotlinx.coroutines.CoroutineScope

/** Side effects of the screens in Compose's compiled form. */
object EffectHandler {
    private val effect: @Composable (Any?, suspend CoroutineScope.() -> Unit) -> Unit = { key, block -> LaunchedEffect(key, block) }

    /** Runs [block] in the composition of [composer] while it stays there, again when [key] changes. */
    @JvmStatic
    fun launchedEffect(key: Any?, block: suspend CoroutineScope.() -> Unit, composer: ComposeComposer) {
        (effect as ComposableLambda).invoke(key, block, composer.composer, 0)
    }
}
