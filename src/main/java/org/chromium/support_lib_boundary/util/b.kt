/*
 * Gathers unrelated stateless helpers in the companion of the abstract class b, whose only
 * abstract member is verifyCertificateChain. createPropertyCaller picks a caller for a Kotlin
 * property accessor from its JVM signature and hands field-backed cases to createFieldCaller,
 * which uses getBoundReceiver and isNullableType. selectEncodationMode scores the six Data Matrix
 * encodation modes over the coming characters, using computeMinimumCeil and the character-class
 * tests, with the private mode constants as array indexes. putMappedValue, removeMappedValue and
 * removeValueEverywhere store either a plain value or a v0 under each key of a u0. The remaining
 * helpers read Android themes, Bundles, contexts, edge effects, measure specs, semantics trees,
 * header strings, profiling maps and consent events, and since the companion holds only constants,
 * no call needs set-up or a particular order.
 */
package org.chromium.support_lib_boundary.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.EdgeEffect

import androidx.collection.u0
import androidx.collection.v0
import androidx.compose.foundation.contextmenu.l
import androidx.compose.ui.layout.a0
import androidx.compose.ui.scrollcapture.f
import androidx.compose.ui.semantics.m
import androidx.compose.ui.semantics.n
import androidx.compose.ui.semantics.v
import androidx.compose.ui.semantics.y
import androidx.core.widget.c

import com.doublesymmetry.trackplayer.service.MusicService
import com.google.android.exoplayer2.ParserException
import com.swmansion.rnscreens.Screen
import com.swmansion.rnscreens.g0
import com.swmansion.rnscreens.o
import com.yahoo.uda.yi13n.impl.StructuredHeaderParser
import com.yahoo.ynews.nativeconsent.ConsentEvent
import com.yahoo.ynews.nativeconsent.DidomiReadyState
import com.yahoo.ynews.nativeconsent.DidomiStatusState
import com.yahoo.ynews.nativeconsent.HideEvent
import com.yahoo.ynews.nativeconsent.LaunchStalledEvent
import com.yahoo.ynews.nativeconsent.ShowEvent

import expo.modules.structuredheaders.ParseException

import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.math.ceil
import kotlin.math.min
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.calls.e
import kotlin.reflect.jvm.internal.calls.u
import kotlin.reflect.jvm.internal.d1
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.JvmPropertySignature
import kotlin.reflect.jvm.internal.impl.resolve.d
import kotlin.reflect.jvm.internal.impl.types.y0
import kotlin.reflect.jvm.internal.w1
import kotlin.reflect.jvm.internal.y1

import org.json.JSONException
import org.json.JSONObject

abstract class b {
  /**
   * Subclasses receive the host name and the chain as an untyped list and return a list; the
   * annotation makes SSLPeerUnverifiedException visible as checked to Java callers. Nothing in the
   * companion calls it.
   */
  @Throws(SSLPeerUnverifiedException::class)
  abstract fun verifyCertificateChain(
    host: String,
    unverifiedChain: List<*>,
  ): List<*>

