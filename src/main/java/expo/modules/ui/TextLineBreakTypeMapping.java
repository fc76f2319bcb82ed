/*
 * Builds the ordinal-to-label table that a switch over TextLineBreakType reads. SIMPLE, HEADING
 * and PARAGRAPH map to 1, 2 and 3.
 */
package expo.modules.ui;

public abstract class TextLineBreakTypeMapping {
  public static final int[] $SwitchMap$expo$modules$ui$TextLineBreakType;

  // Maps each enum ordinal to its switch case label.
  static {
    // The array is sized from values(), so any constant not listed below keeps 0. Each caught
    // NoSuchFieldError leaves that entry unset instead of failing class initialization.
    int[] ordinals = new int[TextLineBreakType.values().length];
    try {
      ordinals[TextLineBreakType.SIMPLE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[TextLineBreakType.HEADING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[TextLineBreakType.PARAGRAPH.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$expo$modules$ui$TextLineBreakType = ordinals;
  }
}
