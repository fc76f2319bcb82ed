/*
 * Implements many interfaces in one open class, whose code a_6 chooses what zza returns. Most
 * interface methods do nothing or return fixed values. The others create and recycle bitmaps, read
 * the wall clock, create, configure and start a MediaCodec, compare local and remote module
 * versions, and load a native library between two observer checks. The companion holds six preset
 * instances with codes 24 to 29 and one instance with code 16, created on first use. It also maps
 * RUM and telemetry event types to their names.
 */
package com.google.firebase.heartbeatinfo

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Trace
import android.view.Surface

import androidx.media3.exoplayer.mediacodec.j
import androidx.media3.exoplayer.mediacodec.k
import androidx.media3.exoplayer.mediacodec.l
import androidx.media3.exoplayer.mediacodec.n

import com.datadog.android.rum.model.a7
import com.datadog.android.rum.model.d4
import com.datadog.android.rum.model.i6
import com.datadog.android.rum.model.n9
import com.datadog.android.rum.model.q2
import com.datadog.android.rum.model.qa
import com.datadog.android.rum.model.r0
import com.datadog.android.rum.model.r6
import com.datadog.android.rum.model.tb
import com.datadog.android.telemetry.model.j0
import com.datadog.android.telemetry.model.q
import com.datadog.android.telemetry.model.z
import com.datadog.android.telemetry.model.z0
import com.google.android.gms.ads.internal.client.p
import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzahe
import com.google.android.gms.internal.measurement.zzaic
import com.google.android.gms.measurement.internal.r

import java.io.IOException

import kotlin.collections.m0
import kotlin.collections.n0
import kotlin.coroutines.i

