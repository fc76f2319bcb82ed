/*
 * Holds one shared d built from ComposableContentC.menuContent with a fixed key.
 */
package expo.modules.ui;

import androidx.compose.runtime.internal.d;

public abstract class MenuComposableSingleton {
  public static final d content = new d(-45248658, ComposableContentC.menuContent, false);
}
