/*
 * Maps a fixed integer, chosen at construction, to a Kotlin KType that typeOf computes each time
 * the object is invoked as a function. The companion holds thirty prebuilt instances for indices 0
 * to 29, and invoke picks the type with a when on index. Several indices yield equal types, so
 * some constants differ only by their index.
 */
package expo.modules.ui

import expo.modules.kotlin.jni.worklets.Worklet
import expo.modules.kotlin.views.ComposeFunctionHolder
import expo.modules.ui.convertibles.GraphicsLayerParams
import expo.modules.ui.state.WorkletCallback
import kotlin.reflect.typeOf

// Supplies the KType selected by index on each invocation.
class ClassProvider(val index: Int) : () -> Any? {

  /**
   * Each constant's index must match its branch in invoke. Renumbering one without the other
   * returns a different type: for example, giving stringType the index 7 would make it yield
   * Boolean.
   */
  companion object {
        @JvmField val intTypeZero = ClassProvider(0)

        @JvmField val intTypeOne = ClassProvider(1)

        @JvmField val composeFunctionHolderTypeA = ClassProvider(2)

        @JvmField val stringType = ClassProvider(3)

        @JvmField val composeFunctionHolderTypeB = ClassProvider(4)

        @JvmField val intTypeFive = ClassProvider(5)

        @JvmField val intTypeSix = ClassProvider(6)

        @JvmField val booleanType = ClassProvider(7)

        @JvmField val workletType = ClassProvider(8)

        @JvmField val workletCallbackType = ClassProvider(9)

        @JvmField val workletTypeTen = ClassProvider(10)

        @JvmField val paddingAllParamsType = ClassProvider(11)

        @JvmField val wrapContentWidthParamsType = ClassProvider(12)

        @JvmField val wrapContentHeightParamsType = ClassProvider(13)

        @JvmField val offsetParamsType = ClassProvider(14)

        @JvmField val backgroundParamsType = ClassProvider(15)

        @JvmField val borderParamsType = ClassProvider(16)

        @JvmField val shadowParamsType = ClassProvider(17)

        @JvmField val shadowGeometryParamsTypeA = ClassProvider(18)

        @JvmField val shadowGeometryParamsTypeB = ClassProvider(19)

        @JvmField val alphaParamsType = ClassProvider(20)

        @JvmField val paddingParamsType = ClassProvider(21)

        @JvmField val blurParamsType = ClassProvider(22)

        @JvmField val rotateParamsType = ClassProvider(23)

        @JvmField val graphicsLayerParamsType = ClassProvider(24)

        @JvmField val zIndexParamsType = ClassProvider(25)

        @JvmField val animateContentSizeParamsType = ClassProvider(26)

        @JvmField val weightParamsType = ClassProvider(27)

        @JvmField val alignParamsType = ClassProvider(28)

        /**
         * Index 29 has no branch of its own in invoke and reaches the final else. That else also
         * catches any unlisted index, such as 30 or -1, and returns TestIDParams for it instead of
         * failing.
         */
        @JvmField val testIdParamsType = ClassProvider(29)

    }

  /**
   * Indices 0, 1, 5 and 6 all give Int. Indices 2 and 4 give the same ComposeFunctionHolder type,
   * 8 and 10 give Worklet, and 18 and 19 give ShadowGeometryParams.
   */
  override fun invoke(): Any? = when (index) {
      0 -> typeOf<Int>()
      1 -> typeOf<Int>()
      2 -> typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>()
      3 -> typeOf<String>()
      4 -> typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>()
      5 -> typeOf<Int>()
      6 -> typeOf<Int>()
      7 -> typeOf<Boolean>()
      8 -> typeOf<Worklet>()
      9 -> typeOf<WorkletCallback>()
      10 -> typeOf<Worklet>()
      11 -> typeOf<PaddingAllParams>()
      12 -> typeOf<WrapContentWidthParams>()
      13 -> typeOf<WrapContentHeightParams>()
      14 -> typeOf<OffsetParams>()
      15 -> typeOf<BackgroundParams>()
      16 -> typeOf<BorderParams>()
      17 -> typeOf<ShadowParams>()
      18 -> typeOf<ShadowGeometryParams>()
      19 -> typeOf<ShadowGeometryParams>()
      20 -> typeOf<AlphaParams>()
      21 -> typeOf<PaddingParams>()
      22 -> typeOf<BlurParams>()
      23 -> typeOf<RotateParams>()
      24 -> typeOf<GraphicsLayerParams>()
      25 -> typeOf<ZIndexParams>()
      26 -> typeOf<AnimateContentSizeParams>()
      27 -> typeOf<WeightParams>()
      28 -> typeOf<AlignParams>()
      else -> typeOf<TestIDParams>()
    }

}
