/*
 * Builds the ordinal-to-label table that a switch over TextOverflowType reads. CLIP, ELLIPSIS and
 * VISIBLE map to 1, 2 and 3.
 */
package expo.modules.ui;

public abstract class TextOverflowTypeMapping {
  public static final int[] $SwitchMap$expo$modules$ui$TextOverflowType;

  // Maps each enum ordinal to its switch case label.
  static {
    // The array is sized from values(), so any constant not listed below keeps 0. A caught
    // NoSuchFieldError leaves its entry unset instead of failing initialization.
    int[] ordinals = new int[TextOverflowType.values().length];
    try {
      ordinals[TextOverflowType.CLIP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[TextOverflowType.ELLIPSIS.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[TextOverflowType.VISIBLE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$expo$modules$ui$TextOverflowType = ordinals;
  }
}
