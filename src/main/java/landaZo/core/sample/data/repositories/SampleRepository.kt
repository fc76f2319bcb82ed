package landaZo.core.sample.data.repositories

/**
 * Where the sample flow use case takes its data from; null means there is none to show.
 */
internal interface SampleRepository {
    suspend fun loadData(): String?
}