  companion object {
    // Mode numbers 0 to 5 also index the six-slot cost arrays in selectEncodationMode and
    // computeMinimumCeil, so the order of these values and of those arrays must stay the same.
    private const val ASCII_ENCODATION = 0
    private const val C40_ENCODATION = 1
    private const val TEXT_ENCODATION = 2
    private const val X12_ENCODATION = 3
    private const val EDIFACT_ENCODATION = 4
    private const val BASE256_ENCODATION = 5

    // A null argument yields null without calling M().
    @JvmStatic
    fun getNameOrNull(d: kotlin.reflect.d?): String? = d?.M()

    @JvmStatic
    fun createViewEvent(view: expo.modules.kotlin.views.r): expo.modules.kotlin.viewevent.c =
      expo.modules.kotlin.viewevent.c(view)

    // Does nothing when condition holds; otherwise throws a malformed-container ParserException
    // with the message and no cause, so callers pass the condition that must be true.
    @JvmStatic
    @Throws(ParserException::class)
    fun checkContainerValid(message: String, condition: Boolean) {
      if (!condition) {
        throw ParserException.createForMalformedContainer(message, null)
      }
    }

    // Reads r_2 as a map and its "profiling" entry as a nested map; a non-map value in either
    // place throws ClassCastException. Only a stored Boolean true counts, so a missing entry,
    // false or the string "true" gives false.
    @JvmStatic
    fun isProfilerRunning(context: com.datadog.android.api.context.b): Boolean {
      val profilingContext = (context.r_2 as Map<*, *>)["profiling"] as Map<*, *>?
      if (profilingContext != null) {
        return profilingContext["profiler_is_running"] == true
      }
      return false
    }

    // Returns the stored reason only when both entries are strings and the stored session id
    // equals sessionId. Example: reason "quota" with session "s1" gives "quota" for sessionId
    // "s1", and null for "s2" or for a null sessionId.
    @JvmStatic
    fun getProfilingQuotaReason(context: com.datadog.android.api.context.b, sessionId: String?): String? {
      val profilingContext = (context.r_2 as Map<*, *>)["profiling"] as Map<*, *>?
      if (profilingContext != null) {
        val quotaDropReason = profilingContext["profiling_quota_reason"] as? String
        if (quotaDropReason != null) {
          val quotaDropSessionId = profilingContext["profiling_quota_session_id"] as? String
          if (quotaDropSessionId != null && quotaDropSessionId == sessionId) {
            return quotaDropReason
          }
        }
      }

      return null
    }

    // Passes property.j_2 and property.i() from accessor.o() to CurrentUserSession.j;
    // createPropertyCaller and createFieldCaller call this whenever accessor.l() leads them to a
    // caller that carries a receiver.
    @JvmStatic
    fun getBoundReceiver(accessor: d1): Any? {
      val property = accessor.o()
      return com.bumptech.glide.CurrentUserSession.j(property.j_2, property.i())
    }

    // Builds the caller for a getter (isGetter true) or a setter by matching on the object that
    // w1.b returns for the property; each branch reads different fields of that object and ends in
    // one of the calls constructors or in createFieldCaller. The m, k and l branches pass their
    // result through CurrentUserSession.n at the end.
    @JvmStatic
    fun createPropertyCaller(accessor: d1, isGetter: Boolean): e<*> {
      // When c0.a_6 matches accessor.o().i, the fixed calls.y.a is returned before any signature
      // lookup and without the final wrapping.
      if (kotlin.reflect.jvm.internal.c0.a_6.matches(accessor.o().i)) {
        return kotlin.reflect.jvm.internal.calls.y.a
      }

      val caller: e<*>
      when (val jvmSignature = w1.b(accessor.o().i())) {
        is kotlin.reflect.jvm.internal.m -> {
          val nameResolver = jvmSignature.f
          val signature = jvmSignature.e

          // A signature may lack the requested getter or setter entry; null here sends the code to
          // the inline-class or field path below instead of failing.
          val methodSignature =
            if (isGetter) {
              if (signature.hasGetter()) signature.getter else null
            } else if (signature.hasSetter()) {
              signature.setter
            } else {
              null
            }

          // Name and descriptor are stored as indexes and are resolved to strings through
          // nameResolver before the lookup on accessor.o().g.
          val method: Method? =
            methodSignature?.let { accessor.o().g.g(nameResolver.getString(it.name), nameResolver.getString(it.desc)) }

          caller = if (method == null) {
            // Without a method, properties that pass resolve.f.e and have visibility o.d_2 use
            // CurrentUserSession.D on the class from d0; a null from d0 throws.
            if (kotlin.reflect.jvm.internal.impl.resolve.f.e(accessor.o().i()) &&
              accessor.o().i().visibility == kotlin.reflect.jvm.internal.impl.descriptors.o.d_2
            ) {
              val inlineClass = com.bumptech.glide.CurrentUserSession.d0(accessor.o().i().q_3())
                ?: throw KotlinReflectionInternalError("Underlying property of inline class ${accessor.o()} should have a field")
              val unboxMethod = com.bumptech.glide.CurrentUserSession.D(inlineClass, accessor.o().i())
              // With accessor.l() true the caller gets getBoundReceiver's value; otherwise calls.w
              // gets the declaring class of the unbox method as its only listed type.
              if (accessor.l()) {
                kotlin.reflect.jvm.internal.calls.v(unboxMethod, getBoundReceiver(accessor))
              } else {
                kotlin.reflect.jvm.internal.calls.w(unboxMethod, listOf(unboxMethod.declaringClass))
              }
            } else {
              // Other method-less properties need the field held in the lazy k; reading value
              // forces it, and a null field throws rather than giving a null caller.
              val field = (accessor.o().k as Lazy<*>).value as Field?
                ?: throw KotlinReflectionInternalError("No accessors or field is found for property ${accessor.o()}")
              createFieldCaller(accessor, isGetter, field)
            }
          } else if (!Modifier.isStatic(method.modifiers)) {
            if (accessor.l()) {
              kotlin.reflect.jvm.internal.calls.p(method, getBoundReceiver(accessor))
            } else {
              kotlin.reflect.jvm.internal.calls.t(0, method)
            }
          } else if (accessor.o().i().annotations.U1(y1.a_6)) {
            if (accessor.l()) {
              kotlin.reflect.jvm.internal.calls.q(method)
            } else {
              kotlin.reflect.jvm.internal.calls.t(1, method)
            }
          } else if (accessor.l()) {
            kotlin.reflect.jvm.internal.calls.r(method, false, getBoundReceiver(accessor))
          } else {
            kotlin.reflect.jvm.internal.calls.t(2, method)
          }
        }

        is kotlin.reflect.jvm.internal.k -> {
          caller = createFieldCaller(accessor, isGetter, jvmSignature.c_2)
        }

        is kotlin.reflect.jvm.internal.l -> {
          // The elvis applies only to the else side: a getter reads c directly, while a setter
          // throws when d is null.
          val method: Method =
            if (isGetter) jvmSignature.c
            else jvmSignature.d
              ?: throw KotlinReflectionInternalError("No source found for setter of Java method property: ${jvmSignature.c}")
          caller = if (accessor.l()) {
            kotlin.reflect.jvm.internal.calls.p(method, getBoundReceiver(accessor))
          } else {
            kotlin.reflect.jvm.internal.calls.t(0, method)
          }
        }

        is kotlin.reflect.jvm.internal.n -> {
          // Same elvis shape as above: getter c, setter d, a null setter throws. The method is
          // then looked up by the plain strings c and d of e, with no name resolver.
          val methodSignature =
            if (isGetter) jvmSignature.c
            else jvmSignature.d
              ?: throw KotlinReflectionInternalError("No setter found for property ${accessor.o()}")

          val signature = methodSignature.e
          val method =
            accessor.o().g.g(signature.c, signature.d)
              ?: throw KotlinReflectionInternalError("No accessor found for property ${accessor.o()}")

          // Returns from inside the when, so this caller is not passed through
          // CurrentUserSession.n below.
          return if (Modifier.isStatic(method.modifiers)) {
            if (accessor.l()) {
              kotlin.reflect.jvm.internal.calls.p(method, getBoundReceiver(accessor))
            } else {
              kotlin.reflect.jvm.internal.calls.t(0, method)
            }
          } else {
            if (accessor.l()) {
              kotlin.reflect.jvm.internal.calls.p(method, getBoundReceiver(accessor))
            } else {
              kotlin.reflect.jvm.internal.calls.t(0, method)
            }
          }
        }

        else -> throw NoWhenBranchMatchedException()
      }

      // Reached by the m, k and l branches; the false argument is the same for every property.
      return com.bumptech.glide.CurrentUserSession.n(caller, accessor.n(), false)
    }

    // Chooses a field caller from three facts: whether the field counts as an instance field of a
    // companion, whether it is static, and for static fields whether the annotations match y1.a_6;
    // isGetter then selects the getter form (calls.h, i, j) or the setter form (calls.l, m, n).
    @JvmStatic
    fun createFieldCaller(accessor: d1, isGetter: Boolean, field: Field): u<*> {
      val property = accessor.o().i()
      val container = property.q_3()
      // A field of a companion object that is kept on the owner instance is accessed like an instance field.
      var isInstanceFieldOfCompanion = false
      // The flag is computed only when d.l(container) is true, with owner being the container's
      // container: it is true when d.n rejects both INTERFACE and ANNOTATION_CLASS for owner, or
      // when the property is a p whose B passes i.d.
      if (d.l(container)) {
        val owner = container.q_3()
        isInstanceFieldOfCompanion =
          (!d.n(owner, ClassKind.INTERFACE) && !d.n(owner, ClassKind.ANNOTATION_CLASS)) ||
            (
              property is kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.p &&
                kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.i.d(property.B)
              )
      }

      // Only static fields not counted as companion instance fields take this path; every other
      // field, static or not, falls to the callers at the end.
      if (!isInstanceFieldOfCompanion && Modifier.isStatic(field.modifiers)) {
        // Annotated: bound gives calls.i or calls.m with false, unbound gives calls.j or calls.n
        // with true and kind 1.
        if (accessor.o().i().annotations.U1(y1.a_6)) {
          if (isGetter) {
            return if (accessor.l()) {
              kotlin.reflect.jvm.internal.calls.i(field, false)
            } else {
              kotlin.reflect.jvm.internal.calls.j(field, true, 1)
            }
          } else {
            return if (accessor.l()) {
              kotlin.reflect.jvm.internal.calls.m(field, isNullableType(accessor), false)
            } else {
              kotlin.reflect.jvm.internal.calls.n(field, isNullableType(accessor), true, 1)
            }
          }
        } else {
          // Not annotated: accessor.l() is not consulted, and both forms pass false and kind 2.
          if (isGetter) {
            return kotlin.reflect.jvm.internal.calls.j(field, false, 2)
          } else {
            return kotlin.reflect.jvm.internal.calls.n(field, isNullableType(accessor), false, 2)
          }
        }
      }

      // Remaining fields: bound callers carry getBoundReceiver's value, unbound ones pass true
      // with kind 0.
      if (isGetter) {
        return if (accessor.l()) {
          kotlin.reflect.jvm.internal.calls.h(field, getBoundReceiver(accessor))
        } else {
          kotlin.reflect.jvm.internal.calls.j(field, true, 0)
        }
      } else {
        return if (accessor.l()) {
          kotlin.reflect.jvm.internal.calls.l(field, isNullableType(accessor), getBoundReceiver(accessor))
        } else {
          kotlin.reflect.jvm.internal.calls.n(field, isNullableType(accessor), true, 0)
        }
      }
    }

    // True exactly when y0.e returns false for the property type; only the setter callers receive
    // it.
    @JvmStatic
    fun isNullableType(propertyDescriptor: d1) = !y0.e(propertyDescriptor.o().i().type)

    // Returns a fresh empty u0 on every call; nothing is cached or shared.
    @JvmStatic
    fun <K : Any, V : Any> createEmptyArraySet(): u0<K, V> = u0()

    // Reads the JVM extension from proto through i.a and returns null when it is absent. When
    // field is true the synthetic branch is never tried, even if no field signature is found, so
    // field takes precedence over synthetic.
    @JvmStatic
    fun getPropertySignature(
      proto: Property,
      nameResolver: kotlin.reflect.jvm.internal.impl.metadata.deserialization.f,
      typeTable: androidx.media3.extractor.metadata.scte35.f,
      field: Boolean,
      synthetic: Boolean,
      requireHasFieldFlag: Boolean,
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.t? {
      val signature = kotlin.reflect.jvm.internal.impl.metadata.deserialization.i.a(
        proto,
        kotlin.reflect.jvm.internal.impl.metadata.jvm.i.d,
      ) as JvmPropertySignature?
      if (signature != null) {
        // requireHasFieldFlag goes straight to i.b; a null result falls through to the final null.
        if (field) {
          val fieldSignature = kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.i.b(
            proto,
            nameResolver,
            typeTable,
            requireHasFieldFlag,
          )
          if (fieldSignature != null) {
            return androidx.versionedparcelable.a.p(fieldSignature)
          }
        } else if (synthetic && signature.hasSyntheticMethod()) {
          val syntheticMethod = signature.syntheticMethod
          val name = nameResolver.getString(syntheticMethod.name)
          val desc = nameResolver.getString(syntheticMethod.desc)
          return kotlin.reflect.jvm.internal.impl.load.kotlin.t(l.o(name, desc))
        }
      }
      return null
    }

    // Bit 8 of the mask leaves the field signature off, bit 0x10 the synthetic method.
    @JvmStatic
    fun getPropertySignatureWithDefaults(
      proto: Property,
      nameResolver: kotlin.reflect.jvm.internal.impl.metadata.deserialization.f,
      typeTable: androidx.media3.extractor.metadata.scte35.f,
      defaultsMask: Int,
    ): kotlin.reflect.jvm.internal.impl.load.kotlin.t? =
      getPropertySignature(proto, nameResolver, typeTable, (defaultsMask and 8) == 0, (defaultsMask and 0x10) == 0, true)

    // Lowers only 'A' to 'Z' ('[' is the code just after 'Z'), so the result does not depend on
    // the default locale and keeps the input length. Example: "ÉCOLE-Zz" becomes "École-zz".
    @JvmStatic
    fun toLowerCaseAscii(string: String): String {
      val builder = StringBuilder(string.length)
      for (i in 0 until string.length) {
        var c = string[i]
        if ('A' <= c && c < '[') {
          c = Character.toLowerCase(c)
        }
        builder.append(c)
      }
      return builder.toString()
    }

    // Copies src[0..6] into dst[offset..offset+6]. src needs at least 7 elements and dst at least
    // offset + 7; otherwise ArrayIndexOutOfBoundsException is thrown, and slots of dst written
    // before it stay changed.
    @JvmStatic
    fun copyLongs7(src: LongArray, dst: LongArray, offset: Int) {
      dst[offset] = src[0]
      dst[offset + 1] = src[1]
      dst[offset + 2] = src[2]
      dst[offset + 3] = src[3]
      dst[offset + 4] = src[4]
      dst[offset + 5] = src[5]
      dst[offset + 6] = src[6]
    }

    // Walks down baseContext links one wrapper at a time and returns the first Activity; a Context
    // that is neither an Activity nor a ContextWrapper ends the walk with null. Recursion depth
    // equals the number of wrappers.
    @JvmStatic
    fun unwrapActivity(context: Context): Activity? {
      if (context is Activity) {
        return context
      }
      if (context is ContextWrapper) {
        return unwrapActivity(context.baseContext)
      }
      return null
    }

    // Looks ahead from startPos and picks the encodation mode that needs the fewest codewords.
    @JvmStatic
    fun selectEncodationMode(startPos: Int, currentMode: Int, msg: CharSequence): Int {
      // When startPos is at or past the end of msg, currentMode is returned unchanged.
      var newMode = currentMode
      if (startPos < msg.length) {
        // Starting costs: staying in currentMode costs 0; from ASCII every switch costs 1 (1.25
        // for BASE256), and from any other mode ASCII costs 1 and the rest 2 (2.25 for BASE256).
        val charCounts =
          if (currentMode == ASCII_ENCODATION) {
            floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
          } else {
            floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f).also { it[currentMode] = 0f }
          }

        // batchSizes holds each cost rounded up and intCharCounts marks the modes at the minimum;
        // both are cleared before each computeMinimumCeil call because that function adds to the
        // marks.
        val intCharCounts = ByteArray(6)
        val batchSizes = IntArray(6)
        var charsProcessed = 0

        while (true) {
          // At the end of msg, ASCII takes every tie for the minimum; a single other cheapest mode
          // is chosen in the order BASE256, EDIFACT, TEXT, X12, and any other case, including
          // several modes tied or C40 alone cheapest, gives C40.
          if (startPos + charsProcessed == msg.length) {
            intCharCounts.fill(0)
            batchSizes.fill(0)
            val min = computeMinimumCeil(charCounts, batchSizes, intCharCounts)
            var minCount = 0
            for (i in 0 until 6) {
              minCount += intCharCounts[i]
            }
            if (batchSizes[ASCII_ENCODATION] == min) {
              newMode = ASCII_ENCODATION
              break
            }
            if (minCount == 1) {
              if (intCharCounts[BASE256_ENCODATION] > 0) {
                newMode = BASE256_ENCODATION
                break
              }
              if (intCharCounts[EDIFACT_ENCODATION] > 0) {
                newMode = EDIFACT_ENCODATION
                break
              }
              if (intCharCounts[TEXT_ENCODATION] > 0) {
                newMode = TEXT_ENCODATION
                break
              }
              if (intCharCounts[X12_ENCODATION] > 0) {
                newMode = X12_ENCODATION
                break
              }
            }
            newMode = C40_ENCODATION
            break
          }

          val c = msg[startPos + charsProcessed]
          charsProcessed++

          if (isDigitChar(c)) {
            charCounts[ASCII_ENCODATION] += 0.5f
          } else if (isLatin1Extended(c)) {
            charCounts[ASCII_ENCODATION] = ceil(charCounts[ASCII_ENCODATION]) + 2.0f
          } else {
            charCounts[ASCII_ENCODATION] = ceil(charCounts[ASCII_ENCODATION]) + 1.0f
          }

          // C40 and TEXT spend 2/3 per character of their basic set (space, digits, and upper case
          // for C40 or lower case for TEXT), 8/3 for codes 0x80 to 0xFF and 4/3 for the rest.
          if (c == ' ' || c in '0'..'9' || c in 'A'..'Z') {
            charCounts[C40_ENCODATION] += 0.6666667f
          } else if (isLatin1Extended(c)) {
            charCounts[C40_ENCODATION] += 2.6666667f
          } else {
            charCounts[C40_ENCODATION] += 1.3333334f
          }

          if (c == ' ' || c in '0'..'9' || c in 'a'..'z') {
            charCounts[TEXT_ENCODATION] += 0.6666667f
          } else if (isLatin1Extended(c)) {
            charCounts[TEXT_ENCODATION] += 2.6666667f
          } else {
            charCounts[TEXT_ENCODATION] += 1.3333334f
          }

          // X12 costs 2/3 for its own set, otherwise 13/3 or 10/3; EDIFACT costs 3/4 for ' ' to
          // '^', otherwise 17/4 or 13/4; BASE256 costs 1 for every character.
          if (isEncodableChar(c)) {
            charCounts[X12_ENCODATION] += 0.6666667f
          } else if (isLatin1Extended(c)) {
            charCounts[X12_ENCODATION] += 4.3333335f
          } else {
            charCounts[X12_ENCODATION] += 3.3333333f
          }

          if (isPrintableAscii(c)) {
            charCounts[EDIFACT_ENCODATION] += 0.75f
          } else if (isLatin1Extended(c)) {
            charCounts[EDIFACT_ENCODATION] += 4.25f
          } else {
            charCounts[EDIFACT_ENCODATION] += 3.25f
          }

          charCounts[BASE256_ENCODATION] += 1.0f

          // No decision is made before four characters unless the message ends first. Example from
          // ASCII with "1234": costs 2, 3.67, 3.67, 3.67, 4 and 5.25 round to 2, 4, 4, 4, 4 and 6,
          // so ASCII is below all others and is chosen.
          if (charsProcessed < 4) {
            continue
          }
          intCharCounts.fill(0)
          batchSizes.fill(0)
          computeMinimumCeil(charCounts, batchSizes, intCharCounts)

          if (batchSizes[ASCII_ENCODATION] < minOf(
              batchSizes[BASE256_ENCODATION],
              batchSizes[C40_ENCODATION],
              batchSizes[TEXT_ENCODATION],
              batchSizes[X12_ENCODATION],
              batchSizes[EDIFACT_ENCODATION],
            )
          ) {
            // ASCII is smallest already
            newMode = ASCII_ENCODATION
            break
          }
          // BASE256 wins if it beats ASCII outright or is at least two below the best of C40,
          // TEXT, X12 and EDIFACT.
          if (batchSizes[BASE256_ENCODATION] < batchSizes[ASCII_ENCODATION] ||
            batchSizes[BASE256_ENCODATION] + 1 < minOf(
              batchSizes[C40_ENCODATION],
              batchSizes[TEXT_ENCODATION],
              batchSizes[X12_ENCODATION],
              batchSizes[EDIFACT_ENCODATION],
            )
          ) {
            // Binary is smallest
            newMode = BASE256_ENCODATION
            break
          }
          // EDIFACT, TEXT and X12 each need a lead of at least two over every other mode, tested
          // in that order.
          if (batchSizes[EDIFACT_ENCODATION] + 1 < minOf(
              batchSizes[BASE256_ENCODATION],
              batchSizes[C40_ENCODATION],
              batchSizes[TEXT_ENCODATION],
              batchSizes[X12_ENCODATION],
              batchSizes[ASCII_ENCODATION],
            )
          ) {
            newMode = EDIFACT_ENCODATION
            break
          }
          if (batchSizes[TEXT_ENCODATION] + 1 < minOf(
              batchSizes[BASE256_ENCODATION],
              batchSizes[C40_ENCODATION],
              batchSizes[EDIFACT_ENCODATION],
              batchSizes[X12_ENCODATION],
              batchSizes[ASCII_ENCODATION],
            )
          ) {
            newMode = TEXT_ENCODATION
            break
          }
          if (batchSizes[X12_ENCODATION] + 1 < minOf(
              batchSizes[BASE256_ENCODATION],
              batchSizes[C40_ENCODATION],
              batchSizes[EDIFACT_ENCODATION],
              batchSizes[TEXT_ENCODATION],
              batchSizes[ASCII_ENCODATION],
            )
          ) {
            // X12 is smallest
            newMode = X12_ENCODATION
            break
          }
          // C40 must lead every mode except X12 by two or more; it then beats a higher X12, an
          // equal X12 is settled by the scan below, and if X12 is lower no test passes and the
          // loop reads another character.
          if (batchSizes[C40_ENCODATION] + 1 < minOf(
              batchSizes[ASCII_ENCODATION],
              batchSizes[BASE256_ENCODATION],
              batchSizes[EDIFACT_ENCODATION],
              batchSizes[TEXT_ENCODATION],
            )
          ) {
            if (batchSizes[C40_ENCODATION] < batchSizes[X12_ENCODATION]) {
              newMode = C40_ENCODATION
              break
            }
            if (batchSizes[C40_ENCODATION] == batchSizes[X12_ENCODATION]) {
              // On a tie, X12 wins only if an X12 terminator follows a run of X12 characters
              var p = startPos + charsProcessed + 1
              var x12Terminated = false
              while (p < msg.length) {
                val tc = msg[p]
                if (tc == '\r' || tc == '*' || tc == '>') {
                  x12Terminated = true
                  break
                }
                if (!isEncodableChar(tc)) {
                  break
                }
                p++
              }
              newMode = if (x12Terminated) X12_ENCODATION else C40_ENCODATION
              break
            }
          }
        }
      }

      // A kept X12 needs the next three characters (fewer near the end) all in the X12 set, and a
      // kept EDIFACT needs the next four in ' ' to '^'; one failing character returns ASCII
      // instead.
      if (currentMode == X12_ENCODATION && newMode == X12_ENCODATION) {
        val endpos = min(startPos + 3, msg.length)
        for (i in startPos until endpos) {
          if (!isEncodableChar(msg[i])) {
            return ASCII_ENCODATION
          }
        }
        return newMode
      }
      if (currentMode == EDIFACT_ENCODATION && newMode == EDIFACT_ENCODATION) {
        val endpos = min(startPos + 4, msg.length)
        for (i in startPos until endpos) {
          if (!isPrintableAscii(msg[i])) {
            return ASCII_ENCODATION
          }
        }
        return newMode
      }
      return newMode
    }

    // Always throws; the code is written in lower-case hex padded with zeros to four digits.
    // Example: 'é' (233) gives "Illegal character: é (0x00e9)". A Char never needs more than four
    // hex digits, so the padding is never negative.
    @JvmStatic
    fun throwIllegalCharacter(c: Char) {
      val hex = Integer.toHexString(c.code)
      val hexBuffer = StringBuilder()
      run {
        var i = 0
        while (i < 4 - hex.length) {
          hexBuffer.append('0')
          i++
        }
      }
      hexBuffer.append(hex)
      val hexString: String = hexBuffer.toString()
      throw IllegalArgumentException(
        "Illegal character: " + c + " (0x" + hexString + ")",
      )
    }

    // options must not be null, or !! throws. A missing key or a value that is neither String nor
    // Bundle gives null; a String that is empty once characters up to ' ' are trimmed from both
    // ends throws, any other String is parsed as is.
    @JvmStatic
    fun resolveUriFromBundle(context: Context, propName: String, options: Bundle?): Uri? {
      if (options!!.containsKey(propName)) {
        val source = options[propName]
        if (source is String) {
          if (source.trim { it <= ' ' }.isEmpty()) {
            throw RuntimeException("$propName: The URL cannot be empty")
          }
          return Uri.parse(source)
        } else if (source is Bundle) {
          val uri = source.getString("uri")
          val resId: Int = com.facebook.react.views.imagehelper.b.a(context, uri)
          return if (resId > 0) {
            val resources = context.resources
            Uri.Builder().apply {
              scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
              authority(resources.getResourcePackageName(resId))
              appendPath(resources.getResourceTypeName(resId))
              appendPath(resources.getResourceEntryName(resId))
            }.build()
          } else {
            Uri.parse(uri)
          }
        }
      }
      return null
    }

    // resolveRefs is true, so attribute references are followed to the final value; null means the
    // theme does not resolve attrRes.
    @JvmStatic
    fun resolveTypedValue(context: Context, attrRes: Int): TypedValue? {
      val outValue = TypedValue()
      val resolved = context.theme.resolveAttribute(attrRes, outValue, true)
      if (resolved) {
        return outValue
      }
      return null
    }

    // Only TYPE_INT_BOOLEAN values count, with any non-zero data meaning true; another type or an
    // unresolved attribute gives defaultValue.
    @JvmStatic
    fun resolveBooleanAttribute(context: Context, attrRes: Int, defaultValue: Boolean): Boolean {
      val resolved = resolveTypedValue(context, attrRes)
      return if (resolved != null && resolved.type == TypedValue.TYPE_INT_BOOLEAN) {
        resolved.data != 0
      } else {
        defaultValue
      }
    }

    // Same lookup as resolveTypedValue, but an unresolved attribute throws, naming componentName
    // and the attribute's full resource name.
    @JvmStatic
    fun resolveOrThrow(context: Context, componentName: String, attrRes: Int): TypedValue {
      val resolved = resolveTypedValue(context, attrRes)
      if (resolved == null) {
        throw IllegalArgumentException(
          String.format(
            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
            componentName,
            context.resources.getResourceName(attrRes),
          ),
        )
      }
      return resolved
    }

    // Caps givenMax at the value of F?.f() plus detentHeight, truncated toward zero. Example: 600
    // + 120.7 gives 720, so 800 becomes 720 and 700 stays. A null fragment or null value returns
    // givenMax, and a fragment that is not g0 throws ClassCastException.
    @JvmStatic
    fun clampMaxHeight(screen: o, givenMax: Int, detentHeight: Float): Int {
      val fragment = screen.fragment
      if (fragment != null) {
        val sheetDetent = (fragment as g0).F?.f()
        if (sheetDetent != null) {
          val sheetTop = (sheetDetent + detentHeight).toInt()
          if (givenMax > sheetTop) {
            return sheetTop
          }
        }
      }
      return givenMax
    }

    // Only a Bundle under propertyName is read; its "uri" string goes to imagehelper.b.a, and 0 is
    // treated as not found, so any other result is returned.
    @JvmStatic
    fun resolveBundleResourceId(context: MusicService, options: Bundle, propertyName: String): Int? {
      if (options.containsKey(propertyName)) {
        val sourceBundle = options.getBundle(propertyName)
        if (sourceBundle != null) {
          val resId: Int = com.facebook.react.views.imagehelper.b.a(context, sourceBundle.getString("uri"))
          if (resId != 0) {
            return resId
          }
        }
      }
      return null
    }

    // Copies dictionary members of types k, a and h into a JSONObject under their keys using
    // get(); members of any other type are left out. A ParseException or JSONException is logged
    // under tag "f" and gives null rather than a partial object.
    @JvmStatic
    fun parseHeadersToJson(headers: String?): JSONObject? {
      val json = JSONObject()
      val parser = StructuredHeaderParser(headers)
      try {
        val fields = parser.parseDictionary().members as Map<*, *>
        for (field in fields.keys as Set<String>) {
          val item = fields[field]!!
          when (item) {
            is expo.modules.structuredheaders.k -> json.put(field, item.get())
            is expo.modules.structuredheaders.a -> json.put(field, item.get())
            is expo.modules.structuredheaders.h -> json.put(field, item.get())
          }
        }
        return json
      } catch (parseException: ParseException) {
        Log.e("f", "Failed to parse manifest header content", parseException)
        return null
      } catch (jsonException: JSONException) {
        Log.e("f", "Failed to parse manifest header content", jsonException)
        return null
      }
    }

    // Accepts 'A' to 'Z' only ('Z' + 1 is the exclusive bound); an index outside compName throws
    // StringIndexOutOfBoundsException.
    @JvmStatic
    fun isUpperCaseAt(index: Int, compName: String): Boolean {
      val c = compName[index]
      return 'A' <= c && c < 'Z' + 1
    }

    // Upper-cases the first character only when it is 'a' to 'z' and copies the rest; "name"
    // becomes "Name", while "", "Name" and "éclair" come back unchanged.
    @JvmStatic
    fun capitalizeFirst(name: String): String {
      var name = name
      if (name.isEmpty()) return name
      val str = StringBuilder(name.length)
      val firstChar = name[0] // first char
      if ('a' <= firstChar && firstChar < 'z' + 1) {
        // 'a' <= c <= 'z'
        str.append(firstChar.uppercaseChar())
        str.appendRange(name, 1, name.length)
        name = str.toString()
      }
      return name
    }

    // True only for a FORM_SHEET whose sheetDetents.a holds exactly one entry equal to -1.0; the
    // size test runs first, so last() is never called on an empty list.
    @JvmStatic
    fun isAutomaticFormSheet(screen: o): Boolean {
      return (
        screen.stackPresentation == Screen.StackPresentation.FORM_SHEET &&
          screen.sheetDetents.a.size == 1 &&
          (screen.sheetDetents.a.last() as Number).toDouble() == -1.0
        )
    }

    @JvmStatic
    fun isFormSheet(screen: o): Boolean =
      screen.stackPresentation == Screen.StackPresentation.FORM_SHEET

    // A null handler gives null with no proxy created. The proxy class is defined in b's class
    // loader, so iface must be visible from it.
    @JvmStatic
    fun <T> createProxy(iface: Class<T>, handler: InvocationHandler?): T? {
      return handler?.let {
        iface.cast(
          Proxy.newProxyInstance(b::class.java.classLoader, arrayOf<Class<*>>(iface), it),
        )
      }
    }

    // Fills batchSizes with each cost rounded up and returns the smallest; a new lower value
    // clears earlier marks, so intCharCounts ends with 1 at each mode equal to the minimum if it
    // started at zero. Example: costs 3.2, 2.5, 2.9, 4, 4, 5 give sizes 4, 3, 3, 4, 4, 5, minimum
    // 3, marks at indexes 1 and 2.
    @JvmStatic
    fun computeMinimumCeil(batchCharCounts: FloatArray, batchSizes: IntArray, intCharCounts: ByteArray): Int {
      var min = Int.MAX_VALUE
      for (i in 0..5) {
        batchSizes[i] = ceil(batchCharCounts[i].toDouble()).toInt()
        if (min > batchSizes[i]) {
          min = batchSizes[i]

          // Make all current values 0, as we've found a better one
          intCharCounts.fill(0)
        }
        if (min == batchSizes[i]) {
          intCharCounts[i]++
        }
      }
      return min
    }

    // On API 31 and later the value comes from c.b; earlier versions report 0.
    @JvmStatic
    fun getEdgeDistance(effect: EdgeEffect): Float =
      if (Build.VERSION.SDK_INT >= 31) {
        c.b(effect)
      } else {
        0f
      }

    // Removes the value under every key; keys left without values are dropped.
    @JvmStatic
    fun removeValueEverywhere(map: u0<Any, Any>, value: Any?) {
      // Scans the metadata words eight slot bytes at a time; a word is looked into only when the
      // mask test does not equal the all-high-bits constant, and inside it only bytes below 128
      // are treated as filled slots.
      val metadata = map.a_6
      // lastIndex leaves out the final metadata word; fewer than two words means there is nothing
      // to visit.
      val lastIndex = metadata.size - 2
      if (lastIndex >= 0) {
        var arrayIndex = 0
        while (true) {
          var bitmask = metadata[arrayIndex]
          if ((bitmask.inv() shl 7) and bitmask and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
            // 8 slots for every word before lastIndex and 7 at lastIndex: there arrayIndex -
            // lastIndex is 0, its inverse is -1, and -1 ushr 31 is 1. A word shorter than 8 also
            // ends the scan through the return below.
            val slots = 8 - ((arrayIndex - lastIndex).inv() ushr 31)
            for (bitIndex in 0 until slots) {
              if ((bitmask and 0xFFL) < 128L) {
                val keyIndex = (arrayIndex shl 3) + bitIndex
                // A v0 value gets l(value) and matches when b() then returns true; any other value
                // matches only when it is the same object. map.l then clears the slot at keyIndex.
                val oldValue = map.c[keyIndex]
                val isMatch =
                  if (oldValue is v0<*>) {
                    @Suppress("UNCHECKED_CAST")
                    oldValue as v0<Any?>
                    oldValue.l(value)
                    oldValue.b()
                  } else {
                    oldValue === value
                  }
                if (isMatch) {
                  map.l(keyIndex)
                }
              }
              bitmask = bitmask shr 8
            }
            if (slots != 8) {
              return
            }
          }
          if (arrayIndex == lastIndex) {
            return
          }
          arrayIndex++
        }
      }
    }

    // Only ASCII digits; other Unicode digits give false.
    @JvmStatic
    fun isDigitChar(c: Char) = c in '0'..'9'

    // Codes 0x20 to 0x5E, space through '^', so '_', lower-case letters and higher codes give
    // false.
    @JvmStatic
    fun isPrintableAscii(c: Char) = c in ' '..'^'

    // Codes 0x80 to 0xFF; each mode's cost in selectEncodationMode adds its extra for these.
    @JvmStatic
    fun isLatin1Extended(c: Char) = c in '\u0080'..'\u00ff'

    // Carriage return, '*', '>', space, digits and upper-case letters; the tie scan in
    // selectEncodationMode also stops at the first character outside this set.
    @JvmStatic
    fun isEncodableChar(c: Char) = (c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z')

    // f(key) gives a negative result for a new key, whose bitwise inverse is the slot to fill in b
    // and c. Example: putting A then B under one key ends with a v0 that got d(A) and d(B);
    // putting the same object A twice keeps A alone, since only a different object creates a v0.
    @JvmStatic
    fun putMappedValue(u0: u0<Any, Any>, key: Any?, value: Any?) {
      val index = u0.f(key)
      val new = index < 0
      val oldValue = if (new) null else u0.c[index]

      val newValue: Any? =
        when (oldValue) {
          null -> value
          is v0<*> -> {
            @Suppress("UNCHECKED_CAST") oldValue as v0<Any?>
            oldValue.d(value)
            oldValue
          }
          else -> if (oldValue !== value) {
            v0<Any?>().apply {
              this.d(oldValue)
              this.d(value)
            }
          } else {
            oldValue
          }
        }

      if (new) {
        val i = index.inv()
        u0.b[i] = key
        u0.c[i] = newValue
      } else {
        u0.c[index] = newValue
      }
    }

    // Returns false when g(key) finds nothing. A v0 value returns l(value)'s result and drops the
    // key through k when that succeeded and b() is true; a plain value is compared with ==, so an
    // equal but distinct object also removes it, unlike the identity test in putMappedValue.
    @JvmStatic
    fun removeMappedValue(u0: u0<Any, Any>, key: Any?, value: Any?): Boolean {
      val oldValue = u0.g(key) ?: return false
      return if (oldValue is v0<*>) {
        @Suppress("UNCHECKED_CAST") oldValue as v0<Any?>
        oldValue.l(value).also { success ->
          if (success && oldValue.b()) {
            u0.k(key)
          }
        }
      } else if (oldValue == value) {
        u0.k(key)
        true
      } else {
        false
      }
    }

    // From API 31 returns the result of c.c; below it calls onPull and returns deltaDistance
    // unchanged.
    @JvmStatic
    fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
      if (Build.VERSION.SDK_INT >= 31) {
        return c.c(effect, deltaDistance, displacement)
      }
      effect.onPull(deltaDistance, displacement)
      return deltaDistance
    }

    // Accepts EXACTLY and AT_MOST in both specs; UNSPECIFIED in either one throws
    // IllegalStateException.
    @JvmStatic
    fun assertExplicitSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
      val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
      if (widthMode == View.MeasureSpec.UNSPECIFIED ||
        heightMode == View.MeasureSpec.UNSPECIFIED
      ) {
        throw IllegalStateException(
          "A catalyst view must have an explicit width and " +
            "height given to it. This should normally happen as part " +
            "of the standard catalyst UI framework.",
        )
      }
    }

