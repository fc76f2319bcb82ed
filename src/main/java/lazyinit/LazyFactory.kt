package lazyinit

/** How a [LazyValue] guards its first computation. */
enum class LazyMode {
    NONE,
}

/** Makes the lazy values of the screens. */
object LazyFactory {
    @JvmStatic
    fun create(mode: LazyMode, initializer: () -> Any?): LazyValue = LazyValue(mode, initializer)
}
