/*
 * Carries an owner and two ints and applies them as a size in three ways. a resolves both ints
 * through owner.V0 and passes them with a list to Y. e resolves them the same way and calls s3 on
 * the state's player. accept resizes the owner's surface holder directly, without V0.
 */
package androidx.media3.session;

import java.util.List;

public final class SessionUpdater implements m1, l1, androidx.media3.common.util.j {
    public final p1 owner;
    public final int widthArg;
    public final int heightArg;

    public SessionUpdater(p1 owner, int widthArg, int heightArg) {
        this.owner = owner;
        this.widthArg = widthArg;
        this.heightArg = heightArg;
    }

    @Override // androidx.media3.session.m1
    public void a(t1 state, v retryListener, List list) {
        p1 owner = this.owner;
        state.Y(owner.V0(retryListener, state, this.widthArg), owner.V0(retryListener, state, this.heightArg), list);
    }

    @Override // androidx.media3.common.util.j
    public void accept(Object value) {
        t1 state = (t1) value;
        p1 owner = this.owner;
        ((e0) owner.a.get()).getClass();
        FakeSurfaceHolder surfaceHolder = owner.f;
        // With no holder there is nothing to resize; setFixedSize also notifies the holder's
        // registered callback.
        if (surfaceHolder != null) {
            surfaceHolder.setFixedSize(this.widthArg, this.heightArg);
        }
    }

    @Override // androidx.media3.session.l1
    public void e(t1 state, v retryListener) {
        p1 owner = this.owner;
        int width = owner.V0(retryListener, state, this.widthArg);
        int height = owner.V0(retryListener, state, this.heightArg);
        state.a0();
        state.a.s3(width, height);
    }
}
