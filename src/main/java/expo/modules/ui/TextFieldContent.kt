/*
 * Supplies composable content for two text field views, choosing TextFieldView or
 * BasicTextFieldView by kind and casting props to match. The state objects pass through unchanged.
 * Each of the four event callbacks is wrapped by rememberCallback with its own number, 3 to 6 for
 * the first view and 7 to 10 for the second.
 */
package expo.modules.ui

import androidx.compose.runtime.Composer
import expo.modules.ui.textfield.BasicTextFieldProps
import expo.modules.ui.textfield.BasicTextFieldView
import expo.modules.ui.textfield.TextFieldProps
import expo.modules.ui.textfield.TextFieldView

internal class TextFieldContent(
  val onTextChange: com.facebook.imagepipeline.memory.r,
  val onSubmit: com.facebook.imagepipeline.memory.r,
  val onFocusChange: com.facebook.imagepipeline.memory.r,
  val onKeyEvent: com.facebook.imagepipeline.memory.r,
  val textStyleState: com.google.gson.internal.e,
  val colorsState: com.google.android.exoplayer2.video.c,
  val shapeState: com.google.gson.internal.e,
  val paddingState: com.google.gson.internal.e,
  val sizeState: com.google.gson.internal.e,
  val kind: Int,
) : kotlin.jvm.functions.Function4<expo.modules.kotlin.views.u, Any, Composer, Int, kotlin.Unit> {
  override fun invoke(scope: expo.modules.kotlin.views.u, props: Any, composer: Composer, changed: Int) {
    when (kind) {
      0 -> TextFieldView.content(
        scope,
        props as TextFieldProps,
        textStyleState,
        colorsState,
        shapeState,
        paddingState,
        sizeState,
        rememberCallback(composer, scope, onTextChange, 3, changed),
        rememberCallback(composer, scope, onSubmit, 4, changed),
        rememberCallback(composer, scope, onFocusChange, 5, changed),
        rememberCallback(composer, scope, onKeyEvent, 6, changed),
        composer,
        8 or (changed and 0xe) or (changed and 0x70),
      )
      else -> BasicTextFieldView.content(
        scope,
        props as BasicTextFieldProps,
        textStyleState,
        colorsState,
        shapeState,
        paddingState,
        sizeState,
        rememberCallback(composer, scope, onTextChange, 7, changed),
        rememberCallback(composer, scope, onSubmit, 8, changed),
        rememberCallback(composer, scope, onFocusChange, 9, changed),
        rememberCallback(composer, scope, onKeyEvent, 10, changed),
        composer,
        8 or (changed and 0xe) or (changed and 0x70),
      )
    }
  }

  // Caches the callback wrapper in the composition, recreating it only when the scope or the callback changes.
  @Suppress("UNCHECKED_CAST")
  private fun rememberCallback(
    composer: Composer,
    scope: expo.modules.kotlin.views.u,
    callback: com.facebook.imagepipeline.memory.r,
    callbackKind: Int,
    changed: Int,
  ): kotlin.jvm.functions.Function1<Any?, kotlin.Unit> {
    // The replace group brackets one remembered slot, and the four calls in invoke run in a fixed
    // order, so each finds its own earlier wrapper under the same key.
    composer.startReplaceGroup(-1633490746)
    // composer.changed(scope) is consulted only when (changed and 0xe) xor 6 exceeds 4. For
    // example, bits 2 give 2 xor 6 = 4, so the composer is skipped and the result is (2 and 6) ==
    // 4, which is false.
    val scopeChanged = ((changed and 0xe) xor 6) > 4 && composer.changed(scope) || (changed and 6) == 4
    // `or` does not short-circuit, so composer.changed(callback) runs on every call even when the
    // scope already changed.
    val invalid = scopeChanged or composer.changed(callback)
    var value = composer.rememberedValue()
    // On first composition rememberedValue returns Composer.Empty, so a wrapper is built and
    // stored.
    if (invalid || value === Composer.Empty) {
      value = ContentLambda(scope, callback, callbackKind)
      composer.updateRememberedValue(value)
    }
    composer.endReplaceGroup()
    return value as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>
  }
}
