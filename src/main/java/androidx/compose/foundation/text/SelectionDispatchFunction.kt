/*
 * Wraps one Long and a kind code as a one-argument function. Its invoke casts the argument
 * according to the kind and feeds the stored Long into a different operation for each kind: a draw
 * call built from half the drawing width, an entry set with the cursor handle, resuming a frame
 * awaiter, a keyed write on a preferences object, or a string-based call for every other kind.
 * Kinds 1 and 2 return Unit, kind 3 returns null, and kind 0 and the fallback return their
 * helper's result.
 */
package androidx.compose.foundation.text

import androidx.compose.foundation.gestures.h3
import androidx.compose.foundation.text.selection.SelectionHandleAnchor

import kotlin.Result
import kotlin.Unit

// The kind picks which of the behaviours below is applied to the argument, using the stored value.
class SelectionDispatchFunction(val value: Long, val kind: Int) : (Any?) -> Any? {

    /**
     * Kind 4 has no branch of its own and so reaches the fallback; owner is not stored.
     */
    constructor(owner: com.google.android.gms.ads.internal.overlay.b, value: Long) : this(value, 4)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as androidx.compose.ui.draw.f
                // the high 32 bits of the packed size hold the width
                val halfWidth = Float.fromBits((scope.a.j() shr 32).toInt()) / 2.0f
                val image = androidx.compose.foundation.text.selection.c0.n(scope, halfWidth)
                val filter = androidx.compose.ui.graphics.p(value, 5)
                return scope.b(h3(halfWidth, image, filter, 2))
            }
            1 -> {
                val receiver = p1 as androidx.compose.ui.semantics.d0
                val key = androidx.compose.foundation.text.selection.f0.c
                val handle = Handle.Cursor
                val anchor = SelectionHandleAnchor.Middle
                // The stored Long is passed unchanged together with Handle.Cursor, the Middle
                // anchor and true.
                receiver.a(key, androidx.compose.foundation.text.selection.e0(handle, value, anchor, true))
                return Unit
            }
            2 -> {
                val awaiter = p1 as androidx.compose.runtime.c
                val onFrame = awaiter.b
                // Nothing happens unless both the frame callback and the continuation are present;
                // Unit is returned either way.
                if (onFrame != null) {
                    val continuation = awaiter.a
                    if (continuation != null) {
                        // An exception from onFrame is captured as a failure, so the continuation
                        // resumes with it instead of invoke throwing.
                        val result = try {
                            Result.success<Any?>(onFrame(value))
                        } catch (error: Throwable) {
                            Result.failure<Any?>(error)
                        }
                        continuation.resumeWith(result)
                    }
                }
                return Unit
            }
            3 -> {
                (p1 as androidx.datastore.preferences.core.b).g(
                    com.google.firebase.heartbeatinfo.h.b_4,
                    value
                )
                return null
            }
        }
        // Every kind other than 0 to 3 ends here, and the argument must then be a String.
        val entryString = p1 as String
        return com.google.android.gms.ads.internal.overlay.b.B(value, entryString)
    }
}
