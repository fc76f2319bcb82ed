/*
 * Supplies fixed KType values by index, with one shared instance per index in the companion, each
 * usable wherever a () -> KType is expected.
 */
package expo.modules.image

import expo.modules.image.records.ContentPosition
import expo.modules.image.records.ImageTransition
import expo.modules.image.records.SourceMap
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal class RecordTypeSupplier(val index: Int) : () -> KType {
  /**
   * Indices 1 and 3 both give Int?, and any index outside 0..4 falls to Boolean?.
   */
  override fun invoke(): KType = when (index) {
    0 -> typeOf<ContentPosition?>()
    1 -> typeOf<Int?>()
    2 -> typeOf<ImageTransition?>()
    3 -> typeOf<Int?>()
    4 -> typeOf<List<SourceMap>?>()
    else /* 5 */ -> typeOf<Boolean?>()
  }

  companion object {
    val CONTENT_POSITION_TYPE = RecordTypeSupplier(0)
    val INTEGER_TYPE = RecordTypeSupplier(1)
    val IMAGE_TRANSITION_TYPE = RecordTypeSupplier(2)
    val INTEGER_TYPE_E = RecordTypeSupplier(3)
    val SOURCE_MAP_LIST_TYPE = RecordTypeSupplier(4)
    val BOOLEAN_TYPE_G = RecordTypeSupplier(5)
  }
}
