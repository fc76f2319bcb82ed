package dao

import entity.NewsEntry
import io.reactivex.rxjava3.core.Single

/** Reads the debug database's notification log. */
interface NewsDao {
    fun getAll(): Single<List<NewsEntry>>
}