open class e(@JvmField val a_6: Int) : androidx.lifecycle.viewmodel.b, k, i, coil.network.d,
    com.bumptech.glide.load.engine.bitmap_recycle.a, com.datadog.android.flags.internal.repository.d,
    com.datadog.android.rum.internal.tracking.f, com.datadog.android.trace.api.trace.a,
    com.datadog.trace.common.writer.a, com.facebook.common.references.c,
    com.google.android.datatransport.runtime.time.a, com.google.android.gms.dynamite.c, r {

    companion object {
        /**
         * Null until the first call to t(), which stores the instance with code 16 here.
         */
        @JvmField
        var b_4: e? = null

        /**
         * Presets 24 to 28 each match a case in zza; preset 29 has no case of its own, so zza uses
         * its else branch.
         */
        @JvmField
        val c: e = com.google.firebase.heartbeatinfo.e(24)

        @JvmField
        val d: e = com.google.firebase.heartbeatinfo.e(25)

        @JvmField
        val e: e = com.google.firebase.heartbeatinfo.e(26)

        @JvmField
        val f: e = com.google.firebase.heartbeatinfo.e(27)

        @JvmField
        val g: e = com.google.firebase.heartbeatinfo.e(28)

        @JvmField
        val h: e = com.google.firebase.heartbeatinfo.e(29)

        /** Returns the type name of a RUM or telemetry event. */
        @JvmStatic
        fun r(event: Any?): String {
            // Checks run in order and the first match wins; any type not listed, including null,
            // gives "unknown".
            return when (event) {
                is r0 -> {
                    "action"
                }

                is q2 -> {
                    // The q2 branch returns the event's own field B instead of a fixed name.
                    event.B
                }

                is d4 -> {
                    "long_task"
                }

                is i6 -> {
                    "resource"
                }

                is n9 -> {
                    "view"
                }

                is qa, is tb -> {
                    "vital"
                }

                is q, is z, is j0, is z0 -> {
                    "telemetry"
                }

                is r6, is a7 -> {
                    "timeseries"
                }

                else -> {
                    "unknown"
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun s(
            configuration: p
        ): MediaCodec {
            val codecName = (configuration.b_4 as n).a

            // Creation is wrapped in a trace section labelled with the codec name.
            Trace.beginSection("createCodec:$codecName")
            val mediaCodec = MediaCodec.createByCodecName(codecName)
            Trace.endSection()
            return mediaCodec
        }

        @JvmStatic
        fun t(): e {
            // Returns the cached instance, or creates one with code 16 and stores it, so later
            // calls get the same object.
            return b_4 ?: com.google.firebase.heartbeatinfo.e(16).also { b_4 = it }
        }
    }

    /**
     * The no-argument constructor uses code 10, which zza handles in its else branch.
     */
    constructor() : this(10)

    /**
     * The model argument is not used; only code 19 is kept.
     */
    constructor(
        model: androidx.work.impl.model.f
    ) : this(19)

    override fun J(sdkCore: com.datadog.android.api.c, context: Context) {}

    override fun a(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun b(): Long {
        return System.currentTimeMillis()
    }

    override fun c(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun d(context: Context?) {}

    override fun e(): String {
        return ""
    }

    override fun f(): Map<*, *> {
        return n0.e()
    }

    @Throws(IOException::class)
    override fun g(
        configuration: p
    ): l {
        // Declared outside the try so the failure path can release a codec that was created but
        // failed to configure or start.
        var mediaCodec: MediaCodec? = null

        val exception: Exception
        try {
            mediaCodec = s(configuration)

            Trace.beginSection("configureCodec")
            // flags is 8 only if there is no output surface, the h flag of configuration.b_4 is
            // set and the device runs API 35 or higher; in every other case it is 0.
            val surface = configuration.e_2 as Surface?
            val flags = if (surface == null && (configuration.b_4 as n).h && Build.VERSION.SDK_INT >= 35) 8 else 0
            mediaCodec.configure(
                configuration.c_2 as MediaFormat?,
                surface,
                configuration.f as MediaCrypto?,
                flags
            )
            Trace.endSection()
            Trace.beginSection("startCodec")
            mediaCodec.start()
            Trace.endSection()
            // Only this success path returns: the started codec is wrapped together with
            // configuration.g_2.
            return androidx.media3.exoplayer.mediacodec.w(
                mediaCodec,
                configuration.g_2 as j
            )
        } catch (e: IOException) {
            exception = e
        } catch (e: RuntimeException) {
            exception = e
        }

        // An IOException or RuntimeException from any step reaches this point. If a codec was
        // created, it is released before the same exception is rethrown. If s() itself failed,
        // mediaCodec is still null and nothing is released.
        mediaCodec?.release()
        throw exception
    }

    /**
     * Does the same as c, but takes an untyped value and casts it first, so a non-Bitmap argument
     * throws ClassCastException.
     */
    override fun h(value: Any?) {
        (value as Bitmap).recycle()
    }

    override fun i(): Boolean {
        return true
    }

    override fun j() {}

    override fun k(
        context: Context,
        instruments: String,
        loader: com.google.android.gms.dynamite.b
    ): androidx.media3.container.VersionNumber {
        val result = androidx.media3.container.VersionNumber()
        val localVersion = loader.h(context, instruments)
        result.a_6 = localVersion
        val remoteVersion = loader.a(context, instruments, true)
        result.b = remoteVersion
        val selectedVersion = result.a_6

        // c is 0 when both versions are 0, -1 when local is at least remote, and 1 otherwise. For
        // example, local 3 and remote 5 give 1, local 5 and remote 5 give -1, and local 0 and
        // remote 0 give 0.
        if (selectedVersion != 0 || remoteVersion != 0) {
            if (selectedVersion >= remoteVersion) {
                result.c = -1
            } else {
                result.c = 1
            }
        } else {
            result.c = 0
        }
        return result
    }

    override fun l(): Long {
        return 0L
    }

    override fun m(): com.datadog.android.flags.model.a? {
        return null
    }

    override fun n(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun o(level: Int) {}

    override fun p(): Boolean {
        return false
    }

    override fun q(context: com.datadog.android.flags.model.a, flags: Map<*, *>) {}

    override fun shutdown() {}

    @Throws(PackageManager.NameNotFoundException::class)
    fun u(manager: PackageManager, packageName: String): Array<Signature>? {
        // 64 is PackageManager.GET_SIGNATURES, so the returned info carries the signatures; an
        // unknown package throws NameNotFoundException.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun v(flags: Int, path: String) {
        // A registered load observer makes the load fail with a NullPointerException.
        val observers = com.facebook.soloader.observer.b.a.get() as Array<com.facebook.soloader.observer.a>?
        if (observers != null && observers.isNotEmpty()) {
            throw NullPointerException()
        }
        try {
            System.load(path)
        } finally {
            // This check runs in finally, after System.load returns or throws; a throw here
            // replaces any exception the load raised.
            val endObservers = com.facebook.soloader.observer.b.a.get() as Array<com.facebook.soloader.observer.a>?
            if (endObservers != null && endObservers.isNotEmpty()) {
                throw NullPointerException()
            }
        }
    }

    fun w(track: String?, operation: String) {
        val attributes = m0.b(Pair("track", track))
    }

    override fun zza(): Any? {
        // Codes 24 to 28 each select one static call. Every other code, including 29 and the codes
        // 10, 16 and 19 set by the other constructors and t(), uses the else branch.
        return when (a_6) {
            24 -> {
                zzahe.zza()
            }
            25 -> {
                zzags.zzV()
            }
            26 -> {
                zzags.zzf()
            }
            27 -> {
                zzags.zzav()
            }
            28 -> {
                zzaic.zzb()
            }
            else -> {
                zzags.zzae()
            }
        }
    }
}
