package landaZo.core.utils

/**
 * A value posted through LiveData that is to be acted on once: value gives it the first time it
 * is read and null after that.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    val value: T?
        get() = if (handled) null else content.also { handled = true }
}
