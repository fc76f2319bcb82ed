package app.news.core.stream.ui

import android.content.Context
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** What the user does on a stream's card: a click opens the card's link. */
interface ActionHandler {
    fun handleClick(context: Context, link: String, position: StreamPosition?, title: String?)
}
