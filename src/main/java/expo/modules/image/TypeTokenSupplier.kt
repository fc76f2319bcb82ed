/*
 * Maps an index from 0 to 29 to a fixed KType, covering strings, cache and load options, Either
 * and EitherOfThree unions, view wrappers and nullable settings such as priority, decode format
 * and content fit. The companion holds one instance per index, so each constant is a () -> KType
 * that builds its type only when invoked.
 */
package expo.modules.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import expo.modules.image.enums.ContentFit
import expo.modules.image.enums.Priority
import expo.modules.image.records.CachePolicy
import expo.modules.image.records.DecodeFormat
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.sharedobjects.SharedRef
import expo.modules.kotlin.types.Either
import expo.modules.kotlin.types.EitherOfThree
import java.net.URL
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal class TypeTokenSupplier(val index: Int) : () -> KType {
  /**
   * Equal types under different indices: 0, 6 and 8 give String; 5, 7 and 11 give Either<URL,
   * Image>; 19 and 23 give String?; 20, 24 and 25 give Boolean?.
   */
  override fun invoke(): KType = when (index) {
    0 -> typeOf<String>()
    1 -> typeOf<List<String>>()
    2 -> typeOf<CachePolicy>()
    3 -> typeOf<Map<String, String>?>()
    4 -> typeOf<Image>()
    5 -> typeOf<Either<URL, Image>>()
    6 -> typeOf<String>()
    7 -> typeOf<Either<URL, Image>>()
    8 -> typeOf<String>()
    9 -> typeOf<SourceMap>()
    10 -> typeOf<ImageLoadOptions?>()
    11 -> typeOf<Either<URL, Image>>()
    12 -> typeOf<Pair<Int, Int>>()
    // Six indices share ExpoImageViewWrapper, one per constant from VIEW_WRAPPER_TYPE to
    // VIEW_WRAPPER_TYPE_T.
    13, 14, 15, 16, 17, 18 -> typeOf<ExpoImageViewWrapper>()
    19 -> typeOf<String?>()
    20 -> typeOf<Boolean?>()
    21 -> typeOf<Priority?>()
    22 -> typeOf<CachePolicy?>()
    23 -> typeOf<String?>()
    24 -> typeOf<Boolean?>()
    25 -> typeOf<Boolean?>()
    26 -> typeOf<DecodeFormat?>()
    // Nullable union of a source list, a shared Drawable reference or a shared Bitmap reference.
    27 -> typeOf<EitherOfThree<List<SourceMap>, SharedRef<Drawable>, SharedRef<Bitmap>>?>()
    28 -> typeOf<ContentFit?>()
    else /* 29 */ -> typeOf<ContentFit?>()
  }

  companion object {
    val STRING_CLASS = TypeTokenSupplier(0)
    val STRING_LIST_TYPE = TypeTokenSupplier(1)
    val CACHE_POLICY_TYPE = TypeTokenSupplier(2)
    val STRING_MAP_TYPE = TypeTokenSupplier(3)
    val IMAGE_TYPE = TypeTokenSupplier(4)
    val URL_OR_IMAGE_TYPE = TypeTokenSupplier(5)
    val URI_STRING_TYPE = TypeTokenSupplier(6)
    val URL_OR_IMAGE_TYPE_ALT = TypeTokenSupplier(7)
    val HEADER_STRING_TYPE = TypeTokenSupplier(8)
    val SOURCE_MAP_TYPE = TypeTokenSupplier(9)
    val LOAD_OPTIONS_TYPE = TypeTokenSupplier(10)
    val URL_OR_IMAGE_TYPE_LATE = TypeTokenSupplier(11)
    val INT_PAIR_TYPE = TypeTokenSupplier(12)
    val VIEW_WRAPPER_TYPE = TypeTokenSupplier(13)
    val VIEW_WRAPPER_TYPE_P = TypeTokenSupplier(14)
    val VIEW_WRAPPER_TYPE_Q = TypeTokenSupplier(15)
    val VIEW_WRAPPER_TYPE_R = TypeTokenSupplier(16)
    val VIEW_WRAPPER_TYPE_S = TypeTokenSupplier(17)
    val VIEW_WRAPPER_TYPE_T = TypeTokenSupplier(18)
    val STRING_TYPE_U = TypeTokenSupplier(19)
    val BOOLEAN_TYPE_V = TypeTokenSupplier(20)
    val PRIORITY_TYPE = TypeTokenSupplier(21)
    val CACHE_POLICY_TYPE_X = TypeTokenSupplier(22)
    val STRING_TYPE_Y = TypeTokenSupplier(23)
    val BOOLEAN_TYPE_Z = TypeTokenSupplier(24)
    val BOOLEAN_TYPE_A = TypeTokenSupplier(25)
    val DECODE_FORMAT_TYPE = TypeTokenSupplier(26)
    val EITHER_OF_THREE_TYPE = TypeTokenSupplier(27)
    val CONTENT_FIT_TYPE = TypeTokenSupplier(28)
    /**
     * Index 29 reaches the else branch, so it yields ContentFit? like index 28; any index above 29
     * would too.
     */
    val CONTENT_FIT_TYPE_DEFAULT = TypeTokenSupplier(29)
  }
}
