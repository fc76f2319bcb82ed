package com.google.android.gms.cloudmessaging

import com.yahoo.ynews.taboolaads.AdEntry

/**
 * A class of the Taboola ads module in its shrunk package: the cache of built ad units by
 * "feed/placement" key ([d], least recently used first). Past [capacity], [h] evicts the least
 * recently used units that no view hosts ([isHosted]), through [onEvict] with the reason
 * "capacity"; hosted units stay until they are released.
 */
class l(
    private val capacity: Int,
    private val isHosted: (AdEntry) -> Boolean,
    private val onEvict: (AdEntry, String) -> Unit,
) {
    /** The cached entries; a read moves its entry to the most recently used end. */
    @JvmField
    val d = LinkedHashMap<String, AdEntry>(16, 0.75f, true)

    /** Trims the cache to its capacity, never evicting the entry under [keep] (the one just built). */
    fun h(keep: String?) {
        val iterator = d.entries.iterator()
        while (d.size > capacity && iterator.hasNext()) {
            val (key, entry) = iterator.next()
            if (key != keep && !isHosted(entry)) {
                iterator.remove()
                onEvict(entry, "capacity")
            }
        }
    }
}
