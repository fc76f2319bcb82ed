package com.dratemex.mobile.client.android.player.listeners

import java.util.SortedSet

/** Told of the audio languages of the content when it has more than one. */
interface MultiAudioLanguageListener {
    fun onMultiAudioLanguageAvailable(languages: SortedSet<String>, selectedLanguage: String?) {}
}
