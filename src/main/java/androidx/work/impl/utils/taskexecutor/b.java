/*
 * Executor whose dispatch is fixed by the mode code a set at construction. Mode 3 posts to a zzg,
 * 2 wraps the task in PooledTask for a delegate executor, 1 runs it inline while a ThreadLocal
 * counts nesting depth, 0 posts to the Handler of a c, and any other mode posts to a zza.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Looper;

import com.google.android.gms.internal.common.zzg;
import com.google.android.gms.internal.tasks.zza;

import java.util.concurrent.Executor;

public
final class b implements Executor
{
    public final int a;
    /**
     * Its runtime type must match a: c for 0, ThreadLocal of Integer for 1, Executor for 2, zzg
     * for 3, zza otherwise, because execute casts without checking.
     */
    public Object b_4;

    public b(final Object target, final int mode) {
        this.a = mode;
        this.b_4 = target;
    }

    /**
     * Only mode 4 gets a target here; other modes assign none.
     */
    public b(final int mode) {
        this.a = mode;
        switch (mode) {
            case 4: {
                b_4 = new zza(Looper.getMainLooper());
                break;
            }
            default: {}
        }
    }

    public b(final Looper looper) {
        this.a = 3;
        this.b_4 = new zzg(looper);
    }

    // Drops one level of the per-thread nesting count, clearing it when it reaches zero.
    public void a() {
        final ThreadLocal threadLocal = (ThreadLocal)b_4;
        Integer n;
        if ((n = (Integer)threadLocal.get()) == null) {
            n = 0;
        }
        final int intValue = n - 1;
        // Removing the entry at zero leaves no stored value for a thread that has finished
        // nesting.
        if (intValue == 0) {
            threadLocal.remove();
        }
        else {
            threadLocal.set(intValue);
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        switch (this.a) {
            case 3: {
                ((zzg)b_4).post(runnable);
                break;
            }
            case 2: {
                ((Executor)b_4).execute(new com.bumptech.glide.load.engine.PooledTask(1, runnable));
                break;
            }
            case 1: {
                final ThreadLocal threadLocal = (ThreadLocal)b_4;
                Integer value;
                if ((value = (Integer)threadLocal.get()) == null) {
                    value = 0;
                }
                final int n = value + 1;
                // The first call on a thread stores 1, and the sixteenth nested call sees 16 and
                // goes to bolts.b.d.a_6.
                threadLocal.set(n);
                // Runs inline until the nesting depth passes 15, then hands the task off.
                try {
                    if (n <= 15) {
                        runnable.run();
                    }
                    else {
                        bolts.b.d.a_6.execute(runnable);
                    }
                }
                finally {
                    // This runs even when the task throws, so the depth goes back down, for
                    // example from 3 to 2.
                    this.a();
                }
                break;
            }
            case 0: {
                ((c)b_4).c.post(runnable);
                break;
            }
            default: {
                ((zza)b_4).post(runnable);
                break;
            }
        }
    }
}
