package lazyinit

/** How a lazy value guards its first computation. */
enum class LazyMode(val threadSafety: LazyThreadSafetyMode) {
    NONE(LazyThreadSafetyMode.NONE),
}

/** A value computed on its first read. */
class LazyValue(private val lazy: Lazy<Any?>) {
    fun getValue(): Any? = lazy.value
}

object LazyFactory {
    fun create(mode: LazyMode, initializer: () -> Any?): LazyValue = LazyValue(lazy(mode.threadSafety, initializer))
}
