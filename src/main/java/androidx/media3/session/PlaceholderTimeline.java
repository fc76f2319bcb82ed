/*
 * Builds a timeline with one window and one period from a snapshot of a session's media item,
 * seekable and dynamic flags, live state and duration, all read once in the constructor. The
 * window and the period share one static placeholder uid. The index arguments are never read, so
 * every lookup returns the same data.
 */
package androidx.media3.session;

import androidx.media3.common.i1;

public final class PlaceholderTimeline extends androidx.media3.common.j1 {
    public static final Object placeholderUid = new Object();
    public final androidx.media3.common.n0 mediaItem;
    public final boolean isSeekable;
    public final boolean isDynamic;
    public final androidx.media3.common.h0 liveConfiguration;
    public final long durationUs;

    public PlaceholderTimeline(t1 session) {
        this.mediaItem = session.s();
        session.a0();
        this.isSeekable = session.a.D2();
        session.a0();
        this.isDynamic = session.a.P0();
        // A session for which V() is true gets the shared h0.f configuration; any other session
        // gets null.
        this.liveConfiguration = session.V() ? androidx.media3.common.h0.f : null;
        // Captured once, so later duration changes in the session do not show in this timeline.
        this.durationUs = androidx.media3.common.util.k0.S(session.m1());
    }

    @Override // androidx.media3.common.j1
    public final int b(Object object) {
        // Only the placeholder uid maps to period 0; any other object, including null, gives -1.
        return PlaceholderTimeline.placeholderUid.equals(object) ? 0 : -1;
    }

    @Override // androidx.media3.common.j1
    public final androidx.media3.common.g1 f(int index, androidx.media3.common.g1 result, boolean flag) {
        result.getClass();
        androidx.media3.common.d adState = androidx.media3.common.d.g;
        Object placeholder = PlaceholderTimeline.placeholderUid;
        // Fills the period with the placeholder as both id and uid, window 0, the captured
        // duration, zero offset and ad state d.g, then clears f.
        result.f(placeholder, placeholder, 0, this.durationUs, 0L, adState, false);
        result.f = false;
        return result;
    }

    @Override // androidx.media3.common.j1
    public final int h() {
        return 1;
    }

    @Override // androidx.media3.common.j1
    public final Object l(int index) {
        return PlaceholderTimeline.placeholderUid;
    }

    @Override // androidx.media3.common.j1
    public final i1 m(int index, i1 result, long offset) {
        // Passes Long.MIN_VALUE + 1 for the three leading time fields, and 0 as both first and
        // last period index, so the window covers the one period.
        result.b(placeholderUid, mediaItem, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, isSeekable, isDynamic, liveConfiguration, 0L, durationUs, 0, 0, 0L);
        result.k = false;
        return result;
    }

    @Override // androidx.media3.common.j1
    public final int o() {
        return 1;
    }
}
