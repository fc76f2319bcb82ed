package com.dratemex.mobile.client.android.player.ui

import java.util.SortedSet

/**
 * The audio language listener of a [MultiAudioControlView]: the languages of the content and the
 * selected one are kept for the language choice, and the button shows only while there is more
 * than one.
 */
class MultiAudioLanguageListener(private val view: MultiAudioControlView) :
    com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener {
    override fun onMultiAudioLanguageAvailable(languages: SortedSet<String>, selectedLanguage: String?) {
        view.availableAudioTracks = languages
        view.selectedLanguage = selectedLanguage
        view.visibility = if (languages.size > 1) android.view.View.VISIBLE else android.view.View.GONE
        view.setImageResource(view.imageResId)
    }
}
