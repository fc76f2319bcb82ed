package expo.modules.ui

import androidx.compose.runtime.Composer

// Empty search bar content; only skips the group when nothing changed.
object DockedSearchBarContent : Function3<androidx.compose.foundation.layout.d0, Composer?, Int, Unit> {
  /**
   * Draws nothing.
   */
  override fun invoke(
    scope: androidx.compose.foundation.layout.d0,
    composer: Composer?,
    changed: Int,
  ) {
    // Skipping is possible only when bit 4 is set and bit 0 is clear; for example, 0x10 matches
    // but 0x11 does not.
    if ((changed and 0x11) == 16) {
      val impl = composer as androidx.compose.runtime.f0
      if (impl.A()) {
        impl.R()
      }
    }
  }
}
