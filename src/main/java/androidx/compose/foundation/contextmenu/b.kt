/*
 * Packs several unrelated three-argument lambdas into one class. invoke switches on function,
 * casts p1, p2 and p3 to the types its branch expects, and returns Unit or the branch's result; an
 * argument of the wrong type makes its cast throw. Branches 0 and 3 emit composable content.
 * Branches 2, 4, 5 and 6 call L on the second argument and build their result from what it
 * returns. Any other value calls BSPatch.applyPatch.
 */
package androidx.compose.foundation.contextmenu

import androidx.compose.animation.o
import androidx.compose.foundation.layout.i2
import androidx.compose.foundation.layout.t
import androidx.compose.material3.m0
import androidx.compose.material3.w
import androidx.compose.material3.x
import androidx.compose.runtime.Composer
import androidx.compose.runtime.f0
import androidx.compose.ui.graphics.g0
import androidx.compose.ui.input.pointer.r
import androidx.compose.ui.layout.s0
import androidx.compose.ui.layout.v0
import androidx.compose.ui.p
import expo.modules.updates.BSPatch
import kotlin.Unit

class b(@JvmField val function: Int): ((Any?, Any?, Any?)->Any)  {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (function) {
            0 -> {
                val data = p1 as d
                val composer = p2 as Composer
                var changed = p3 as Int
                // skip the content when the argument is unchanged and skipping is allowed
                if ((changed and 6) == 0) {
                    // When neither bit 1 nor bit 2 of changed is set, the composer's f(data)
                    // decides which bit to set: 4 if it returns true, otherwise 2.
                    changed = changed or (if ((composer as f0).f(data)) 4 else 2)
                }
                val composerImpl = composer as f0
                // The second argument is false only when changed masked with 0x13 equals 18. For
                // example, 0x12 gives false, while 0x13 and 0x14 give true. When O returns false,
                // the content is skipped through R.
                if (composerImpl.O(changed and 1, (changed and 0x13) != 18)) {
                    t.a(androidx.compose.foundation.j.e(i2.f(i2.e(androidx.compose.foundation.layout.b.C(p.a, 0.0f, h.l, 1), 1.0f), h.k), data.c, g0.b_4), composer, 0)
                } else {
                    composerImpl.R()
                }
                return Unit
            }
            1 -> {
                val change = p1 as r
                p2 as r
                p3 as androidx.compose.ui.geometry.b
                change.c
                // this branch always ends in a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                val scope = p1 as v0
                val placeable = (p2 as s0).L((p3 as androidx.compose.ui.unit.a).a)
                return v0.j0(scope, placeable.a_6, placeable.b_4, w(0), x(placeable, 0))
            }
            3 -> {
                p1 as o
                val composer = p2 as Composer
                p3 as Int
                m0.j_2.invoke(composer, 0)
                return Unit
            }
            4 -> {
                val scope = p1 as v0
                val measurable = p2 as s0
                val constraints = p3 as androidx.compose.ui.unit.a
                val padding = scope.Z(androidx.compose.material3.internal.e.a)
                val doubled = padding * 2
                val placeable = measurable.L(androidx.compose.ui.unit.b.i(doubled, 0, constraints.a))
                // The reported a_6 is reduced by doubled. For example, a padding of 8 gives a
                // doubled of 16, so an a_6 of 100 is reported as 84.
                return v0.B0(scope, placeable.a_6 - doubled, placeable.b_4, androidx.compose.material3.internal.d(placeable, padding, 0))
            }
            5 -> {
                val scope = p1 as v0
                val measurable = p2 as s0
                val constraints = p3 as androidx.compose.ui.unit.a
                val padding = scope.Z(androidx.compose.material3.internal.e.b_4)
                val doubled = padding * 2
                val placeable = measurable.L(androidx.compose.ui.unit.b.i(0, doubled, constraints.a))
                // This mirrors branch 4 on b_4: doubled goes in the second slot of b.i and is
                // taken off b_4, so a b_4 of 60 with a padding of 4 is reported as 52.
                return v0.B0(scope, placeable.a_6, placeable.b_4 - doubled, androidx.compose.material3.internal.d(placeable, padding, 1))
            }
            6 -> {
                val scope = p1 as v0
                val measurable = p2 as s0
                val constraints = p3 as androidx.compose.ui.unit.a
                val placeable = measurable.L(constraints.a)
                // For example, an a_6 of 40, a b_4 of 100 and a Z result of 24 give 76, while an
                // a_6 of 90 gives 90.
                val width = Math.max(placeable.a_6, placeable.b_4 - scope.Z(expo.modules.ui.p.a))
                return v0.B0(scope, width, placeable.b_4, androidx.compose.material3.internal.d(placeable, width, 2))
            }
            else -> return  BSPatch.applyPatch (p1 as String, p2 as String, p3 as String )
        }
    }
}
