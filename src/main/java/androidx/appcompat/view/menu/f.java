package androidx.appcompat.view.menu;

import android.content.Context;

import com.yahoo.uda.yi13n.impl.NetworkPayloadSender;
import com.yahoo.uda.yi13n.impl.PlaybackActor;
import com.yahoo.uda.yi13n.internal.I13NEventBuffer;

/**
 * A task whose work is picked by its kind (the app's own class, placed in this package by the
 * shrinker). Kind 29 sets up the tracker's memory buffer on its actor: the payload builder that
 * its flushes use, a first empty buffer and its audit preferences, and the buffer size that
 * triggers a flush (20 events).
 */
public final class f implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public f(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 29) {
            PlaybackActor memoryBuffer = (PlaybackActor) a;
            memoryBuffer.cacheSettings = (NetworkPayloadSender) b;
            I13NEventBuffer.setContext((Context) c);
            memoryBuffer.dashSession = new I13NEventBuffer();
            memoryBuffer.bufferSize = 20;
        }
    }
}
