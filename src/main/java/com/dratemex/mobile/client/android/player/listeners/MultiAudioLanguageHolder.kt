package com.dratemex.mobile.client.android.player.listeners

import java.util.SortedSet

/** Passes the content's audio languages on to its listeners. */
class MultiAudioLanguageHolder : ListenerBroadcaster<MultiAudioLanguageListener>(), MultiAudioLanguageListener {
    override fun onMultiAudioLanguageAvailable(languages: SortedSet<String>, selectedLanguage: String?) =
        listeners.forEach { it.onMultiAudioLanguageAvailable(languages, selectedLanguage) }
}
