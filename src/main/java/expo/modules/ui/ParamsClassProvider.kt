/*
 * Supplies class references on demand through Function0, choosing the reference by the index fixed
 * at construction. The companion holds one ready instance for each index from 0 to 14, so callers
 * can pass these wherever a zero-argument function is expected and reuse them instead of creating
 * new ones.
 */
package expo.modules.ui

import androidx.compose.material3.lh
import androidx.compose.material3.oj

/**
 * Zero-argument provider whose result is selected by [index]; indices 0 to 14
 * yield the KClass of a params type.
 */
class ParamsClassProvider(@JvmField val index: Int) : Function0<Any?> {
  /**
   * The result is chosen on every call rather than cached. Indices 4 and 5 both give
   * ClickableParams, and any index outside 0 to 17, negative ones included, falls to the else
   * branch.
   */
  override fun invoke(): Any? = when (index) {
    0 -> SemanticsParams::class
    1 -> SizeParams::class
    2 -> ClipParams::class
    3 -> OnVisibilityChangedParams::class
    4 -> ClickableParams::class
    5 -> ClickableParams::class
    6 -> SelectableParams::class
    7 -> ToggleableParams::class
    8 -> MenuAnchorParams::class
    9 -> FillMaxSizeParams::class
    10 -> FillMaxWidthParams::class
    11 -> FillMaxHeightParams::class
    12 -> WidthParams::class
    13 -> HeightParams::class
    14 -> DefaultMinSizeParams::class
    15 -> lh.a
    16 -> oj.b_4
    17 -> oj.c
    else -> expo.modules.ui.colors.a.a
  }

  companion object {
    /**
     * The named instances cover only 0 to 14. Indices 15 to 17 and all others are reached only by
     * constructing ParamsClassProvider directly.
     */
    @JvmField val semanticsParams: ParamsClassProvider = ParamsClassProvider(0)
    @JvmField val sizeParams: ParamsClassProvider = ParamsClassProvider(1)
    @JvmField val clipParams: ParamsClassProvider = ParamsClassProvider(2)
    @JvmField val onVisibilityChangedParams: ParamsClassProvider = ParamsClassProvider(3)
    @JvmField val clickableParams: ParamsClassProvider = ParamsClassProvider(4)
    @JvmField val clickableParamsSecond: ParamsClassProvider = ParamsClassProvider(5)
    @JvmField val selectableParams: ParamsClassProvider = ParamsClassProvider(6)
    @JvmField val toggleableParams: ParamsClassProvider = ParamsClassProvider(7)
    @JvmField val menuAnchorParams: ParamsClassProvider = ParamsClassProvider(8)
    @JvmField val fillMaxSizeParams: ParamsClassProvider = ParamsClassProvider(9)
    @JvmField val fillMaxWidthParams: ParamsClassProvider = ParamsClassProvider(10)
    @JvmField val fillMaxHeightParams: ParamsClassProvider = ParamsClassProvider(11)
    @JvmField val widthParams: ParamsClassProvider = ParamsClassProvider(12)
    @JvmField val heightParams: ParamsClassProvider = ParamsClassProvider(13)
    @JvmField val defaultMinSizeParams: ParamsClassProvider = ParamsClassProvider(14)
  }
}
