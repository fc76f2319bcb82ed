package app.news.core.stream

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** What a tap on the coronavirus banner does with the banner's link. */
interface CoronavirusActionHandler {
    fun handleClick(url: String?, streamPosition: StreamPosition?)

    /** The handler that a banner starts with until the stream gives it one; none is set by default. */
    object instance {
        @JvmField
        var handler: CoronavirusActionHandler? = null
    }
}
