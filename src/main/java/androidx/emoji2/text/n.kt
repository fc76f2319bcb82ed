package androidx.emoji2.text

/**
 * Runnable that the shrinker moved into this package; kind 7 is the actor kit's no-op task, which
 * does nothing when run.
 */
class n(@JvmField val kind: Int) : Runnable {
    override fun run() {}
}
