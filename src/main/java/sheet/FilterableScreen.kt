package sheet

import analytics.ScreenLogger

/** A screen that names itself to the social feed's analytics by [screenName], with the filters it shows. */
interface FilterableScreen : ScreenLogger {
    val screenName: String

    override val viewTag: String get() = screenName

    /** The filters that the screen applies to what it shows. */
    fun getFilters(): List<Any>
}
