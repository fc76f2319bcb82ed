/*
 * Computes one of eleven results, chosen by an integer kind, for callers that need a value back
 * from a Callable. The payload is untyped and cast per branch, so a payload that doesn't match its
 * kind throws ClassCastException from call(). Branches that only perform side effects return null.
 * IOException from file reading can escape call(), while missing or malformed files are turned
 * into null.
 */
package androidx.webkit.internal

import android.content.Context
import android.content.res.AssetFileDescriptor

import androidx.appcompat.app.r0
import androidx.work.impl.WorkDatabase

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.inappmessaging.s

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.Callable

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

class MultiTaskCallable(
    @JvmField val payload: Any?,
    @JvmField val taskKind: Int
) : Callable<Any?> {
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    override fun call(): Any? {
        return when (this.taskKind) {
            0 -> h(this.payload as JsReplyProxyBoundaryInterface)
            1 -> {
                val database = (this.payload as r0).b as WorkDatabase

                // The stored counter is read, advanced and written back, and the old value is
                // returned: a stored 41 writes 42 and returns 41. A missing key starts from 0.
                val stored = database.B().p("next_alarm_manager_id")
                val value = if (stored != null) stored.toInt() else 0

                // Wraps around to 0 instead of overflowing.
                val next = if (value != Int.MAX_VALUE) {
                    value + 1
                } else {
                    0
                }

                database.B().w(androidx.work.impl.model.d("next_alarm_manager_id", next.toLong()))
                value
            }
            // Returns the payload as it is, only checked by the cast.
            2 -> this.payload as AssetFileDescriptor
            3 -> (this.payload as com.datadog.android.core.internal.h).K().m.i()
            4 -> {
                val cache = this.payload as com.facebook.imagepipeline.cache.b
                cache.g.b()
                (cache.a_6 as com.facebook.cache.disk.h).a()
                null
            }
            5 -> {
                val g = (this.payload as com.google.firebase.inappmessaging.internal.g).d
                g
            }
            6 -> {
                val i = this.payload as com.google.android.gms.tasks.i
                i.b(null)
                null
            }
            7 -> (this.payload as com.google.firebase.remoteconfig.i).c()
            8 -> {
                val storage = this.payload as com.google.firebase.remoteconfig.internal.m
                // Locking on the storage object keeps two reads through the same instance from
                // running at once.
                synchronized(storage) {
                    var fileInputStream: FileInputStream? = null
                    var container: com.google.firebase.remoteconfig.internal.e? = null
                    try {
                        fileInputStream = storage.a.openFileInput(storage.b)
                        // The whole file is sized with available() and filled by one read() call,
                        // then decoded as UTF-8 JSON before the container is built.
                        val length = fileInputStream.available()
                        val bytes = ByteArray(length)
                        fileInputStream.read(bytes, 0, length)
                        container = com.google.firebase.remoteconfig.internal.e.a(JSONObject(String(bytes, charset("UTF-8"))))
                    } catch (e: JSONException) {
                        // A malformed file yields no container.
                    } catch (e: FileNotFoundException) {
                        // A missing file yields no container.
                    } finally {
                        // The stream is closed on every path, including parse failures; a read
                        // IOException still propagates after the close.
                        fileInputStream?.close()
                    }
                    // This is null when the file is missing or its JSON is malformed.
                    container
                }
            }
            9 -> {
                FirebaseAnalytics.getInstance((this.payload as io.invertase.firebase.analytics.d).b_4 as Context).a_6.zzs()
                null
            }
            else -> {
                // Any kind above 9 treats the payload as a trigger name. The name is logged, then
                // pushed as the next item of a String stream, and null is returned.
                val triggerName = this.payload as String
                val triggers = s.a().d
                com.yahoo.uda.yi13n.DoubleTapState.z("Programmatically trigger: $triggerName")
                (triggers.a.b as io.reactivex.f<String>).onNext(triggerName)
                null
            }
        }
    }
}
