package androidx.emoji2.text;

/**
 * The app's own multi-purpose Runnable (the shrinker placed it in this package); the kind picks
 * the job. Kind 7 is the actor kit's no-op task (Actor.NO_OP_TASK).
 */
public final class n implements Runnable {
    public final int kind;

    public n(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // kind 7: nothing to do
    }
}
