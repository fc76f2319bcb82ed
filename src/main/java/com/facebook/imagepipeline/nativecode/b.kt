package com.facebook.imagepipeline.nativecode

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.InputDevice
import androidx.collection.m1
import androidx.compose.foundation.contextmenu.l
import androidx.compose.foundation.gestures.m2
import androidx.compose.foundation.layout.a0
import androidx.compose.foundation.layout.c2
import androidx.compose.foundation.layout.i2
import androidx.compose.foundation.layout.n1
import androidx.compose.foundation.layout.t2
import androidx.compose.material3.j2
import androidx.compose.material3.m0
import androidx.compose.material3.m7
import androidx.compose.material3.ri
import androidx.compose.material3.s9
import androidx.compose.material3.tokens.y
import androidx.compose.material3.v9
import androidx.compose.material3.w0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.f0
import androidx.compose.runtime.internal.d
import androidx.compose.runtime.internal.e
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.b1
import androidx.compose.ui.p
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.g1
import androidx.compose.ui.unit.f
import androidx.media3.extractor.text.ttml.g
import coil3.s
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.datadog.android.telemetry.model.d0
import com.facebook.imagepipeline.producers.n0
import com.facebook.imagepipeline.producers.q0
import com.facebook.imagepipeline.producers.v
import com.google.android.gms.internal.ads.zzcbn
import com.google.android.gms.internal.ads.zzftk
import com.google.android.gms.internal.ads.zzful
import com.google.gson.JsonParseException
import expo.modules.kotlin.views.u
import expo.modules.ui.button.FloatingActionButtonProps
import expo.modules.ui.button.FloatingActionButtonVariant
import expo.modules.ui.f5
import expo.modules.ui.r1
import expo.modules.ui.z6
import expo.modules.updates.t
import io.grpc.z0
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.ScalarSubscription
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.HttpCookie
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.MessageDigest
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.reflect.jvm.internal.impl.load.java.w
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.`KotlinClassHeader$Kind`
import kotlin.reflect.jvm.internal.impl.utils.k
import org.json.JSONArray
import org.json.JSONException

/**
 * Subclasses supply the four abstract members; the companion helpers below neither call them nor
 * read subclass state, and they share only the a_6 flag.
 */
public abstract class b {
    public abstract fun l(consumer: com.facebook.imagepipeline.producers.c?, context: q0?): v?
    public abstract fun n(state: v?, callback: n0?)
    public abstract fun t(state: v?, value: Int): Map<*, *>
    public abstract fun z(state: v?)

