package runtime

import androidx.compose.runtime.Composer

/** What the composer answers for a value that nothing remembered yet. */
object ComposerEmpty {
    @JvmField
    val EMPTY: Any = Composer.Empty
}
