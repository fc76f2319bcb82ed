package ai.zalvilix.wire.feed.sheet

import androidx.compose.foundation.lazy.c_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

/**
 * Row content for the sheet's item list: renders the row at the given
 * position, dimmed when the row is not enabled.
 */
class ArticleItemContent(
    private val items: List<Any?>,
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
            p3.L()
            return
        }

        // Throws ClassCastException if an item is not y_2.
        val row = items[p2] as y_2
        (p3 as n_2).R(-1186839888)
        // A disabled row (d false) is drawn at 0.6 alpha, an enabled one at full alpha.
        io.embrace.android.embracesdk.internal.injection.r_2.a(
            row.a,
            row.b,
            row.c,
            androidx.compose.ui.draw.a_2.a(
                androidx.compose.ui.n_2.a,
                if (row.d) 1f else 0.6f,
            ),
            null,
            0L,
            0L,
            p3,
            0,
            0x70,
        )
        // Closes the group opened by R above; the two calls must stay paired.
        p3.p(false)
    }
}