    companion object {
        // Set by m only after its load call returns; it is read and written only inside m, which
        // is synchronized, so two threads cannot both pass its check.
        @JvmField var a_6: Boolean = false

        // Groups the elements of collection and keeps, for each group, the element that k.s picks
        // plus the members k.k does not match against it; descriptorByHandle turns each element
        // into the descriptor that the k helpers compare. Output order follows the order in which
        // groups are taken from the front of remaining.
        @JvmStatic fun D(collection: Collection<*>, descriptorByHandle: (Any?) -> kotlin.reflect.jvm.internal.impl.descriptors.b): Collection<*> {
            // Empty or single-element input comes back as the same object, not a copy, so callers
            // must not count on getting a fresh collection.
            if (collection.size <= 1) return collection

            // k.g receives this LinkedList copy, so any removal it makes leaves the caller's
            // collection untouched.
            val remaining = LinkedList<Any?>(collection)
            val result = k.f()

            // The loop ends only when remaining is empty, and nothing else in the body removes
            // from it, so each pass relies on the k.g call taking at least the current first
            // element out.
            while (remaining.isNotEmpty()) {
                val first = remaining.first()
                val overridables = k.f()

                // k.g gets the current first element, the working list, the mapper and a wrapper
                // built from the fresh overridables list with the value 6.
                val extractedOverridables = kotlin.reflect.jvm.internal.impl.resolve.k.g(first, remaining, descriptorByHandle,
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.h(overridables, 6))

                // A group of one, with nothing gathered in overridables, is kept as it is and the
                // pass ends without calling k.s.
                if (extractedOverridables.size == 1 && overridables.isEmpty()) {
                    result.add(extractedOverridables.single())
                    continue
                }

                // For larger groups, k.s chooses one element, and its descriptor is computed once
                // for all the comparisons below.
                val mostSpecific = kotlin.reflect.jvm.internal.impl.resolve.k.s(extractedOverridables, descriptorByHandle)
                val mostSpecificDescriptor = descriptorByHandle(mostSpecific)

                // Every group member that k.k does not match against the chosen descriptor is kept
                // next to it; matched members are dropped from the result.
                for (it in extractedOverridables) {
                    if (!kotlin.reflect.jvm.internal.impl.resolve.k.k(mostSpecificDescriptor, descriptorByHandle(it))) {
                        overridables.add(it)
                    }
                }

                // Kept members go in before the chosen element: for a group [a, b, c] where k.s
                // picks b and only c fails the k.k test, result gains c and then b.
                if (overridables.isNotEmpty()) {
                    result.addAll(overridables)
                }
                result.add(mostSpecific)
            }

            return result
        }

        // Treats packed as two Float bit patterns, high 32 bits first, subtracts amount from each
        // and clamps at zero before packing them back the same way. Example: halves 10f and 3f
        // with amount 5f become 5f and 0f. A negative amount makes both halves larger.
        @JvmStatic fun E(packed: Long, amount: Float): Long {
            val first = Math.max(0.0f, Float.fromBits((packed shr 32).toInt()) - amount)
            val second = Math.max(0.0f, Float.fromBits((packed and 0xffffffffL).toInt()) - amount)
            // The low half is masked with 0xffffffffL because toLong sign-extends, and without the
            // mask a negative bit pattern would overwrite the high half through the or.
            return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
        }

        // Reads a font's table directory from a duplicate of buffer, finds the 'meta' table, looks
        // inside it for the first entry carrying either of two tags, and returns a flatbuffer
        // reader set on that entry. Every way of not finding them ends in the same IOException.
        @Throws(IOException::class)
        @JvmStatic fun B(buffer: MappedByteBuffer): androidx.emoji2.text.flatbuffer.b {
            // duplicate() gives an independent position and byte order, so the seeks below and the
            // later switch to little-endian leave the caller's buffer as it was.
            val data = buffer.duplicate()
            data.order(ByteOrder.BIG_ENDIAN)
            (data as Buffer).position(data.position() + 4)
            // Four header bytes are skipped just above; the count that follows is read as unsigned
            // 16-bit, so 0xFFFF gives 65535 rather than -1.
            val tableCount = data.short.toInt() and 0xffff
            // Counts above 100 are rejected before looping, which bounds the work done on a
            // damaged or foreign file.
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            (data as Buffer).position(data.position() + 6)
            // Six more header bytes are skipped just above so reading starts at the first table
            // record; -1 means no record has matched yet.
            var metaOffset = -1L
            // Each record is read as tag, four skipped bytes, offset and four skipped bytes, so
            // every record is 16 bytes and the position stays aligned on the next tag.
            for (i in 0 until tableCount) {
                val tag = data.int
                (data as Buffer).position(data.position() + 4)
                // The offset is unsigned 32-bit, widened to Long so values above Int.MAX_VALUE
                // stay positive.
                val offset = data.int.toLong() and 0xffffffffL
                (data as Buffer).position(data.position() + 4)
                // 'meta' table
                if (tag == 1835365473) {
                    metaOffset = offset
                    break
                }
            }
            // metaOffset stays -1 when no record matched, and then the method falls through to the
            // IOException.
            if (metaOffset != -1L) {
                // The record offset counts from the start of the file while the buffer has already
                // moved on, so the skip is the difference: offset 400 with position 44 moves
                // forward 356.
                val skip = (metaOffset - data.position()).toInt()
                (data as Buffer).position(data.position() + skip)
                (data as Buffer).position(data.position() + 12)
                val count = data.int.toLong() and 0xffffffffL
                var i = 0
                // Each entry is three ints: tag, offset relative to the meta table, and a third
                // value read only to move the position along.
                while (i < count) {
                    val tag = data.int
                    // The entry offset counts from the meta table, which is why metaOffset is
                    // added to it before seeking.
                    val offset = data.int.toLong() and 0xffffffffL
                    data.int
                    // 'Emji' or 'emji' entry
                    if (tag != 1164798569 && tag != 1701669481) {
                        i++
                        continue
                    }
                    (data as Buffer).position((offset + metaOffset).toInt())
                    val metadata = androidx.emoji2.text.flatbuffer.b()
                    // Data inside the entry is little-endian while the headers above are
                    // big-endian, so the order changes only once the entry is reached.
                    data.order(ByteOrder.LITTLE_ENDIAN)
                    // The root position is the int stored at the current position plus that
                    // position: position 1000 holding 12 gives root 1012.
                    val root = data.getInt(data.position()) + data.position()
                    metadata.d = data
                    metadata.a = root
                    // The vtable position is the root minus the int stored at the root: with 8
                    // stored at 1012 it is 1004, and the short read at 1004 goes into c_2.
                    val vtable = root - data.getInt(root)
                    metadata.b = vtable
                    metadata.c_2 = (metadata.d as ByteBuffer).getShort(vtable).toInt()
                    // Only the first matching entry is used; later entries are never read.
                    return metadata
                }
            }
            // Reached when no 'meta' record exists or when none of its entries carries either tag.
            throw IOException("Cannot read metadata.")
        }

        // Resolves a style from a node's own style and the ids it references, looking each id up
        // in styles. With style null, null ids give null, one id gives that map entry itself, and
        // several ids give a new g that has each looked-up style passed to a() in order. With a
        // style, each looked-up style goes to its a() and the same object is returned. An id
        // missing from styles looks up null, and that null is what a() receives.
        @JvmStatic fun C(style: g?, ids: Array<String>?, styles: Map<String, g>): g? {
            if (style == null) {
                if (ids == null) {
                    return null
                }
                if (ids.size == 1) {
                    return styles[ids[0]]
                }
                // An empty ids array matches neither branch and reaches the final return, which
                // yields null here.
                if (ids.size > 1) {
                    val chained = androidx.media3.extractor.text.ttml.g()
                    for (id in ids) {
                        chained.a(styles[id])
                    }
                    return chained
                }
            } else {
                // style is changed in place rather than copied: with ids [s1, s2] its a() receives
                // styles[s1] and then styles[s2].
                if (ids != null && ids.size == 1) {
                    style.a(styles[ids[0]])
                    return style
                }
                if (ids != null && ids.size > 1) {
                    for (id in ids) {
                        style.a(styles[id])
                    }
                }
            }
            return style
        }

        // Draws a full-width clickable card for the first item of smAd.k.c.d: an icon card at the
        // start of a bordered row, then a column holding the headline, a weighted element and a
        // footer row with the type label and the sponsor name. Nothing is drawn when viewModel.Z
        // holds false or when there is no first item.
        @JvmStatic
        fun c(
            smAd: com.quatador.mobile.ads.sponsoredmoments.models.taboola.f,
            viewModel: com.quatador.mobile.ads.sponsoredmoments.ui.view.l?,
            items: List<*>?,
            composer: Composer,
            changed: Int
        ) {
            val composerImpl = composer as f0
            composerImpl.a0(-355777673)
            // changed gains 4 or 2 for smAd, 32 or 16 for viewModel, 256 or 128 for the null check
            // and 2048 or 1024 for items. The mask 0x493 keeps 1, 2, 16, 128 and 1024, and 1170 is
            // 2+16+128+1024, so the test passes only when bit 1 of changed is clear, each of those
            // lower bits is present, and A() returns true.
            if (((changed or (if (composerImpl.h(smAd)) 4 else 2) or (if (composerImpl.h(viewModel)) 32 else 16) or
                    (if (composerImpl.f(null)) 256 else 128) or (if (composerImpl.h(items)) 2048 else 1024)) and 0x493) == 1170 &&
                composerImpl.A()
            ) {
                // On that path R() is called and nothing below runs in this pass.
                composerImpl.R()
            } else {
                // The context comes from the composition local b; it feeds both the click handler
                // and the f.d check that picks the icon background.
                val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context
                // Two one-font families built from bundled font resources: this layout uses the
                // medium one for the headline and the bold one for both labels.
                val boldFamily = androidx.compose.ui.text.font.q(kotlin.collections.u.c(arrayOf<androidx.compose.ui.text.font.j>(
                    com.bumptech.glide.CurrentUserSession.b(com.quatador.mobile.ads.sponsoredmoments.d.gt_am_bold, null, 14))))
                val mediumFamily = androidx.compose.ui.text.font.q(kotlin.collections.u.c(arrayOf<androidx.compose.ui.text.font.j>(
                    com.bumptech.glide.CurrentUserSession.b(com.quatador.mobile.ads.sponsoredmoments.d.gt_am_medium, null, 14))))
                val adContent = smAd.k.c
                // A null viewModel or a null Z counts as visible; only an explicit false hides the
                // card.
                val visibility = viewModel?.Z
                if (visibility != null && !(visibility.value as Boolean)) {
                    composerImpl.Y(1000508555)
                    composerImpl.p(false)
                } else {
                    composerImpl.Y(1695065099)
                    // Only the first list element is shown, and the card is skipped when the
                    // content, its list or that first element is null.
                    val item = adContent?.d?.firstOrNull() as com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.d?
                    if (item == null) {
                        composerImpl.Y(1007410518)
                        composerImpl.p(false)
                    } else {
                        composerImpl.Y(1007410519)
                        val base = p.a
                        val fillWidth = i2.e(base, 1.0f)
                        // The click handler is rebuilt and stored through j0 only when item,
                        // context or smAd report a change, or when L() returns the j.a marker;
                        // otherwise the value from L() is reused across passes.
                        val argsChanged = composerImpl.h(item) or composerImpl.h(context) or composerImpl.h(smAd)
                        var onClick = composerImpl.L()
                        if (argsChanged || onClick === androidx.compose.runtime.j.a) {
                            // The last argument 0 differs from the 1 used by d, so the two layouts
                            // get handlers built with different values.
                            onClick = com.quatador.mobile.ads.sponsoredmoments.ui.composables.c(item, context, smAd, 0)
                            composerImpl.j0(onClick)
                        }
                        val clickableModifier = androidx.compose.foundation.layout.b.A(
                            androidx.compose.foundation.j.i(fillWidth, onClick as Function0<Unit>), 16f)

                        // Outer box holding the clickable card
                        val boxPolicy = androidx.compose.foundation.layout.t.d(androidx.compose.ui.b.a, false)
                        // Every layout node below repeats this pattern: take the hash of T and the
                        // locals from l(), wrap the modifier through a.c, call c0, then
                        // k(createNode) when S is true or m0() otherwise, and hand the policy,
                        // locals and modifier to h.T with the matching setter from node.f. Each c0
                        // has one matching p(true) near the end of this branch, five in all.
                        val boxHash = composerImpl.T.hashCode()
                        val boxLocals = composerImpl.l()
                        val boxModifier = androidx.compose.ui.a.c(composerImpl, clickableModifier)
                        val createNode = androidx.compose.ui.node.f.b
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        val setMeasurePolicy = androidx.compose.ui.node.f.f
                        androidx.compose.runtime.h.T(composerImpl, boxPolicy, setMeasurePolicy)
                        val setLocals = androidx.compose.ui.node.f.e
                        androidx.compose.runtime.h.T(composerImpl, boxLocals, setLocals)
                        val setHash = androidx.compose.ui.node.f.g
                        // l.x with the hash runs only when S is true or L() no longer returns this
                        // hash, so an unchanged hash is not written again.
                        if (composerImpl.S || composerImpl.L() != boxHash) {
                            l.x(boxHash, composerImpl, boxHash, setHash)
                        }
                        val setModifier = androidx.compose.ui.node.f.d
                        androidx.compose.runtime.h.T(composerImpl, boxModifier, setModifier)

                        // Bordered card row
                        val fillWidthCard = i2.e(base, 1.0f)
                        // Colors come from resources through t.m; the same radius of 8 shapes both
                        // the background and the 1-wide border so their outlines match.
                        val cardBackground = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.sm_transparent_background)
                        val cornerRadius = 8f
                        val backgroundModifier = androidx.compose.foundation.j.e(fillWidthCard, cardBackground,
                            androidx.compose.foundation.shape.k.a(cornerRadius))
                        val borderColor = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_background_border_color)
                        val borderShape = androidx.compose.foundation.shape.k.a(cornerRadius)
                        val borderBrush = b1(borderColor)
                        val borderedModifier = backgroundModifier.then(androidx.compose.foundation.u(1f, borderBrush, borderShape))
                        val rowArrangement = androidx.compose.foundation.layout.m.a
                        val rowAlignment = androidx.compose.ui.b.j
                        val rowPolicy = c2.a(rowArrangement, rowAlignment, composerImpl, 0)
                        val rowHash = composerImpl.T.hashCode()
                        val rowLocals = composerImpl.l()
                        val rowModifier = androidx.compose.ui.a.c(composerImpl, borderedModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, rowPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, rowLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != rowHash) {
                            l.x(rowHash, composerImpl, rowHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, rowModifier, setModifier)

                        // Ad icon card
                        val spacing = 12f
                        val iconModifier = androidx.compose.foundation.layout.b.E(base, spacing, spacing, 0.0f, spacing, 4)
                        val iconBackground: Long
                        // The icon background is a resource color when f.d(context, null) is true
                        // and otherwise field p of the value read from v9.b; each branch opens and
                        // closes its own group under a different key.
                        if (com.quatador.mobile.ads.sponsoredmoments.utils.f.d(context, null)) {
                            composerImpl.Y(461337670)
                            iconBackground = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.native_large_card_background)
                            composerImpl.p(false)
                        } else {
                            composerImpl.Y(461477821)
                            iconBackground = (composerImpl.j(v9.b) as s9).a.p
                            composerImpl.p(false)
                        }
                        m0.c(iconModifier, null, m0.P(iconBackground, 0L, composerImpl, 14), null, null,
                            e.f(-1652309082, composerImpl, com.quatador.mobile.ads.sponsoredmoments.ui.composables.a(item, 1)), composerImpl,
                            196614, 26)
                        if (!(1.0f > 0.0)) {
                            androidx.compose.foundation.layout.internal.a.a("invalid weight; must be greater than zero")
                        }

                        // Text column
                        val textColumnModifier = i2.f(androidx.compose.foundation.layout.b.C(n1(if (!(1.0f > Float.MAX_VALUE))
                            1.0f else Float.MAX_VALUE, true), 0.0f, spacing, 1), 70f)
                        val columnPolicy = a0.a(androidx.compose.foundation.layout.m.c, androidx.compose.ui.b.m, composerImpl, 0)
                        val columnHash = composerImpl.T.hashCode()
                        val columnLocals = composerImpl.l()
                        val columnModifier = androidx.compose.ui.a.c(composerImpl, textColumnModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, columnPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, columnLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != columnHash) {
                            l.x(columnHash, composerImpl, columnHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, columnModifier, setModifier)

                        /** Ad Headline */
                        val title = item.f ?: ""
                        val titleSize = com.google.android.gms.dynamite.e.y(14)
                        val titleLineHeight = com.google.android.gms.dynamite.e.y(18)
                        val titleColor = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_title_text_color)
                        val smallSpacing = 2f
                        // A missing headline f is drawn as an empty string rather than leaving the
                        // text out, so the column keeps the same children either way.
                        ri.b(title, i2.e(androidx.compose.foundation.layout.b.E(base, spacing, smallSpacing, spacing, 0.0f, 8), 1.0f),
                            titleColor, titleSize, null, mediumFamily, 0L, androidx.compose.ui.text.style.j(5), titleLineHeight, 2,
                            false, 3, 0, null, composerImpl, 3072, 3126, 119216)
                        if (!(1.0f > 0.0)) {
                            androidx.compose.foundation.layout.internal.a.a("invalid weight; must be greater than zero")
                        }
                        androidx.compose.foundation.layout.b.i(composerImpl, n1(1.0f, true))

                        // Footer row
                        val footerPolicy = c2.a(rowArrangement, rowAlignment, composerImpl, 0)
                        val footerHash = composerImpl.T.hashCode()
                        val footerLocals = composerImpl.l()
                        val footerModifier = androidx.compose.ui.a.c(composerImpl, base)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, footerPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, footerLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != footerHash) {
                            l.x(footerHash, composerImpl, footerHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, footerModifier, setModifier)

                        // Label row
                        val labelsModifier = i2.v(i2.e(base, 1.0f), null, 3)
                        val labelsPolicy = c2.a(rowArrangement, rowAlignment, composerImpl, 0)
                        val labelsHash = composerImpl.T.hashCode()
                        val labelsLocals = composerImpl.l()
                        val labelsNodeModifier = androidx.compose.ui.a.c(composerImpl, labelsModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, labelsPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, labelsLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != labelsHash) {
                            l.x(labelsHash, composerImpl, labelsHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, labelsNodeModifier, setModifier)

                        /** Ad by */
                        val adTypeLabel = okhttp3.internal.platform.android.g.M(composerImpl,
                            com.quatador.mobile.ads.sponsoredmoments.g.pencil_ad_type_str)
                        // Both labels share size 12, line height 15, the sponsor text color and
                        // the bold family; only the modifiers and the text differ.
                        val labelSize = com.google.android.gms.dynamite.e.y(12)
                        val labelLineHeight = com.google.android.gms.dynamite.e.y(15)
                        val labelWeight = androidx.compose.ui.text.font.x.p
                        val labelColor = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_sponsor_text_color_native_api)
                        val bottomAlignment = androidx.compose.ui.b.l
                        ri.b(adTypeLabel, androidx.compose.foundation.layout.b.E(t2(bottomAlignment), spacing, 4f, 0.0f, smallSpacing, 4),
                            labelColor, labelSize, labelWeight, boldFamily, 0L, null, labelLineHeight, 0, false, 1, 0, null,
                            composerImpl, 199680, 3078, 121744)

                        /** Ad sponsor */
                        val sponsor = item.h ?: ""
                        val sponsorSize = com.google.android.gms.dynamite.e.y(12)
                        val sponsorLineHeight = com.google.android.gms.dynamite.e.y(15)
                        val sponsorColor = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_sponsor_text_color_native_api)
                        ri.b(sponsor, androidx.compose.foundation.layout.b.E(t2(bottomAlignment), 6f, 0.0f, 0.0f, smallSpacing, 6),
                            sponsorColor, sponsorSize, labelWeight, boldFamily, 0L, null, sponsorLineHeight, 2, false, 1, 0, null,
                            composerImpl, 199680, 3126, 119696)
                        val manager = com.quatador.mobile.ads.sponsoredmoments.manager.g.p()
                        if (manager.u()) {
                            manager.c.javaClass
                        }
                        // The closing calls must stay in step with what was opened: p(false) pairs
                        // with the Y just above, the five p(true) calls pair with the five c0
                        // calls, and the last p(false) closes the Y opened for a present item.
                        composerImpl.Y(-975077904)
                        composerImpl.p(false)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(false)
                    }
                    // Closes the group opened by Y for the visible case, on both the item and the
                    // no-item path.
                    composerImpl.p(false)
                }
            }
            // When r() returns a scope, its d receives an m2 holding the same arguments and
            // changed, so the inputs stay with that scope.
            val scopeUpdate = composerImpl.r()
            if (scopeUpdate != null) {
                scopeUpdate.d = m2(changed, 3, smAd, viewModel, items)
            }
        }

        // Same data and visibility rules as c but another layout: no outer padding or border, the
        // icon card at the start of the row, then a full-width box whose column puts the label row
        // (type label and sponsor) above the headline. Labels use the regular family, the headline
        // uses size 16 in the bold family, and the handler is built with 1.
        @JvmStatic
        fun d(
            smAd: com.quatador.mobile.ads.sponsoredmoments.models.taboola.f,
            viewModel: com.quatador.mobile.ads.sponsoredmoments.ui.view.l?,
            position: Int,
            listener: com.quatador.mobile.ads.sponsoredmoments.ui.c?,
            items: List<*>?,
            composer: Composer,
            changed: Int
        ) {
            val composerImpl = composer as f0
            composerImpl.a0(500981554)
            // Same test as in c with two more slots: position adds 2048 or 1024 and listener 16384
            // or 8192, and items moves to 131072 or 65536. 0x12493 and 74898 differ only in bit 1,
            // so skipping needs bit 1 of changed clear and all six lower bits present.
            if (((changed or (if (composerImpl.h(smAd)) 4 else 2) or (if (composerImpl.h(viewModel)) 32 else 16) or
                    (if (composerImpl.f(null)) 256 else 128) or (if (composerImpl.d(position)) 2048 else 1024) or
                    (if (composerImpl.h(listener)) 16384 else 8192) or (if (composerImpl.h(items)) 131072 else 65536)) and 0x12493) == 74898 &&
                composerImpl.A()
            ) {
                composerImpl.R()
            } else {
                val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context
                val boldFamily = androidx.compose.ui.text.font.q(kotlin.collections.u.c(arrayOf<androidx.compose.ui.text.font.j>(
                    com.bumptech.glide.CurrentUserSession.b(com.quatador.mobile.ads.sponsoredmoments.d.gt_am_bold, null, 14))))
                val regularFamily = androidx.compose.ui.text.font.q(kotlin.collections.u.c(arrayOf<androidx.compose.ui.text.font.j>(
                    com.bumptech.glide.CurrentUserSession.b(com.quatador.mobile.ads.sponsoredmoments.d.gt_am_regular, null, 14))))
                // As in c, only an explicit false in Z hides the card, and the hidden path opens
                // and closes an empty group.
                val visibility = viewModel?.Z
                if (visibility != null && !(visibility.value as Boolean)) {
                    composerImpl.Y(-283792176)
                    composerImpl.p(false)
                } else {
                    composerImpl.Y(406961570)
                    val adContent = smAd.k.c
                    // The item is looked up only after visibility passes, so a hidden card never
                    // reads smAd.k.c.
                    val item = adContent?.d?.firstOrNull() as com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.d?
                    if (item == null) {
                        composerImpl.Y(-269093217)
                        composerImpl.p(false)
                    } else {
                        composerImpl.Y(-269093216)
                        val base = p.a
                        val fillWidth = i2.e(base, 1.0f)
                        val argsChanged = composerImpl.h(item) or composerImpl.h(context) or composerImpl.h(smAd)
                        var onClick = composerImpl.L()
                        if (argsChanged || onClick === androidx.compose.runtime.j.a) {
                            onClick = com.quatador.mobile.ads.sponsoredmoments.ui.composables.c(item, context, smAd, 1)
                            composerImpl.j0(onClick)
                        }
                        // The click target is the full-width modifier itself, without the extra
                        // b.A wrapping used in c.
                        val clickableModifier = androidx.compose.foundation.j.i(fillWidth, onClick as Function0<Unit>)

                        // Outer box holding the clickable card
                        val topStart = androidx.compose.ui.b.a
                        // topStart is kept in a variable because the content box further down uses
                        // the same alignment for its policy.
                        val boxPolicy = androidx.compose.foundation.layout.t.d(topStart, false)
                        val boxHash = composerImpl.T.hashCode()
                        val boxLocals = composerImpl.l()
                        val boxModifier = androidx.compose.ui.a.c(composerImpl, clickableModifier)
                        val createNode = androidx.compose.ui.node.f.b
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        val setMeasurePolicy = androidx.compose.ui.node.f.f
                        androidx.compose.runtime.h.T(composerImpl, boxPolicy, setMeasurePolicy)
                        val setLocals = androidx.compose.ui.node.f.e
                        androidx.compose.runtime.h.T(composerImpl, boxLocals, setLocals)
                        val setHash = androidx.compose.ui.node.f.g
                        if (composerImpl.S || composerImpl.L() != boxHash) {
                            l.x(boxHash, composerImpl, boxHash, setHash)
                        }
                        val setModifier = androidx.compose.ui.node.f.d
                        androidx.compose.runtime.h.T(composerImpl, boxModifier, setModifier)

                        // Card row
                        val fillWidthCard = i2.e(base, 1.0f)
                        val cardBackground = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.sm_transparent_background)
                        val cornerRadius = 8f
                        val backgroundModifier = androidx.compose.foundation.j.e(fillWidthCard, cardBackground,
                            androidx.compose.foundation.shape.k.a(cornerRadius))
                        val rowArrangement = androidx.compose.foundation.layout.m.a
                        val rowPolicy = c2.a(rowArrangement, androidx.compose.ui.b.j, composerImpl, 0)
                        val rowHash = composerImpl.T.hashCode()
                        val rowLocals = composerImpl.l()
                        val rowModifier = androidx.compose.ui.a.c(composerImpl, backgroundModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, rowPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, rowLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != rowHash) {
                            l.x(rowHash, composerImpl, rowHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, rowModifier, setModifier)

                        /** Ad icon */
                        val iconBackground: Long
                        if (com.quatador.mobile.ads.sponsoredmoments.utils.f.d(context, null)) {
                            composerImpl.Y(-23244469)
                            iconBackground = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.native_large_card_background)
                            composerImpl.p(false)
                        } else {
                            composerImpl.Y(-23104318)
                            iconBackground = (composerImpl.j(v9.b) as s9).a.p
                            composerImpl.p(false)
                        }
                        m0.c(null, null, m0.P(iconBackground, 0L, composerImpl, 14), null, null,
                            e.f(2037490465, composerImpl, com.quatador.mobile.ads.sponsoredmoments.ui.composables.a(item, 0)), composerImpl,
                            196608, 27)

                        // Content box
                        val contentBoxModifier = i2.e(base, 1.0f)
                        val contentBoxPolicy = androidx.compose.foundation.layout.t.d(topStart, false)
                        val contentBoxHash = composerImpl.T.hashCode()
                        val contentBoxLocals = composerImpl.l()
                        val contentBoxNodeModifier = androidx.compose.ui.a.c(composerImpl, contentBoxModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, contentBoxPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, contentBoxLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != contentBoxHash) {
                            l.x(contentBoxHash, composerImpl, contentBoxHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, contentBoxNodeModifier, setModifier)

                        // Text column
                        val textColumnModifier = androidx.compose.foundation.layout.b.E(i2.e(base, 1.0f), 12f, 0.0f, 16f, 0.0f, 10)
                        val columnPolicy = a0.a(androidx.compose.foundation.layout.m.c, androidx.compose.ui.b.m, composerImpl, 0)
                        val columnHash = composerImpl.T.hashCode()
                        val columnLocals = composerImpl.l()
                        val columnModifier = androidx.compose.ui.a.c(composerImpl, textColumnModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, columnPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, columnLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != columnHash) {
                            l.x(columnHash, composerImpl, columnHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, columnModifier, setModifier)

                        // Label row
                        val labelsModifier = androidx.compose.foundation.layout.b.E(i2.e(base, 1.0f), 0.0f, 0.0f, 32f, 0.0f, 11)
                        // The label row passes b.k and 48 to c2.a, whereas every row in c uses b.j
                        // and 0.
                        val labelsPolicy = c2.a(rowArrangement, androidx.compose.ui.b.k, composerImpl, 48)
                        val labelsHash = composerImpl.T.hashCode()
                        val labelsLocals = composerImpl.l()
                        val labelsNodeModifier = androidx.compose.ui.a.c(composerImpl, labelsModifier)
                        composerImpl.c0()
                        if (composerImpl.S) {
                            composerImpl.k(createNode)
                        } else {
                            composerImpl.m0()
                        }
                        androidx.compose.runtime.h.T(composerImpl, labelsPolicy, setMeasurePolicy)
                        androidx.compose.runtime.h.T(composerImpl, labelsLocals, setLocals)
                        if (composerImpl.S || composerImpl.L() != labelsHash) {
                            l.x(labelsHash, composerImpl, labelsHash, setHash)
                        }
                        androidx.compose.runtime.h.T(composerImpl, labelsNodeModifier, setModifier)

                        /** Ad by */
                        val adTypeLabel = okhttp3.internal.platform.android.g.M(composerImpl,
                            com.quatador.mobile.ads.sponsoredmoments.g.pencil_ad_type_str)
                        val labelSize = com.google.android.gms.dynamite.e.y(12)
                        val labelLineHeight = com.google.android.gms.dynamite.e.y(15)
                        ri.b(adTypeLabel, null,
                            t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_sponsor_text_color_native_api), labelSize,
                            null, regularFamily, 0L, null, labelLineHeight, 0, false, 1, 0, null, composerImpl, 3072, 3078, 121778)

                        /** Ad sponsor */
                        val sponsor = item.h ?: ""
                        val sponsorSize = com.google.android.gms.dynamite.e.y(12)
                        val sponsorLineHeight = com.google.android.gms.dynamite.e.y(15)
                        val sponsorColor = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_sponsor_text_color_native_api)
                        ri.b(sponsor, androidx.compose.foundation.layout.b.E(base, 6f, 0.0f, 0.0f, 0.0f, 14), sponsorColor, sponsorSize,
                            null, regularFamily, 0L, null, sponsorLineHeight, 2, false, 1, 0, null, composerImpl, 3120, 3126, 119728)
                        // Closes the label row node, so the headline that follows is the next
                        // child of the column rather than of the row.
                        composerImpl.p(true)

                        /** Ad Headline */
                        val title = item.f ?: ""
                        // The headline here is larger than in c (16 and 20 against 14 and 18) and
                        // uses the bold family.
                        val titleSize = com.google.android.gms.dynamite.e.y(16)
                        val titleLineHeight = com.google.android.gms.dynamite.e.y(20)
                        val titleColor = t.m(composerImpl, com.quatador.mobile.ads.sponsoredmoments.c.pencil_ad_title_text_color)
                        ri.b(title, i2.e(androidx.compose.foundation.layout.b.E(base, 0.0f, cornerRadius, 0.0f, 0.0f, 13), 1.0f),
                            titleColor, titleSize, null, boldFamily, 0L, androidx.compose.ui.text.style.j(5), titleLineHeight, 2, false,
                            3, 0, null, composerImpl, 3120, 3126, 119216)
                        // Closes the text column; the three p(true) calls after the Y below close
                        // the content box, the row and the outer box.
                        composerImpl.p(true)
                        val manager = com.quatador.mobile.ads.sponsoredmoments.manager.g.p()
                        if (manager.u()) {
                            manager.c.javaClass
                        }
                        // The Y and p(false) pair here opens and closes an empty group, keeping
                        // the group count the same as the one in c.
                        composerImpl.Y(665215245)
                        composerImpl.p(false)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(false)
                    }
                    // Closes the group opened by Y for the visible case, reached with or without
                    // an item.
                    composerImpl.p(false)
                }
            }
            // The scope update keeps all five arguments and changed, built through material3.b.
            val scopeUpdate = composerImpl.r()
            if (scopeUpdate != null) {
                scopeUpdate.d = androidx.compose.material3.b(smAd, viewModel, position, listener, items, changed)
            }
        }

        // Builds d0 from the stack and kind members, each read through r and converted with l; a
        // null from r leaves that argument null. IllegalStateException, NumberFormatException and
        // NullPointerException from these calls are all rethrown as JsonParseException with the
        // original as cause; other exceptions pass through unchanged.
        @JvmStatic fun q(jsonObject: com.google.gson.j): d0 {
            return try {
                d0(
                    jsonObject.r("stack")?.l(),
                    jsonObject.r("kind")?.l())
            } catch (ex: IllegalStateException) {
                throw JsonParseException(
                    "Unable to parse json into type Error", ex)
            } catch (ex: NumberFormatException) {
                throw JsonParseException(
                    "Unable to parse json into type Error", ex)
            } catch (ex: NullPointerException) {
                throw JsonParseException(
                    "Unable to parse json into type Error", ex)
            }
        }

        // Maps one of four digest OIDs to a name. The names returned for the SHA-2 OIDs have no
        // hyphen, unlike the names s accepts, so u(s("SHA-256")) gives "SHA256". Any other OID
        // throws IllegalArgumentException naming it.
        @JvmStatic fun u(oid: org.bouncycastle.asn1.p): String {
            if (oid.s(org.bouncycastle.asn1.nist.b.a)) {
                return "SHA256"
            }
            if (oid.s(org.bouncycastle.asn1.nist.b.c)) {
                return "SHA512"
            }
            if (oid.s(org.bouncycastle.asn1.nist.b.k)) {
                return "SHAKE128"
            }
            // The last check is inverted so an unknown OID throws before the SHAKE256 return is
            // reached.
            if (!oid.s(org.bouncycastle.asn1.nist.b.l)) {
                throw IllegalArgumentException("unrecognized digest OID: $oid")
            }
            return "SHAKE256"
        }

        // Infix and binds tighter than !=, so this reads (value and mask) != 0 and is true when
        // any mask bit is set: i(6, 4) is true, i(6, 1) is false.
        @JvmStatic fun i(value: Int, mask: Int): Boolean = value and mask != 0

        // Builds a Bundle from a JSON array of field descriptors, each naming a Bundle key (bk), a
        // preferences key (sk) and a type, and copies stored preference values whose runtime type
        // matches. Empty or unparsable input yields Bundle.EMPTY, and descriptors with an empty
        // key or an unknown type are skipped.
        @JvmStatic fun I(context: Context?, jsonString: String?): Bundle {
            val array = if (!TextUtils.isEmpty(jsonString)) {
                try { JSONArray(jsonString) }
                catch (ex: JSONException) { zzcbn.zzf("JSON parsing error", ex); null }
            }
            else {
                null
            }

            // Bundle.EMPTY is a shared instance, so callers must not put values into what this
            // returns for empty or bad input.
            if (array == null) return Bundle.EMPTY

            val bundle = Bundle()
            for (i in 0 until array.length()) {
                val fieldObj = array.optJSONObject(i)
                val bundleKey = fieldObj.optString("bk")
                val sharedPrefKey = fieldObj.optString("sk")
                val type = fieldObj.optInt("type", -1)
                // Shifting the type up by one lets 0 mean unknown: JSON types 0, 1 and 2 become 1,
                // 2 and 3, and anything else, including a missing type read as -1, becomes 0 and
                // is skipped.
                var typeToReturn =
                    when (type) {
                        0 -> 1
                        1 -> 2
                        2 -> 3
                        else -> 0
                    }

                if (!TextUtils.isEmpty(bundleKey) &&
                    !TextUtils.isEmpty(sharedPrefKey) &&
                    typeToReturn != 0
                ) {
                    // "file/key" reads from a named preferences file, "key" from the default one
                    val prefs = zzful.zzc(zzftk.zzc('/')).zzf(sharedPrefKey)
                    // Only one or two parts are accepted; three or more, such as "a/b/c", give
                    // null and nothing is put.
                    val entry =
                        if (prefs.size <= 2 && prefs.isNotEmpty()) {
                            val sp2: SharedPreferences
                            val s: String
                            if (prefs.size == 1) {
                                sp2 = PreferenceManager.getDefaultSharedPreferences(context)
                                s = prefs[0] as String
                            }
                            else {
                                // With two parts the first names the preferences file, opened in
                                // mode 0 (MODE_PRIVATE), so context must be non-null here; the
                                // one-part case passes context on as given.
                                sp2 = context!!.getSharedPreferences(prefs[0] as String, 0)
                                s = prefs[1] as String
                            }
                            // The value is read from the all() map, so its stored runtime type
                            // decides which put below applies.
                            sp2.all[s]
                        }
                        else {
                            null
                        }

                    if (entry != null) {
                        // After the decrement 0 means string, 1 means number and anything else
                        // means boolean; a stored value of any other type is ignored.
                        --typeToReturn
                        if (typeToReturn == 0) {
                            if (entry is String) {
                                bundle.putString(bundleKey, entry)
                            }
                        } else if (typeToReturn != 1) {
                            if (entry is Boolean) {
                                bundle.putBoolean(bundleKey, entry)
                            }
                        } else if (entry is Int) {
                            bundle.putInt(bundleKey, entry)
                        } else if (entry is Long) {
                            bundle.putLong(bundleKey, entry)
                        } else if (entry is Float) {
                            bundle.putFloat(bundleKey, entry)
                        }
                    }
                }
            }
            return bundle
        }

        // Always throws: wraps the reflective failure in a RuntimeException whose message names
        // klass and keeps e as the cause.
        @JvmStatic fun F(klass: Class<*>, e: ReflectiveOperationException) {
            throw RuntimeException(
                "Unable to instantiate GlideModule implementation for $klass",
                e)
        }

        // Clamps layout constraints so the width fits beside the height: the height bound picks
        // the largest width allowed, and both width bounds are capped at it while Int.MAX_VALUE
        // stays unbounded. Heights are first capped at 262142.
        @JvmStatic fun o(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // The larger the height, the smaller the width limit
            var widthLimit = 262142
            val clampedMinHeight = Math.min(minHeight, 262142)
            val clampedMaxHeight = if (maxHeight == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxHeight, 262142)
            // An unbounded max height falls back to the min height when choosing the width limit.
            val heightSize = if (clampedMaxHeight == Int.MAX_VALUE) clampedMinHeight else clampedMaxHeight
            // Worked thresholds: a height of 20000 lies in [8191, 32767) and caps width at 65534;
            // 50000 gives 32766; 100000 gives 8190; anything under 8191 keeps 262142.
            if (heightSize >= 8191) {
                if (heightSize < 32767) {
                    widthLimit = 65534
                } else if (heightSize < 65535) {
                    widthLimit = 32766
                } else {
                    if (heightSize >= 262143) {
                        androidx.compose.ui.unit.b.l(heightSize)
                    }
                    widthLimit = 8190
                }
            }
            // minWidth is capped the same way, so minWidth 70000 with height 20000 becomes 65534
            // and still does not exceed the capped max.
            val clampedMaxWidth = if (maxWidth != Int.MAX_VALUE) Math.min(widthLimit, maxWidth) else Int.MAX_VALUE
            return androidx.compose.ui.unit.b.a(Math.min(widthLimit, minWidth), clampedMaxWidth, clampedMinHeight, clampedMaxHeight)
        }

        // Mirror of o with the roles swapped: the width bound picks the height limit using the
        // same thresholds, and both height bounds are capped at it.
        @JvmStatic fun p(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // The larger the width, the smaller the height limit
            var heightLimit = 262142
            val clampedMinWidth = Math.min(minWidth, 262142)
            val clampedMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
            val widthSize = if (clampedMaxWidth == Int.MAX_VALUE) clampedMinWidth else clampedMaxWidth
            if (widthSize >= 8191) {
                if (widthSize < 32767) {
                    heightLimit = 65534
                } else if (widthSize < 65535) {
                    heightLimit = 32766
                } else {
                    if (widthSize >= 262143) {
                        androidx.compose.ui.unit.b.l(widthSize)
                    }
                    heightLimit = 8190
                }
            }
            val clampedMaxHeight = if (maxHeight != Int.MAX_VALUE) Math.min(heightLimit, maxHeight) else Int.MAX_VALUE
            return androidx.compose.ui.unit.b.a(clampedMinWidth, clampedMaxWidth, Math.min(heightLimit, minHeight), clampedMaxHeight)
        }

        // True when nothing is left after every '0' and every character outside ASCII letters and
        // digits is removed: "00-00" and "" give true, "001" and "a" give false, and null gives
        // false.
        @JvmStatic fun y(s: String?): Boolean {
            return if (s == null) false else s.replace(Regex("0|[^a-zA-Z0-9]"), "").isEmpty()
        }

        // Handles a publisher that is also a Callable without a normal subscription: it calls it,
        // applies mapper to the value and then either emits the mapped source's single value or
        // subscribes subscriber to it. It returns false only when publisher is not a Callable,
        // leaving the normal subscription to the caller; every other path has already signalled
        // subscriber and returns true.
        @JvmStatic fun H(subscriber: org.reactivestreams.c?, mapper: io.reactivex.functions.h?, publisher: org.reactivestreams.b?): Boolean {
            if (publisher !is Callable<*>) return false

            val value: Any?
            try { value = publisher.call() }
            catch (ex: Throwable) {
                // Each failure goes to BucketTargeting.L first and then to subscriber through
                // EmptySubscription.error, which gives the subscriber a subscription before
                // onError.
                com.facebook.drawee.backends.pipeline.BucketTargeting.L(ex)
                EmptySubscription.error(ex, subscriber)
                return true
            }

            // A null value is treated as an empty source: subscriber completes without items and
            // mapper is never called.
            if (value == null) { EmptySubscription.complete(subscriber); return true }

            val r: org.reactivestreams.b
            try {
                // A null mapper fails with a NullPointerException inside the try, so it reaches
                // subscriber as an error instead of escaping to the caller.
                var mappedResult = mapper!!.apply(value)
                io.reactivex.internal.functions.c.b(mappedResult, "The mapper returned a null Publisher")
                r = mappedResult as org.reactivestreams.b
            }
            catch (ex: Throwable) {
                com.facebook.drawee.backends.pipeline.BucketTargeting.L(ex)
                EmptySubscription.error(ex, subscriber)
                return true
            }

            // When the mapped source is itself a Callable its value is read at once and wrapped in
            // ScalarSubscription, which emits it when the subscriber requests; a null value
            // completes instead.
            if (r is Callable<*>) {
                val u: Any?
                try {
                    u = r.call()
                } catch (ex: Throwable) {
                    com.facebook.drawee.backends.pipeline.BucketTargeting.L(ex)
                    EmptySubscription.error(ex, subscriber)
                    return true
                }

                if (u == null) {
                    EmptySubscription.complete(subscriber)
                    return true
                }

                subscriber!!.onSubscribe(ScalarSubscription(subscriber, u))
            }
            else {
                // Any other mapped source is subscribed to directly, and its own signals reach
                // subscriber from then on.
                r.subscribe(subscriber)
            }

            return true
        }

        // Returns the SHA-1 digest of the UTF-8 bytes of toHash as two characters per byte taken
        // from the hexChars table, which makes 40 characters for the 20-byte digest.
        @JvmStatic fun G(toHash: String?): String {
            val digest: MessageDigest
            try {
                digest = MessageDigest.getInstance("SHA-1")
                digest.update(toHash!!.toByteArray(charset("UTF-8")))
            } catch (ex: Exception) {
                // A null toHash fails at !! inside the try and, like any other exception there,
                // yields an empty string rather than a throw.
                return ""
            }
            val hash = digest.digest()

            val hexString = StringBuilder()
            for (aHash in hash) {
                val hexChars = com.yahoo.data.bcookieprovider.internal.a.b
                // aHash is a signed byte, so shr 4 keeps the sign and and 15 masks the index back
                // into 0..15: byte -1 gives -1 shr 4 = -1, then 15, and its low nibble is also 15.
                hexString.append(hexChars[aHash.toInt() shr 4 and 15])
                hexString.append(hexChars[aHash.toInt() and 15])
            }
            return hexString.toString()
        }

        // Precedence makes the first test (sources and source) == source, so every bit of source
        // must be present rather than just one; the device must also report a motion range for
        // axis 0 in that source.
        @JvmStatic fun v(device: InputDevice, source: Int): Boolean = device.sources and source == source && device.getMotionRange(0, source) != null

        // Calls a.u with the library name until one call returns; a_6 is set only after a.u
        // returns, so a throw leaves it false and the next call tries again.
        @Synchronized
        @JvmStatic fun m() {
            if (!a_6) {
                com.facebook.soloader.nativeloader.a.u("native-imagetranscoder")
                a_6 = true
            }
        }

        // Reverse direction of u, taking hyphenated SHA-2 names; the match is exact and
        // case-sensitive, so "sha-256" or "SHA256" throws IllegalArgumentException.
        @JvmStatic fun s(name: String): org.bouncycastle.asn1.p = when (name) {
            "SHA-256" -> org.bouncycastle.asn1.nist.b.a
            "SHA-512" -> org.bouncycastle.asn1.nist.b.c
            "SHAKE128" -> org.bouncycastle.asn1.nist.b.k
            "SHAKE256" -> org.bouncycastle.asn1.nist.b.l
            else -> {
                throw IllegalArgumentException("unrecognized digest: $name")
            }
        }

        @JvmStatic fun f(i: Int, message: String?) {
            // The event message is built but not emitted anywhere
            val logMessage = "TabsScreen [$i] emits event: $message"
        }

        // Loads className, creates it with its no-argument constructor and returns it only if it
        // is an OkHttpGlideModule. A missing class becomes IllegalArgumentException, the four
        // reflective failures go through F and surface as RuntimeException, and an instance of
        // another type gives a RuntimeException naming it.
        @JvmStatic fun A(className: String): OkHttpGlideModule {
            val clazz: Class<*> = try {
                Class.forName(className)
            }
            catch (ex: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", ex)

            }

            val module: Any?
            try {
                // getDeclaredConstructor() needs a constructor without parameters; a class that
                // only declares others fails with NoSuchMethodException, and one whose constructor
                // cannot be accessed fails with IllegalAccessException.
                module = clazz.getDeclaredConstructor().newInstance()
            } catch (ex: InstantiationException) {
                F(clazz, ex)
                throw ex
            } catch (ex: IllegalAccessException) {
                F(clazz, ex)
                throw ex
            } catch (ex: NoSuchMethodException) {
                F(clazz, ex)
                throw ex
            } catch (ex: InvocationTargetException) {
                F(clazz, ex)
                throw ex
            }

            // The type check runs after construction, so the constructor of a wrong class has
            // already run by the time this throws.
            if (module !is OkHttpGlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $module")
            }
            return module
        }

        // Builds a cookie for the fixed domain, valid for every path and marked secure; maxAge is
        // in seconds as HttpCookie defines it, with 0 meaning expire now and a negative value
        // meaning discard when the session ends.
        @JvmStatic fun r(maxAge: Long, key: String?, value: String?): HttpCookie {
            val cookie = HttpCookie(key, value)
            cookie.domain = ".cookies.example"
            cookie.path = "/"
            cookie.secure = true
            cookie.maxAge = maxAge
            return cookie
        }

        // Two nulls count as equal and one null does not; otherwise name, value and current
        // expired state must all match, so domain, path and the exact max age are ignored. Names
        // are compared case-sensitively here, unlike HttpCookie.equals.
        @JvmStatic fun w(first: HttpCookie?, second: HttpCookie?): Boolean {
            if (first == null && second == null) {
                return true
            }
            return first != null && second != null && first.name.equals(second.name) &&
                first.value.equals(second.value) &&
                first.hasExpired() == second.hasExpired()
        }

        // True for null or the empty string only; a string of spaces counts as non-empty.
        @JvmStatic fun x(exitTransition: String?): Boolean = exitTransition == null || exitTransition == ""

        // ensureAsyncTasks reaches the pool only through the factory built from it, which creates
        // every pool thread.
        @JvmStatic fun e(ensureAsyncTasks: Boolean): ExecutorService {
            val factory = androidx.work.b(ensureAsyncTasks)
            // Pool size is availableProcessors minus one, clamped to 2..4: one core gives 2, four
            // cores give 3, eight cores give 4.
            val nThreads = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4))
            return Executors.newFixedThreadPool(nThreads, factory)
        }

        // Element-wise XOR of the first eight longs; each index reads both inputs before out is
        // written at that index, so out may be the same array as first or second. Arrays shorter
        // than eight throw ArrayIndexOutOfBoundsException partway, after some of out has been
        // written.
        @JvmStatic fun g(first: LongArray, second: LongArray, out: LongArray) {
            out[0] = first[0] xor second[0]
            out[1] = first[1] xor second[1]
            out[2] = first[2] xor second[2]
            out[3] = first[3] xor second[3]
            out[4] = first[4] xor second[4]
            out[5] = first[5] xor second[5]
            out[6] = first[6] xor second[6]
            // first[7] is read into last before out[7] is written, so the last word still comes
            // out right when out is first.
            val last = first[7]
            out[7] = second[7] xor last
        }

        // Merges two doubles using the check a.t: if first passes it, second is returned;
        // otherwise first is returned when second passes it or equals first, and NaN when they
        // differ. When neither passes, h(2.0, 2.0) is 2.0 and h(2.0, 3.0) is NaN.
        @JvmStatic fun h(first: Double, second: Double): Double {
            if (com.google.common.primitives.a.t(first)) {
                return second
            }
            return if (!com.google.common.primitives.a.t(second) && first != second) Double.NaN else first
        }

        // Copies exactly eight longs; target must hold at least eight, and any further elements of
        // either array are left alone.
        @JvmStatic fun j(source: LongArray, target: LongArray) {
            target[0] = source[0]
            target[1] = source[1]
            target[2] = source[2]
            target[3] = source[3]
            target[4] = source[4]
            target[5] = source[5]
            target[6] = source[6]
            target[7] = source[7]
        }

        // Reads the runtime annotations of klass into a fresh header visitor and, when they
        // describe a usable header, returns a b wrapping klass and a z0 built from the visitor
        // fields; otherwise it returns null.
        @JvmStatic fun k(klass: Class<*>): kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.b? {
            val visitor = kotlin.reflect.jvm.internal.impl.load.kotlin.header.d()
            // Every visitor field is cleared explicitly, so kind and data come only from this
            // class's annotations.
            visitor.a = null
            visitor.b = null
            visitor.c = 0
            visitor.d = null
            visitor.e = null
            visitor.f_2 = null
            visitor.g = null
            visitor.h = null
            // Annotations are visited in the order declaredAnnotations returns them, which matters
            // because only the first one that yields a kind sets g.
            val iterator: m1 = kotlin.jvm.internal.l.a(klass.declaredAnnotations)
            while (iterator.hasNext()) {
                val annotation = iterator.next() as Annotation
                val annotationClass = expo.modules.kotlin.records.formatters.a.I(expo.modules.kotlin.records.formatters.a.E(annotation))
                val classId = kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c.a(annotationClass)
                val fqName = classId.a()
                val argumentVisitor: kotlin.reflect.jvm.internal.impl.load.kotlin.p?
                if (fqName == w.a) {
                    argumentVisitor = io.reactivex.internal.functions.b(visitor, 1)
                } else if (fqName == w.o) {
                    argumentVisitor = kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.c(visitor, 1)
                } else if (!kotlin.reflect.jvm.internal.impl.load.kotlin.header.d.i && visitor.g == null) {
                    // Header kind is taken from the first known annotation
                    val kind = kotlin.reflect.jvm.internal.impl.load.kotlin.header.d.j.get(classId) as `KotlinClassHeader$Kind`?
                    if (kind != null) {
                        // Once g is set, no later annotation can replace it, and annotations
                        // missing from d.j are ignored.
                        visitor.g = kind
                        argumentVisitor = com.google.android.gms.ads.internal.overlay.b(visitor, 25)
                    } else {
                        argumentVisitor = null
                    }
                } else {
                    argumentVisitor = null
                }
                // ImpressionEvent.O receives the argument visitor, the annotation and its class;
                // annotations without a visitor are skipped entirely.
                if (argumentVisitor != null) {
                    com.datadog.android.trace.internal.net.ImpressionEvent.O(argumentVisitor, annotation, annotationClass)
                }
            }
            val expectedVersion = kotlin.reflect.jvm.internal.impl.metadata.deserialization.e.g
            val header: z0? = run {
                // Without a kind or without a value in a there is no header, and the method
                // returns null.
                if (visitor.g == null || visitor.a == null) {
                    return@run null
                }
                // Bit 8 of c goes into the version object built from a as its boolean flag.
                val version = kotlin.reflect.jvm.internal.impl.metadata.deserialization.e(visitor.a, (visitor.c and 8) != 0)
                // When version.b(expectedVersion) is false, d moves to f_2 and the header is still
                // built, so the caller gets a header whose d is null.
                if (!version.b(expectedVersion)) {
                    // Incompatible metadata: keep the data aside
                    visitor.f_2 = visitor.d
                    visitor.d = null
                } else {
                    val kind = visitor.g
                    // For a version that passes, the kinds CLASS, FILE_FACADE and
                    // MULTIFILE_CLASS_PART need d, and without it no header is made; other kinds
                    // may keep d null.
                    if ((kind == `KotlinClassHeader$Kind`.CLASS || kind == `KotlinClassHeader$Kind`.FILE_FACADE ||
                            kind == `KotlinClassHeader$Kind`.MULTIFILE_CLASS_PART) && visitor.d == null) {
                        return@run null
                    }
                }
                val strings = visitor.h
                // A non-null h is passed to the deserialization helper before the header is built,
                // and z0 still receives the visitor fields as they stand.
                if (strings != null) {
                    kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.a.a(strings)
                }
                z0(visitor.g, version, visitor.d, visitor.f_2, visitor.e, visitor.b, visitor.c)
            }
            if (header == null) {
                return null
            }
            return kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.b(klass, header)
        }

        // Draws a floating action button in one of four sizes from props. The container color
        // comes from props or a default, the icon from the child view tagged "icon" or a default,
        // and in the EXTENDED form the text from the "text" child or a default together with
        // props.expanded. onClick and the modifier built from scope go to whichever button is
        // drawn.
        @JvmStatic
        fun a(scope: u, props: FloatingActionButtonProps, onClick: Function0<Unit>, composer: Composer, changed: Int) {
            val composerImpl = composer as f0
            composerImpl.a0(-1829926430)
            var dirty: Int
            // The slot for scope is checked only when changed carries neither of its bits (mask
            // 6), with bit 8 choosing f or h; the result adds 4 or 2. props use 32 or 16 and
            // onClick 256 or 128 the same way, each only when changed carries nothing for it.
            if ((changed and 6) == 0) {
                dirty = (if (if ((changed and 8) == 0) composerImpl.f(scope) else composerImpl.h(scope)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(props)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.h(onClick)) 256 else 128)
            }
            // 0x93 keeps bits 1, 2, 16 and 128, and 146 is 2+16+128, so the test passes only when
            // bit 1 is clear, each slot shows its lower bit, and A() returns true.
            if ((dirty and 0x93) == 146 && composerImpl.A()) {
                composerImpl.R()
            } else {
                val containerColor = props.containerColor
                val color: androidx.compose.ui.graphics.x? = if (containerColor != null) {
                    androidx.compose.ui.graphics.x(z6.k(containerColor))
                } else {
                    null
                }
                composerImpl.Y(-1917670098)
                // Without a container color the default comes from j2.e for the token y.a; the
                // group around it is opened and closed even when props supply a color.
                val resolvedColor: Long = if (color == null) j2.e(y.a, composerImpl) else color.a
                composerImpl.p(false)
                val modifiers = props.modifiers
                val holder = scope.a
                val modifier = f5.b(modifiers, scope.c, scope.b, scope.d, composerImpl, 64)
                val iconView = z6.m(holder, "icon")
                composerImpl.Y(-1917660174)
                // A child view registered as "icon" is wrapped as composable content under its own
                // key; with no such child the default content g.a is used, so every variant always
                // gets an icon.
                var icon: d? = if (iconView == null) null else e.f(-1754245384, composerImpl, expo.modules.ui.button.i(iconView, 0))
                composerImpl.p(false)
                if (icon == null) {
                    icon = expo.modules.ui.button.g.a
                }

                // Each case opens its own Y group and closes it after drawing, so the group keys
                // differ between variants.
                when (props.variant) {
                    FloatingActionButtonVariant.SMALL -> {
                        composerImpl.Y(-1917654183)
                        // The onClick slot sits at bits 7 to 9 of dirty; shr 6 with 0xe moves it
                        // to the first slot, where onClick is the first argument, so a dirty
                        // holding 256 passes 4.
                        m7.e(onClick, modifier, null, resolvedColor, 0L, null, icon, composerImpl, (dirty shr 6) and 0xe)
                        composerImpl.p(false)
                    }
                    FloatingActionButtonVariant.LARGE -> {
                        composerImpl.Y(-1917648007)
                        m7.d(onClick, modifier, null, resolvedColor, 0L, null, icon, composerImpl, (dirty shr 6) and 0xe)
                        composerImpl.p(false)
                    }
                    FloatingActionButtonVariant.EXTENDED -> {
                        composerImpl.Y(682659490)
                        val textView = z6.m(holder, "text")
                        composerImpl.Y(-1917637806)
                        val text: d? = if (textView == null) null
                        else e.f(-880721783, composerImpl, expo.modules.ui.button.i(textView, 1))
                        composerImpl.p(false)
                        // In the extended form onClick is the third argument, so its slot is
                        // already in place and dirty and 0x380 keeps just those bits.
                        m7.a(text ?: expo.modules.ui.button.g.b, icon, onClick, modifier, props.expanded,
                            null, resolvedColor, 0L, null, composerImpl, dirty and 0x380)
                        composerImpl.p(false)
                    }
                    FloatingActionButtonVariant.MEDIUM -> {
                        composerImpl.Y(-1917624044)
                        m7.b(onClick, modifier, null, resolvedColor, 0L, null, icon, composerImpl, (dirty shr 6) and 0xe, 116)
                        composerImpl.p(false)
                    }

                    else -> {
                        // A variant outside the four handled ones closes its group and then throws
                        // NoWhenBranchMatchedException.
                        composerImpl.Y(-1917655226)
                        composerImpl.p(false)
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            // The scope update holds an r1 built from the same four inputs, so they stay attached
            // to this scope.
            val scopeUpdate = composerImpl.r()
            if (scopeUpdate != null) {
                scopeUpdate.d = r1(scope, props, onClick, changed, 7)
            }
        }

        // Loads url through coil3 at a fixed size, given as two f values in size and converted to
        // whole pixels with the current density, and draws it with contentScale in a box of that
        // size. onSuccess and onError go into the request listener. A null or empty url draws
        // nothing.
        @JvmStatic
        fun b(
            modifier: Modifier?, url: String?, size: Pair<*, *>, contentScale: androidx.compose.ui.layout.l?, description: String?,
            onError: Function0<Unit>?, onSuccess: Function0<Unit>?, composer: Composer, changed: Int) {
            val composerImpl = composer as f0
            composerImpl.a0(-399456775)
            // In the test below 6 and 0xc06000 are ORed in on every call; 0x492493 and 4793490
            // differ only in bit 1, so skipping needs that bit of changed clear, the f checks on
            // url and size to return false, and the remaining masked bits to come from changed.
            val appliedModifier: Modifier?
            val appliedDescription: String?
            if (((changed or 6 or (if (composerImpl.f(url)) 32 else 16) or (if (composerImpl.f(size)) 256 else 128) or 0xc06000) and
                    0x492493) == 4793490 && composerImpl.A()) {
                // On the skip path the incoming modifier and description are kept, so the scope
                // update below stores the values passed in.
                composerImpl.R()
                appliedModifier = modifier
                appliedDescription = description
            } else {
                appliedModifier = p.a
                // An empty url returns here after storing a w0 scope update, so the final scope
                // update below is not reached on that path.
                if (url == null || url.isEmpty()) {
                    val emptyScopeUpdate = composerImpl.r()
                    if (emptyScopeUpdate != null) {
                        emptyScopeUpdate.d = w0(appliedModifier, url, size, contentScale, onError, onSuccess, changed, 2)
                    }
                    return
                }

                val density = g1.h_2
                // size.first and size.second are cast to f, converted through C0 of the density
                // local and truncated by toInt, so 120.9 becomes 120.
                val widthPx = (composerImpl.j(density) as androidx.compose.ui.unit.c).C0((size.first as f).a).toInt()
                val heightPx = (composerImpl.j(density) as androidx.compose.ui.unit.c).C0((size.second as f).a).toInt()
                val localContext = AndroidCompositionLocals_androidKt.b
                val context = (composerImpl.j(localContext) as Context).applicationContext
                val builder = coil3.request.d(context)
                builder.c = url
                androidx.window.area.f.c(widthPx)
                val width = coil3.size.a(widthPx)
                androidx.window.area.f.c(heightPx)
                val height = coil3.size.a(heightPx)
                // Both pixel sizes go into the request builder together, and onSuccess and onError
                // follow in the listener built with 18.
                builder.m_2 = coil3.size.d(coil3.size.f(width, height))
                builder.e_2 = com.facebook.imagepipeline.memory.r(18, onSuccess, onError)
                val request = builder.a()

                // The drawn box uses the size values from before pixel conversion, so the layout
                // and the request describe the same area.
                val sizedModifier = i2.p(appliedModifier, (size.first as f).a, (size.second as f).a)
                val alignment = androidx.compose.ui.b.e
                val imageLoader = s.a(composerImpl.j(localContext) as Context)
                val modelEquality = composerImpl.j(coil3.compose.p.a) as coil3.compose.c
                // The model combines the request, the equality value read from the p.a local and
                // the image loader built from the context; the 102236208 and 0 arguments are
                // passed unchanged.
                t.a(coil3.compose.internal.a(request, modelEquality, imageLoader), sizedModifier, coil3.compose.k.u, alignment,
                    contentScale, composerImpl, 102236208, 0)
                appliedDescription = ""
            }
            // When r() returns null the function ends without a scope update.
            val scopeUpdate = composerImpl.r() ?: return
            scopeUpdate.d = com.quatador.mobile.ads.sponsoredmoments.ui.composables.b(appliedModifier, url, size, contentScale,
                appliedDescription, onError, onSuccess, changed)
        }
    }
}
