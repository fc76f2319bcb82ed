package androidx.compose.foundation

/**
 * The app's own function class under a shrunk name in a Compose package, built with a kind. Kind
 * 25 is the Taboola classic ad view's feedback binding for its container [a]: it runs the binding
 * [b] (a `FeedbackViewAttacher`).
 */
class k(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            25 -> (b as () -> Any?).invoke()
        }
    }
}
