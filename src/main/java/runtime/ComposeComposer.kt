package runtime

import androidx.compose.runtime.Composer

/**
 * The composer that the screens written in Compose's compiled form take in their
 * `Content(composer, changed)`: it holds the composer of the composition that draws them, and
 * [ComposerImpl] drives it.
 */
abstract class ComposeComposer(@JvmField val composer: Composer)