    // Walks depth first over the lists returned by i(false, false), using children as a stack:
    // each pass of the outer loop pushes a node list, and the inner loop pops the last entry until
    // the stack is empty.
    @JvmStatic
    fun forEachScrollCaptureNode(
      root: v,
      depth: Int,
      action: (f) -> Unit,
    ) {
      val children = androidx.compose.runtime.collection.b(arrayOfNulls<v>(16), 0)
      var nodes = root.i(false, false)

      while (true) {
        children.e(children.c, nodes)
        while (true) {
          val size = children.c
          if (size == 0) {
            return
          }
          val child = children.l(size - 1) as v
          val isHidden = androidx.compose.ui.semantics.p.g(child)
          val config = child.d
          // Nodes for which p.g is true, or whose config holds y.j, are skipped along with their
          // whole subtree.
          if (isHidden || config.a.c(y.j)) {
            continue
          }
          // A node passing the filter must have a coordinator, or the exception from l.D is
          // thrown.
          val coordinator = child.d() ?: throw l.D("Expected semantics node to have a coordinator.")
          val clipBounds = com.facebook.react.uimanager.AnalyticsParamKeys.L(a0.f(coordinator, true))
          // Only bounds with a < c and b < d_2 go on; other nodes are dropped with their subtree.
          if (clipBounds.a < clipBounds.c && clipBounds.b < clipBounds.d_2) {
            // A node with both n.e and y.w whose range b() yields more than 0 is given to action
            // at depth + 1 and searched by a recursive call at that depth; for any other node its
            // children are pushed and walked at the same depth.
            val getScrollViewportLength = androidx.compose.ui.semantics.p.f(config, n.e)
            val getScrollAxisRange = androidx.compose.ui.semantics.p.f(config, y.w) as m?
            if (getScrollViewportLength != null && getScrollAxisRange != null &&
              (getScrollAxisRange.b.invoke() as Number).toFloat() > 0f
            ) {
              val childDepth = 1 + depth
              action(f(child, childDepth, clipBounds, coordinator))
              forEachScrollCaptureNode(child, childDepth, action)
              continue
            }
            nodes = child.i(false, false)
            break
          }
        }
      }
    }

    // Builds one log line per event kind. Example: a HideEvent with source key "app", persisted
    // true and requestedSignIn false gives "consentUi hide source=app persisted=true
    // requestedSignIn=false".
    @JvmStatic
    fun describeConsentEvent(
      event: ConsentEvent,
    ): String {
      return when (event) {
        is ShowEvent -> "consentUi show source=${event.source.key}"
        is HideEvent -> "consentUi hide source=${event.source.key} persisted=${event.persisted} requestedSignIn=${event.requestedSignIn}"
        LaunchStalledEvent -> "consentUi launchStalled"
        is DidomiReadyState -> {
          // Only null and "none" are printed as they are; any other regulation value prints as
          // "active".
          val regulationLabel =
            when (event.regulation) {
              null -> "null"
              "none" -> "none"
              else -> "active"
            }
          "consentUi didomiReady regulation=$regulationLabel"
        }
        is DidomiStatusState -> "consentUi didomiStatus needsUserStatus=${event.needsUserStatus} userSynced=${event.userSynced}"
      }
    }
  }
}
