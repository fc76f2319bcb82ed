package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.models.Author
import androidx.compose.foundation.lazy.c_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

/**
 * Row content for the author list: renders the [Author] at the given
 * position and forwards clicks to [onClick].
 */
class AuthorItemContent(
    private val items: List<Any?>,
    private val onClick: (Any?) -> Unit,
) : (c_2, Int, j_2, Int) -> Unit {
    override operator fun invoke(p1: c_2, p2: Int, p3: j_2, p4: Int) {
        var changed = p4
        // Bits 0x6 hold p1's change state; when unset, the composer is asked: 0x4 means changed,
        // 0x2 means same.
        if ((p4 and 0x6) == 0) {
            changed = p4 or (if ((p3 as n_2).f(p1)) 0x4 else 0x2)
        }

        // Bits 0x30 do the same for the position p2: 0x20 changed, 0x10 same.
        if ((changed and 0x30) == 0) {
            changed = changed or (if ((p3 as n_2).d(p2)) 0x20 else 0x10)
        }

        // Nothing changed: skip recomposition when the composer allows it.
        if ((changed and 0x93) == 0x92 && (p3 as n_2).x()) {
            // Skipping returns before the group below is opened, so no group is left open.
            p3.L()
            return
        }

        // Throws ClassCastException if the list holds anything other than Author.
        val author = items[p2] as Author
        (p3 as n_2).R(-1187095638)
        io.embrace.android.embracesdk.internal.injection.i0.a(author.b, author.a, null, onClick, p3, 0)
        // Closes the group opened by R above; the two calls must stay paired.
        p3.p(false)
    }
}
