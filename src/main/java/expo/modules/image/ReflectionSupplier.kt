/*
 * Packs four different deferred computations into one () -> Any? class: kind picks the branch and
 * decides how first, second and third are cast, so a mismatched argument set fails with
 * ClassCastException only when invoked. Kinds 0, 1 and 2 are matched exactly, and every other kind
 * runs the stream branch.
 */
package expo.modules.image

import java.io.ByteArrayInputStream
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.impl.f
import kotlin.reflect.jvm.internal.impl.descriptors.impl.g
import kotlin.reflect.jvm.internal.impl.storage.n
import kotlin.reflect.jvm.internal.impl.descriptors.o0
import kotlin.reflect.jvm.internal.y1

internal class ReflectionSupplier(
  val first: Any?,
  val kind: Int,
  val second: Any?,
  val third: Any?,
) : () -> Any? {
  /**
   * Stores storage as first and element as second with kind 2; the kind 2 branch casts them back
   * and calls f with owner first.
   */
  constructor(owner: g, storage: n, element: o0) : this(storage, 2, element, owner)

  override fun invoke(): Any? = when (kind) {
    0 -> {
      // The result may be null; then nothing is released and null is returned.
      val current = (first as p).g()
      if (current != null) {
        val previous = second as w
        val view = third as ExpoImageViewWrapper
        // Only release the current target when it differs from the previous one
        if (current != previous) current.e(view.requestManager)
      }
      current
    }

    1 -> {
      val kotlinType = first as kotlin.reflect.jvm.internal.impl.types.z
      val owner = second as kotlin.reflect.jvm.internal.v
      val kClass = third as kotlin.reflect.jvm.internal.y
      val classifier = kotlinType.j().b()
      if (classifier !is kotlin.reflect.jvm.internal.impl.descriptors.e) {
        throw KotlinReflectionInternalError("Supertype not a class: $classifier")
      }
      val superClass = y1.k(classifier)
        ?: throw KotlinReflectionInternalError("Unsupported superclass of $owner: $classifier")
      val jClass = kClass.b
      // Java lists a class's superclass apart from its interfaces; getInterfaces and
      // getGenericInterfaces share declaration order, so the found index selects the matching
      // generic type.
      if (jClass.getSuperclass() == superClass) {
        jClass.getGenericSuperclass()!!
      } else {
        val index = jClass.getInterfaces().indexOf(superClass)
        if (index < 0) throw KotlinReflectionInternalError("No superclass of $owner in Java reflection for $classifier")
        jClass.getGenericInterfaces()[index]!!
      }
    }

    2 -> f(third as g, first as n, second as o0)

    else /* 3 */ -> {
      val parser = first as kotlin.reflect.jvm.internal.impl.protobuf.a0
      val stream = second as ByteArrayInputStream
      val registry = ((third as kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.n).b.a
        as kotlin.reflect.jvm.internal.impl.serialization.deserialization.l).p
      (parser as kotlin.reflect.jvm.internal.impl.protobuf.b).c(stream, registry)
    }
  }
}
