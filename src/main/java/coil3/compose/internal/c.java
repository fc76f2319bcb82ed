/*
 * Node that measures and draws with the painter o. Measurement passes the incoming constraints
 * through n1, which takes the intrinsic size from o.f(), scales it with m1 using q, and narrows
 * the constraints around the result, and the four intrinsic queries follow the same path. Drawing
 * scales the painter into the canvas size with m1 and gets an offset from p. It then calls y with
 * that offset, draws through o.d with r, calls y with the negated offset, and finally calls the
 * node scope's a(). When o.f() returns the constant 9205357640488583168L, sizing falls back to the
 * incoming size or the child's answer.
 */
package coil3.compose.internal;

import androidx.compose.ui.e;
import androidx.compose.ui.layout.a0;
import androidx.compose.ui.layout.l;
import androidx.compose.ui.layout.m1;
import androidx.compose.ui.layout.s;
import androidx.compose.ui.layout.s0;
import androidx.compose.ui.layout.t1;
import androidx.compose.ui.layout.u0;
import androidx.compose.ui.layout.v0;
import androidx.compose.ui.node.f0;
import androidx.compose.ui.node.j0;
import androidx.compose.ui.node.o;
import androidx.compose.ui.node.w;
import androidx.compose.ui.r;

import coil3.compose.i;
import coil3.compose.k;

import kotlin.coroutines.CoroutineContext;
import kotlin.ranges.n;

public final class c extends r implements o, w {
    public k o;
    public e p;
    public l q;
    public float r;

    @Override
    public final boolean b1() {
        return false;
    }

    @Override
    public final void a0(final androidx.compose.ui.graphics.drawscope.c drawScope) {
        // drawScope must be an f0 or this cast fails.
        final f0 nodeScope = (f0) drawScope;
        final androidx.compose.ui.graphics.drawscope.b canvasScope = nodeScope.a_6;
        final long scaledSize = this.m1(canvasScope.j());
        final e alignment = this.p;
        final CoroutineContext dispatcher = d.a;
        // Width and height are rounded with kotlin.math.c.b and packed into one long, the form p.a
        // takes for both the source and destination sizes.
        final long srcSize = com.facebook.soloader.nativeloader.a.a(
                kotlin.math.c.b(androidx.compose.ui.geometry.e.d(scaledSize)),
                kotlin.math.c.b(androidx.compose.ui.geometry.e.b(scaledSize)));
        final long size = canvasScope.j();
        final long offset = alignment.a(srcSize,
                com.facebook.soloader.nativeloader.a.a(
                        kotlin.math.c.b(androidx.compose.ui.geometry.e.d(size)),
                        kotlin.math.c.b(androidx.compose.ui.geometry.e.b(size))),
                nodeScope.getLayoutDirection());
        // The offset holds x in its high 32 bits and y in its low 32 bits, so 0x0000000A00000014
        // gives dx 10 and dy 20.
        final float dx = (float)(int)(offset >> 32);
        final float dy = (float)(int)(offset & 0xFFFFFFFFL);
        ((com.datadog.android.log.internal.logger.a)canvasScope.b.a_6).y(dx, dy);
        // The finally block calls y with the negated offsets even if o.d throws, so the two calls
        // always pair up around the painter.
        try {
            this.o.d(drawScope, scaledSize, this.r, null);
        }
        finally {
            ((com.datadog.android.log.internal.logger.a)canvasScope.b.a_6).y(-dx, -dy);
        }
        nodeScope.a();
    }

    /**
     * Each of the four intrinsic queries returns the child's own answer when f() equals the
     * constant. Otherwise it builds constraints from extent, narrows them with n1, and returns the
     * larger of one dimension of those constraints and the child's answer, so the result is never
     * below what the child reports.
     */
    @Override
    public final int a(final j0 scope, final s measurable, int extent) {
        if (this.o.f() == 9205357640488583168L) {
            return measurable.F(extent);
        }
        final long constrainedSize = this.n1(androidx.compose.ui.unit.b.b(0, 0, 0, extent, 7));
        extent = measurable.F(extent);
        return Math.max(androidx.compose.ui.unit.a.k(constrainedSize), extent);
    }

    @Override
    public final int d(final j0 scope, final s measurable, int extent) {
        if (this.o.f() == 9205357640488583168L) {
            return measurable.q(extent);
        }
        final long constrainedSize = this.n1(androidx.compose.ui.unit.b.b(0, extent, 0, 0, 13));
        extent = measurable.q(extent);
        return Math.max(androidx.compose.ui.unit.a.j(constrainedSize), extent);
    }

    @Override
    public final int e(final j0 scope, final s measurable, int extent) {
        if (this.o.f() == 9205357640488583168L) {
            return measurable.I(extent);
        }
        final long constrainedSize = this.n1(androidx.compose.ui.unit.b.b(0, 0, 0, extent, 7));
        extent = measurable.I(extent);
        return Math.max(androidx.compose.ui.unit.a.k(constrainedSize), extent);
    }

    @Override
    public final int g(final j0 scope, final s measurable, int extent) {
        if (this.o.f() == 9205357640488583168L) {
            return measurable.b(extent);
        }
        final long constrainedSize = this.n1(androidx.compose.ui.unit.b.b(0, extent, 0, 0, 13));
        extent = measurable.b(extent);
        return Math.max(androidx.compose.ui.unit.a.j(constrainedSize), extent);
    }

