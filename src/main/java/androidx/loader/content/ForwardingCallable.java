package androidx.loader.content;

import java.util.concurrent.Callable;

/**
 * The app's own Callable wrapper (the shrinker placed it in this package). Kind 5 wraps a task of
 * ThreadPoolExecutorSingleton and hands its result on.
 */
public final class ForwardingCallable implements Callable {
    public final Callable task;
    public final int kind;

    public ForwardingCallable(Callable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final Object call() throws Exception {
        return task.call();
    }
}
