/*
 * Holds a main-looper Handler, a mode-0 b that posts through that Handler, and the given
 * background executor wrapped in n0 and passed to d0.r to produce b.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.room.n0;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.d0;
import kotlinx.coroutines.w;

public final class c implements a {
    public final b d;
    public final Handler c;
    public final w b;
    public final n0 a;

    public c(ExecutorService backgroundExecutor) {
        this.c = new Handler(Looper.getMainLooper());
        this.d = new b(this, 0);
        this.a = new n0(backgroundExecutor, 1);
        this.b = d0.r(a);
    }
}
