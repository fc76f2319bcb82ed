/*
 * Returns String::class for kind 0 and Boolean::class for any other kind. The two shared instances
 * below cover those two results.
 */
package expo.modules.navigationbar

import kotlin.reflect.KClass

class TypeClassGetter(@JvmField val kind: Int) : Function0<KClass<*>> {
  override fun invoke(): KClass<*> {
    return when (kind) {
      0 -> String::class
      else -> Boolean::class
    }
  }

  companion object {
    @JvmField
    val STRING_CLASS_GETTER: TypeClassGetter = TypeClassGetter(0)

    @JvmField
    val BOOLEAN_CLASS_GETTER: TypeClassGetter = TypeClassGetter(1)
  }
}
