package androidx.emoji2.text;

/**
 * The actor kit's no-op task (Actor.NO_OP_TASK, kind 7), the app's own Runnable that the shrinker
 * placed in this package.
 */
public final class NoOpTask implements Runnable {
    public final int kind;

    public NoOpTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // kind 7: nothing to do
    }
}
