package bravelio

/** The block of a behaviour or side effect, run with its extent. */
fun interface ExtentBlock<T> {
    fun invoke(extent: T)
}
