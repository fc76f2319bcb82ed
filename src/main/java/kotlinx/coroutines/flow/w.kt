package kotlinx.coroutines.flow

/** A flow helper in the package that the shrinker gave it (read by the news fragments' connectivity toast): the flow with its values conflated. */
object w {
    @JvmStatic
    fun <T> a(flow: Flow<T>): Flow<T> = flow.conflate()
}
