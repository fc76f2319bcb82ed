/*
 * Bundles eighteen unrelated callbacks (kinds 0 to 16 plus a catch-all) into one Function1, whose
 * behaviour is fixed by the integer kind given at construction. Each branch casts the captured
 * owner and payload to the types it needs, and uses the invocation argument p1 only where its
 * logic needs it. The lower kinds forward results to their receivers: UI state, coroutine cleanup,
 * snapshot creation, video snapshots, fetch responses, activity results, event listeners, step
 * counts and ad fetches. The higher kinds serve Kotlin reflection's lazy descriptor resolution:
 * looking up classifiers by name, matching annotations, picking type enhancements by index, and
 * building descriptors from a stored map. The private findKotlinClass helper is called only from
 * kind 13.
 */
package androidx.compose.foundation.text.input.internal

import android.hardware.SensorEvent
import android.os.Bundle
import android.os.CancellationSignal
import com.yahoo.rn.video.MergedLambda
import com.yahoo.rn.video.VideoModule
import com.yahoo.rn.video.VideoSnapshot
import expo.modules.fetch.FetchUnknownException
import expo.modules.fetch.NativeRequest
import expo.modules.fetch.ResponseState
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.objects.EventObservingDefinition.Type
import expo.modules.smsdk.protocol.FetchAdResult
import java.lang.ref.WeakReference
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry

