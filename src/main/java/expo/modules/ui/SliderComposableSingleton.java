/*
 * Holds one shared d built from ComposableContentC.sliderContent with a fixed key.
 */
package expo.modules.ui;

import androidx.compose.runtime.internal.d;

public abstract class SliderComposableSingleton {
  public static final d content = new d(1431986096, ComposableContentC.sliderContent, false);
}
