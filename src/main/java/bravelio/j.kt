package bravelio

/** The block of a behaviour or side effect, run with its extent. */
fun interface j<T> {
    fun invoke(extent: T)
}