// Runs one of several lambda bodies, chosen by [kind], on the captured [owner] and [payload].
class v1(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : Function1<Any?, Any?> {

    /**
     * Every branch casts owner, payload and often p1 without checking, so if kind does not match
     * the captured objects the failure is a ClassCastException thrown here, not at construction.
     */
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            // p1 is ignored; the payload is passed to f.k, reached through the owner's a_6 field.
            0 -> {
                val inputState = (this.owner as w1).a_6
                inputState.f.k(this.payload as e)
                Unit
            }
            1 -> {
                val itemScope = this.owner as androidx.compose.foundation.lazy.layout.FirebaseConfigWrapper
                val continuation = this.payload as kotlinx.coroutines.k
                // The removal runs while holding the lock object c_2, so it cannot interleave with
                // other code that synchronizes on the same object while touching d_2;
                // ArrayList.remove drops only the first equal element and does nothing if the
                // continuation is already gone.
                synchronized(itemScope.c_2) {
                    @Suppress("UNCHECKED_CAST")
                    (itemScope.d_2 as ArrayList<Any?>).remove(continuation)
                }
                Unit
            }
            2 -> {
                val snapshot = p1 as androidx.compose.runtime.snapshots.k
                // The counter e is read and incremented under the lock c, so concurrent calls get
                // distinct ids; the post-increment passes on the old value, e.g. e = 7 gives id 7
                // and leaves 8.
                val unitName = synchronized(androidx.compose.runtime.snapshots.m.c) { androidx.compose.runtime.snapshots.m.e++ }
                @Suppress("UNCHECKED_CAST")
                val l = this.owner as Function1<Any, Any?>
                @Suppress("UNCHECKED_CAST")
                val l2 = this.payload as Function1<Any, Any?>
                // Unlike most branches, this one returns the built object rather than Unit; owner
                // and payload are both Function1 values handed on with the new id and the incoming
                // snapshot.
                return androidx.compose.runtime.snapshots.b(unitName, snapshot, l, l2)
            }
            // p1 is ignored; the optional signal is cancelled first, and a null owner is skipped
            // by the safe call, then b(null) is called on the payload.
            3 -> {
                (this.owner as CancellationSignal?)?.cancel()
                (this.payload as kotlinx.coroutines.u1).b(null)
                Unit
            }
            4 -> {
                val snapshot = p1 as VideoSnapshot
                val sharedPlayer = this.owner as VideoModule
                val sharedPlayerId = this.payload as String
                // The event pairs the player id captured at construction with the snapshot as a
                // map, so a listener can tell which player produced it.
                sharedPlayer.sendEvent("onSnapshot", mapOf(Pair("playerId", sharedPlayerId), Pair("snapshot", snapshot.toMap())))
                Unit
            }
            5 -> {
                val state = p1 as ResponseState
                val promise = this.owner as expo.modules.kotlin.l
                // Only these two states settle the promise; any other ResponseState falls into the
                // empty else and leaves the promise untouched.
                when (state) {
                    ResponseState.RESPONSE_RECEIVED -> promise.e()
                    ResponseState.ERROR_RECEIVED -> {
                        val nativeRequest = this.payload as NativeRequest
                        val t = nativeRequest.c.h
                        // Turns the stored throwable into one exception type for the promise: no
                        // throwable becomes FetchUnknownException, the kotlin CodedException
                        // passes through, the core-errors CodedException is rebuilt keeping its
                        // code, message and cause, and anything else is wrapped in
                        // UnexpectedException.
                        val e = when {
                            t == null -> FetchUnknownException()
                            t is CodedException -> t
                            t is expo.modules.core.errors.CodedException -> CodedException(
                                t.code,
                                t.message,
                                t.cause
                            )
                            else -> UnexpectedException(t)
                        }
                        promise.h(e)
                    }
                    else -> {}
                }
                Unit
            }
            6 -> {
                (this.owner as expo.modules.kotlin.activityaware.a).b(this.payload as expo.modules.kotlin.activityresult.a)
                Unit
            }
            7 -> {
                (this.owner as expo.modules.kotlin.activityresult.c).b(this.payload as expo.modules.kotlin.activityresult.b)
                Unit
            }
            8 -> {
                // args[0] must be the String event name; extra elements are ignored, and an empty
                // array throws ArrayIndexOutOfBoundsException.
                val args = p1 as Array<*>
                val name = args[0] as String
                // Every listener in the owner's j list is told, in list order, about the Type
                // captured at construction and the event name.
                @Suppress("UNCHECKED_CAST")
                for (eventListener in (this.owner as expo.modules.kotlin.objects.g).j as ArrayList<expo.modules.kotlin.objects.e>) {
                    eventListener.a(this.payload as Type, name)
                }
                Unit
            }
            9 -> {
                val sensorEvent = p1 as SensorEvent
                val stepCounter = this.payload as expo.modules.sensors.modules.s
                @Suppress("UNCHECKED_CAST")
                val moduleHolder = (this.owner as WeakReference<expo.modules.kotlin.modules.a>).get()
                // The owner is held only weakly; once it has been collected the reading is dropped
                // and the baseline is left unset.
                if (moduleHolder != null) {
                    // The first reading sets the baseline one below the sensor's running total, so
                    // the first event reports one step: a value of 5230.0 gives a baseline of 5229
                    // and steps of 1.0.
                    if (stepCounter.a_6 == null) {
                        stepCounter.a_6 = sensorEvent.values[0].toInt() - 1
                    }

                    val bundle = Bundle()
                    val steps = sensorEvent.values[0]
                    // Later readings report the distance from that baseline, e.g. 5240.0 against
                    // 5229 gives 11.0.
                    bundle.putDouble("steps", (steps - (stepCounter.a_6 ?: (steps.toInt() - 1))).toDouble())
                    moduleHolder.sendEvent("Exponent.pedometerUpdate", bundle)
                }
                Unit
            }
            10 -> {
                val result = p1 as Result<*>
                val promise = this.owner as expo.modules.kotlin.l
                val adUnitPath = this.payload as String
                // Both outcomes go to g as a one-element list holding one map; a failure is sent
                // the same way with an empty adRef and the exception message, or "Unknown error"
                // when the message is null.
                val exception = result.exceptionOrNull()
                if (exception != null) {
                    val errorMap = mapOf(
                        Pair("adRef", ""),
                        Pair("adUnitPath", adUnitPath),
                        Pair("error", exception.message ?: "Unknown error")
                    )
                    promise.g(listOf(errorMap))
                } else {
                    // On success the value is cast to FetchAdResult, so a success carrying any
                    // other type fails at this cast.
                    val adResult = result.getOrNull() as FetchAdResult
                    val successMap = mapOf(
                        Pair("adRef", adResult.adRef),
                        Pair("adUnitPath", adResult.adUnitPath)
                    )
                    promise.g(listOf(successMap))
                }
                Unit
            }
            11 -> {
                // Resolves a classifier by name in three tiers, checked in order: names in the set
                // from r are found as nested Java classes, names in the set from s come from the x
                // component, and otherwise an entry for the name in the t_2 map builds a
                // descriptor through q.h; a name found in none of these gives null.
                val scope = this.owner as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.p
                val resolverContext = this.payload as com.google.firebase.messaging.o
                val name = p1 as kotlin.reflect.jvm.internal.impl.name.g
                val ownerDescriptor = scope.n_2
                @Suppress("UNCHECKED_CAST")
                val classifierByJavaClass = if ((scope.r.invoke() as Set<Any?>).contains(name)) {
                    val finder = (resolverContext.a_6 as kotlin.reflect.jvm.internal.impl.load.java.lazy.a).b
                    // The !! requires that the owner descriptor has a class id; the nested id is
                    // that id extended by the requested name.
                    val outerClassId = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d.f(ownerDescriptor)!!
                    val nestedClassId = outerClassId.d(name)
                    val jClass = scope.o_2
                    val javaClass = finder.b(kotlin.reflect.jvm.internal.impl.load.java.k(nestedClassId, jClass, 2))
                    if (javaClass != null) {
                        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k(resolverContext, ownerDescriptor, javaClass, null)
                    } else {
                        null
                    }
                } else if ((scope.s.invoke() as Set<Any?>).contains(name)) {
                    // The x component appends the classes it produces for the name into this list;
                    // none gives null, one is returned, and more than one is an error because the
                    // name would be ambiguous.
                    val list = buildList<kotlin.reflect.jvm.internal.impl.descriptors.e> {
                        ((resolverContext.a_6 as kotlin.reflect.jvm.internal.impl.load.java.lazy.a).x as kotlin.reflect.jvm.internal.impl.resolve.jvm.a)
                            .c(ownerDescriptor, name, this, resolverContext)
                    }
                    when (list.size) {
                        0 -> null
                        1 -> list.single()
                        else -> error("Multiple classes with same name are generated: $list")
                    }
                } else {
                    val fieldProto = (scope.t_2.invoke() as Map<Any?, Any?>)[name] as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.o?
                    if (fieldProto != null) {
                        val context = resolverContext.a_6 as kotlin.reflect.jvm.internal.impl.load.java.lazy.a
                        val storageManager = context.a as kotlin.reflect.jvm.internal.impl.storage.k
                        val enumMemberNames = kotlin.reflect.jvm.internal.impl.storage.i(
                            storageManager,
                            kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.m(scope, 2)
                        )
                        // q.h gets the same storage manager, the owner descriptor, the name, the
                        // lazily keyed member set and values derived from the field entry; the
                        // catch-all branch below builds its result the same way.
                        kotlin.reflect.jvm.internal.impl.descriptors.impl.q.h(
                            context.a,
                            scope.n_2,
                            name,
                            enumMemberNames,
                            expo.modules.kotlin.records.formatters.a.X(resolverContext, fieldProto),
                            context.j.c(fieldProto)
                        )
                    } else {
                        null
                    }
                }
                classifierByJavaClass
            }
            12 -> {
                // When the requested name equals the outer descriptor's own name, only that
                // descriptor is returned; otherwise the N results come first, followed by the O
                // results.
                val outerDescriptor = this.owner as kotlin.reflect.jvm.internal.impl.descriptors.m0
                val p2 = this.payload as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.p
                val name = p1 as kotlin.reflect.jvm.internal.impl.name.g
                if ((outerDescriptor as kotlin.reflect.jvm.internal.impl.descriptors.impl.l).name == name) {
                    listOf(outerDescriptor)
                } else {
                    p2.N(name) + p2.O(name)
                }
            }
            // Finds a class descriptor for a request in a package. It is built from Kotlin binary
            // metadata when possible, and a Java class is used only when no usable Kotlin class
            // was found.
            13 -> {
                val container = this.owner as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.x
                val c2 = this.payload as com.google.firebase.messaging.o
                val context = c2.a_6 as kotlin.reflect.jvm.internal.impl.load.java.lazy.a
                val request = p1 as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.t
                val packageFragment = container.o
                val expectedClassId = kotlin.reflect.jvm.internal.impl.name.b(packageFragment.f_2, request.a)
                var javaClass = request.b
                // A request that already carries a Java class is looked up through it with
                // findKotlinClass; otherwise the lookup uses the expected class id made from the
                // package's f_2 and the request's a.
                val kotlinClassResult = if (javaClass != null) {
                    findKotlinClass(context.c_2, javaClass, container.w())
                } else {
                    context.c_2.p(expectedClassId, container.w())
                }
                val kotlinClass = kotlinClassResult?.a_6 as kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.b?
                val classId = if (kotlinClass != null) {
                    kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.a(kotlinClass.a)
                } else {
                    null
                }
                // If the found class id reports g() or c_2, the branch returns null without
                // building anything.
                if (classId == null || (!classId.g() && !classId.c_2)) {
                    var kotlinResult: io.jsonwebtoken.security.a = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.v.d
                    if (kotlinClass != null) {
                        // Only a header of kind CLASS is deserialized; any other kind sets the
                        // result to w, which ends in null, so no Java-based descriptor is built
                        // for it either.
                        if (kotlinClass.b.c as Kind == Kind.CLASS) {
                            val deserializer = (container.b_4.a_6 as kotlin.reflect.jvm.internal.impl.load.java.lazy.a).d_2
                            val classData = deserializer.g(kotlinClass)
                            val classDescriptor = if (classData == null) {
                                null
                            } else {
                                deserializer.c().t.a(
                                    kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.a(kotlinClass.a),
                                    classData
                                )
                            }
                            // If deserialization yields no descriptor, kotlinResult keeps its
                            // initial v value and the Java fallback below runs.
                            if (classDescriptor != null) {
                                kotlinResult = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.u(classDescriptor)
                            }
                        } else {
                            kotlinResult = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.w.d
                        }
                    }
                    when (kotlinResult) {
                        is kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.u -> kotlinResult.d
                        is kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.w -> null
                        is kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.v -> {
                            // When the request carried no Java class, one is searched for by the
                            // expected class id.
                            if (javaClass == null) {
                                javaClass = context.b.b(kotlin.reflect.jvm.internal.impl.load.java.k(expectedClassId, null, 4))
                            }
                            if (LightClassOriginKind.BINARY == null) {
                                val message = StringBuilder("Couldn't find kotlin binary class for light class created by kotlin binary file\nJavaClass: ")
                                    .append(javaClass).append("\nClassId: ").append(expectedClassId)
                                    .append("\nfindKotlinClass(JavaClass) = ")
                                    .append(findKotlinClass(context.c_2, javaClass!!, container.w())?.a_6 as kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.b?)
                                    .append("\nfindKotlinClass(ClassId) = ")
                                    .append(androidx.compose.foundation.draganddrop.a.w(context.c_2, expectedClassId, container.w()))
                                    .append('\n').toString()
                                throw IllegalStateException(message)
                            }
                            if (javaClass != null) {
                                val outerClass = javaClass.d()
                                // A Java-based descriptor is built only when the Java class's d()
                                // result exists, its a.c() is false and its b() equals the
                                // package's f_2; otherwise the branch returns null.
                                if (outerClass != null && !outerClass.a.c() && outerClass.b() == packageFragment.f_2) {
                                    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.k(c2, packageFragment, javaClass, null)
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    null
                }
            }
            14 -> {
                // Returns a Boolean. It is true for an f annotation whose g_2 flag is set, or for
                // any f annotation when the applicability type is TYPE_PARAMETER_BOUNDS; otherwise
                // it is true only when the type's classifier passes i.r and the annotation's o.t
                // array argument holds the string TYPE.
                val nameResolver = this.owner as androidx.media3.common.util.n0
                val resolverContext = nameResolver.d_2 as com.google.firebase.messaging.o
                val typeSource = this.payload as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.a
                val typeMarker = typeSource.a
                val annotationDescriptor = p1 as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b
                if (annotationDescriptor is kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.f &&
                    (annotationDescriptor.g_2 ||
                        nameResolver.e_2 as AnnotationQualifierApplicabilityType == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS)
                ) {
                    return true
                }
                if (typeMarker != null) {
                    val classifier = (typeMarker as kotlin.reflect.jvm.internal.impl.types.z).j().b()
                    if (classifier != null && kotlin.reflect.jvm.internal.impl.builtins.i.r(classifier) != null) {
                        val arrayValue = kotlin.reflect.jvm.internal.impl.load.java.a.c(
                            annotationDescriptor,
                            kotlin.reflect.jvm.internal.impl.builtins.o.t
                        )
                        if (arrayValue != null) {
                            val strings = kotlin.reflect.jvm.internal.impl.load.java.a.a(arrayValue, false)
                            // The comparison is exact and case-sensitive, and an empty array gives
                            // false.
                            if (strings.any { (it as String) == "TYPE" }) {
                                return true
                            }
                        }
                    }
                }
                false
            }
            15 -> {
                val map = this.owner as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.m?
                @Suppress("UNCHECKED_CAST")
                val enhancements = this.payload as Array<kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.d>
                // A non-null value from the owner's a at this index wins; a null owner or a null
                // value there falls back to the array, and an index outside the array, negative or
                // too large, gives the default d.e instead of throwing.
                val index = (p1 as Number).toInt()
                (map?.a?.get(index) as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.d?)
                    ?: enhancements.getOrElse(index) { kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.d.e }
            }
            // The captured result and the incoming descriptor are passed to r on the owner, in
            // that order.
            16 -> {
                val classDescriptor = p1 as kotlin.reflect.jvm.internal.impl.descriptors.c
                val cacheKey = this.owner as com.facebook.drawee.backends.pipeline.BucketTargeting
                val result = this.payload as kotlin.reflect.jvm.internal.impl.descriptors.c
                cacheKey.r(result, classDescriptor)
                Unit
            }
            else -> {
                // Any kind not listed above, including negative ones, lands here. A name present
                // in the owner's a_6 map builds a descriptor through q.h, using the owner's c_2
                // value and a MergedLambda of kind 18 over the descriptor and its proto; a name
                // missing from the map gives null.
                val enumEntries = this.owner as androidx.work.impl.model.n
                val descriptor = this.payload as kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.h
                val components = descriptor.l
                val name = p1 as kotlin.reflect.jvm.internal.impl.name.g
                @Suppress("UNCHECKED_CAST")
                val proto = (enumEntries.a_6 as LinkedHashMap<Any?, EnumEntry?>)[name]
                if (proto != null) {
                    kotlin.reflect.jvm.internal.impl.descriptors.impl.q.h(
                        (components.a_6 as kotlin.reflect.jvm.internal.impl.serialization.deserialization.l).a,
                        descriptor,
                        name,
                        enumEntries.c_2 as kotlin.reflect.jvm.internal.impl.storage.i,
                        kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.a(
                            (components.a_6 as kotlin.reflect.jvm.internal.impl.serialization.deserialization.l).a,
                            MergedLambda(18, descriptor, proto)
                        ),
                        kotlin.reflect.jvm.internal.impl.descriptors.n0.E0
                    )
                } else {
                    null
                }
            }
        }
    }

    // Looks up the Kotlin class backing a Java class through the finder's class loader.
    // The metadata version is not needed for this lookup.
    private fun findKotlinClass(
        finder: kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.c,
        javaClass: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.i,
        metadataVersion: kotlin.reflect.jvm.internal.impl.metadata.deserialization.e,
    ): com.google.android.material.snackbar.e? {
        // Each step can yield null, and any null ends the lookup with null instead of throwing; a
        // class is wrapped in e only after k returns a result for it.
        val fqName = javaClass.d() ?: return null
        val className = fqName.a.a ?: return null
        val klass = com.facebook.drawee.backends.pipeline.BucketTargeting.P(finder.b_4 as ClassLoader, className) ?: return null
        val kotlinClass = com.facebook.imagepipeline.nativecode.b.k(klass) ?: return null
        return com.google.android.material.snackbar.e(kotlinClass)
    }
}
