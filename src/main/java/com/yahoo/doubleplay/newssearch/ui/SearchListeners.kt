package com.yahoo.doubleplay.newssearch.ui

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.yahoo.doubleplay.common.util.ViewAnimationUtil
import com.yahoo.doubleplay.newssearch.adapter.SearchSuggestionsAdapter
import io.reactivex.rxjava3.functions.Consumer

/** Each text that the search field takes goes to the search screen as its term. */
internal class SearchTextConsumer(private val fragment: SearchFragment) : Consumer<String> {
    override fun accept(text: String) = fragment.onSearchTermChanged(text)
}

/** The keyboard's search action searches the field's trimmed text, when it holds any. */
internal class SearchEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val term = view.text.toString().trim()
        if (term.isEmpty()) return false
        ViewAnimationUtil.hideKeyboard(view, false)
        fragment.searchTerm = term
        fragment.onSearchTermChanged(term)
        return true
    }
}

/** The keyboard shows while the search field has the focus. */
internal class SearchFocusChangeListener(private val fragment: SearchFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) ViewAnimationUtil.showKeyboard(view, 0) else ViewAnimationUtil.hideKeyboard(view, false)
    }
}

/** The suggestions that the view model gives go to the screen's suggestion list. */
internal class SearchResultsConsumer(private val fragment: SearchFragment) : Consumer<List<Any>> {
    override fun accept(suggestions: List<Any>) =
        (fragment.binding.searchSuggestionsList.adapter as SearchSuggestionsAdapter).submitList(suggestions.map(Any::toString))
}
