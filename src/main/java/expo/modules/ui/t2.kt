/*
 * Takes a property reference, passes its name and one or two resolved type objects to b.d, and
 * returns a value built from that name, with the integer a_6 choosing the argument shape. Every
 * branch resolves a type for ComposeFunctionHolder of expo.modules.kotlin.views.e and for each
 * argument class. Each type is first looked up in the shared map expo.modules.kotlin.types.e.a_6,
 * and on a miss a descriptor is built, with a reflective typeOf fallback. Both fields are vals
 * fixed at construction, so t2 keeps no state between calls and a can be called repeatedly.
 */
package expo.modules.ui

import expo.modules.kotlin.views.ComposeFunctionHolder
import java.util.Arrays
import kotlin.reflect.KProperty
import kotlin.reflect.typeOf

/**
 * a_6 values 0 to 5 select the dedicated branches of a, and any other value, negative or larger,
 * takes the else branch.
 */
class t2(
  @JvmField val b: expo.modules.kotlin.views.g,
  @JvmField val a_6: Int
) {
  // Registers the property's compose function and argument types on the view definition
  // and returns the delegate that resolves the property by name.
  fun a(property: KProperty<*>): Any {
    // Argument shapes per selector: 0 and 1 pass one Int, 2 one SnackbarShowOptions, 3 and 5 one
    // String, and 4 and else two Ints. For example, a_6 = 4 ends in b.d(name, composeType,
    // intType, intType) and returns an exoplayer2.video.c built from name.
    return when (a_6) {
      0 -> {
        // The name is read once for b.d, and the return line reads property.name again.
        val name = property.name
        // The shared map is keyed by the Kotlin class paired with false. The nullable cast turns a
        // missing key into null rather than an exception, while an entry of another type would
        // throw ClassCastException.
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          // On a miss the descriptor is built from the Java class with its single type argument
          // expo.modules.kotlin.views.e. runCatching plus getOrNull turn an exception or a null
          // result into null, so the typeOf path after the elvis is used instead.
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              r2.q
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          // The wrapper is built with a null second argument and held in the local variable for
          // this call only.
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // The argument type follows the same lookup-then-build pattern, keyed by Pair(Int::class,
        // false).
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Int::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          // If building the Int descriptor throws, the fallback describes the reified
          // typeOf<Int>() instead.
          val descriptor = runCatching {
            // Each build site passes its own r2 or w2 member as the second argument. Branches
            // differ only in these members, in the argument classes and in which value is
            // returned.
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.a_6),
              r2.r
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<Int>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // b.d runs before the return value is created, so its effects come first, and an exception
        // from it means no result is made.
        b.d(name, composeType, firstType)
        // Branches with one argument return this value, made from the property name and the
        // constant 2. It is the same for selectors 0, 1, 2, 3 and 5.
        com.google.gson.internal.e(property.name, 2)
      }
      // Same argument shape and result as branch 0; only the r2 members passed to the builder
      // differ, s and t instead of q and r.
      1 -> {
        val name = property.name
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              r2.s
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Int::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.a_6),
              r2.t
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<Int>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        b.d(name, composeType, firstType)
        com.google.gson.internal.e(property.name, 2)
      }
      2 -> {
        val name = property.name
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              r2.A
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // Branch 2 is the only one whose argument is a class from this package, looked up by
        // Pair(SnackbarShowOptions::class, false).
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(SnackbarShowOptions::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          val descriptor = runCatching {
            // The Java class is described with b7.a as the third argument, where the other builds
            // pass null or use a prebuilt q member.
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.a(SnackbarShowOptions::class.java, false, b7.a)
              ),
              r2.B
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<SnackbarShowOptions>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        b.d(name, composeType, firstType)
        com.google.gson.internal.e(property.name, 2)
      }
      // Branch 3 keeps the holder resolution identical to the others, passing r2.C, and changes
      // only the argument type to String.
      3 -> {
        val name = property.name
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              r2.C
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // The String type is keyed by String::class, but the build path uses the q.i member rather
        // than a class object.
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(String::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.i),
              r2.D
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<String>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        b.d(name, composeType, firstType)
        com.google.gson.internal.e(property.name, 2)
      }
      // Branch 4 registers two Int arguments and builds them with w2 members, unlike branches 0 to
      // 3, which use r2 and b7.
      4 -> {
        val name = property.name
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              r2.E
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Int::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.a_6),
              w2.b
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<Int>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // This lookup uses the very same key as the first Int lookup, so when the map holds an
        // entry both arguments receive the same object. On a miss, each is built separately with
        // w2.b and w2.c.
        var secondType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Int::class, false)] as expo.modules.kotlin.types.a?
        if (secondType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.a_6),
              w2.c
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<Int>())
          secondType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // The four-argument call to b.d appears only here and in the else branch.
        b.d(name, composeType, firstType, secondType)
        // Two-argument branches return this value built from the name alone, without the constant
        // used by the other branches.
        com.google.android.exoplayer2.video.c(property.name)
      }
      5 -> {
        val name = property.name
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              w2.d
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // Branch 5 has the same shape as branch 3, but its builds pass w2.d and w2.e.
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(String::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.i),
              w2.e
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<String>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        b.d(name, composeType, firstType)
        com.google.gson.internal.e(property.name, 2)
      }
      else -> {
        // Reached for every selector outside 0 to 5, for example -1 or 6. It mirrors branch 4 but
        // builds with w2.f, w2.g and w2.h.
        val name = property.name
        var composeType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(ComposeFunctionHolder::class, false)] as expo.modules.kotlin.types.a?
        if (composeType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(
                io.github.lukmccall.pika.q.b(
                  ComposeFunctionHolder::class.java,
                  false,
                  Arrays.asList(io.github.lukmccall.pika.q.a(expo.modules.kotlin.views.e::class.java, false, null))
                )
              ),
              w2.f
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<ComposeFunctionHolder<expo.modules.kotlin.views.e>>())
          composeType = expo.modules.kotlin.types.a(descriptor, null)
        }
        var firstType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Int::class, false)] as expo.modules.kotlin.types.a?
        if (firstType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.a_6),
              w2.g
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<Int>())
          firstType = expo.modules.kotlin.types.a(descriptor, null)
        }
        // As in branch 4, the second Int reuses the first key, so a cached entry serves both
        // arguments.
        var secondType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Int::class, false)] as expo.modules.kotlin.types.a?
        if (secondType == null) {
          val descriptor = runCatching {
            expo.modules.kotlin.types.descriptors.f(
              okhttp3.internal.platform.android.g.Q(io.github.lukmccall.pika.q.a_6),
              w2.h
            )
          }.getOrNull() ?: kotlin.reflect.full.CaptioningChangeListener.L(typeOf<Int>())
          secondType = expo.modules.kotlin.types.a(descriptor, null)
        }
        b.d(name, composeType, firstType, secondType)
        // The return matches branch 4, so selector 4 and any unknown selector produce the same
        // kind of result.
        com.google.android.exoplayer2.video.c(property.name)
      }
    }
  }
}