    @Override
    public final u0 k(final v0 scope, final s0 measurable, final long constraints) {
        // Measures the child under the constraints narrowed by n1 and reports the placeable's a_6
        // and b_4 as the layout size.
        final m1 placeable = measurable.L(this.n1(constraints));
        return v0.B0(scope, placeable.a_6, placeable.b_4,
                new androidx.compose.foundation.layout.o(placeable, 12));
    }

    // Scales the painter's intrinsic size into the given size.
    public final long m1(long size) {
        // When e.e accepts the size, 0 is returned without consulting the painter.
        if (androidx.compose.ui.geometry.e.e(size)) {
            return 0L;
        }
        final long intrinsic = this.o.f();
        // When f() returns the constant, the given size is returned unchanged.
        if (intrinsic != 9205357640488583168L) {
            float width;
            // A non-finite intrinsic dimension takes the target's value, so intrinsic (Infinity,
            // 50) into size (200, 100) gives a source of (200, 50).
            if (Float.isInfinite(width = androidx.compose.ui.geometry.e.d(intrinsic)) || Float.isNaN(width)) {
                width = androidx.compose.ui.geometry.e.d(size);
            }
            float height;
            if (Float.isInfinite(height = androidx.compose.ui.geometry.e.b(intrinsic)) || Float.isNaN(height)) {
                height = androidx.compose.ui.geometry.e.b(size);
            }
            final long srcSize = com.google.android.play.core.appupdate.c.b(width, height);
            final long scaleFactor = this.q.a(srcSize, size);
            final int ignored = t1.a;
            // q.a returns two float bit patterns packed in a long, and a0.s is applied only when
            // both are finite; otherwise the target size comes back unscaled.
            final float intBitsToFloat = Float.intBitsToFloat((int)(scaleFactor >> 32));
            if (!Float.isInfinite(intBitsToFloat) && !Float.isNaN(intBitsToFloat)) {
                final float intBitsToFloat2 = Float.intBitsToFloat((int)(scaleFactor & 0xFFFFFFFFL));
                if (!Float.isInfinite(intBitsToFloat2) && !Float.isNaN(intBitsToFloat2)) {
                    size = a0.s(srcSize, scaleFactor);
                }
            }
        }
        return size;
    }

    // Narrows the incoming constraints to fit the painter's intrinsic size.
    public final long n1(long constraints) {
        final boolean fixedWidth = androidx.compose.ui.unit.a.g(constraints);
        final boolean fixedHeight = androidx.compose.ui.unit.a.f(constraints);
        // Constraints fixed in both width and height are returned unchanged.
        if (!fixedWidth || !fixedHeight) {
            final k painter = this.o;
            final boolean bounded = androidx.compose.ui.unit.a.e(constraints) && androidx.compose.ui.unit.a.d(constraints);
            final long intrinsic = painter.f();
            if (intrinsic != 9205357640488583168L) {
                float width;
                float height;
                // When the constraints are bounded and one dimension is fixed, the starting size
                // is a.i and a.h of the constraints instead of the intrinsic size.
                if (bounded && (fixedWidth || fixedHeight)) {
                    width = androidx.compose.ui.unit.a.i(constraints);
                    height = androidx.compose.ui.unit.a.h(constraints);
                }
                else {
                    final float intrinsicWidth = androidx.compose.ui.geometry.e.d(intrinsic);
                    final float intrinsicHeight = androidx.compose.ui.geometry.e.b(intrinsic);
                    // A non-finite intrinsic width or height falls back to a.k or a.j of the
                    // constraints, and a finite one is passed to n.c together with that value and
                    // a.i or a.h.
                    if (Float.isInfinite(intrinsicWidth) || Float.isNaN(intrinsicWidth)) {
                        width = androidx.compose.ui.unit.a.k(constraints);
                    }
                    else {
                        final CoroutineContext dispatcher = d.a;
                        width = n.c(intrinsicWidth, androidx.compose.ui.unit.a.k(constraints),
                                androidx.compose.ui.unit.a.i(constraints));
                    }
                    if (Float.isInfinite(intrinsicHeight) || Float.isNaN(intrinsicHeight)) {
                        height = androidx.compose.ui.unit.a.j(constraints);
                    }
                    else {
                        final CoroutineContext dispatcher = d.a;
                        height = n.c(intrinsicHeight, androidx.compose.ui.unit.a.j(constraints),
                                androidx.compose.ui.unit.a.h(constraints));
                    }
                }
                // The chosen size is scaled by m1, rounded, fitted against the constraints by b.g
                // and b.f, and copied into new constraints through a.b.
                final long scaledSize = this.m1(com.google.android.play.core.appupdate.c.b(width, height));
                final float scaledWidth = androidx.compose.ui.geometry.e.d(scaledSize);
                final float scaledHeight = androidx.compose.ui.geometry.e.b(scaledSize);
                return androidx.compose.ui.unit.a.b(
                        androidx.compose.ui.unit.b.g(kotlin.math.c.b(scaledWidth), constraints), 0,
                        androidx.compose.ui.unit.b.f(kotlin.math.c.b(scaledHeight), constraints), 0, 10, constraints);
            }
            // Without an intrinsic size, bounded constraints whose painter state reports a
            // non-null a() are rebuilt from a.i and a.h.
            if (bounded && ((i)painter.t.a.getValue()).a() != null) {
                return androidx.compose.ui.unit.a.b(androidx.compose.ui.unit.a.i(constraints), 0,
                        androidx.compose.ui.unit.a.h(constraints), 0, 10, constraints);
            }
        }
        return constraints;
    }

}
