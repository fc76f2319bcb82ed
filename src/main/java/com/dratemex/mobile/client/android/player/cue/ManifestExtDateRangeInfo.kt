package com.dratemex.mobile.client.android.player.cue

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import java.util.TreeSet

//manifest date range info container; keeps track of the end-on-next holders seen so far (for
//finding exact end times), as well as all date range holders by id and by class name.
data class ManifestExtDateRangeInfo(
    val extantHolderIds: MutableSet<String> = LinkedHashSet(), // ids of the holders seen so far that weren't resolved
    val extantEndOnNextHoldersByClassName: MutableMap<String, TreeSet<ExtXDateRangeHolder>> = LinkedHashMap(),
    val holdersById: LinkedHashMap<String, ExtXDateRangeHolder> = LinkedHashMap(),
    val allHoldersByClassName: LinkedHashMap<String, TreeSet<ExtXDateRangeHolder>> = LinkedHashMap()) {

    /**
     * Removes the ids from all four collections so they stay consistent.
     */
    fun removeIds(idsToRemove: Set<String>) {
        extantHolderIds.removeAll(idsToRemove)
        for ((_, holders) in extantEndOnNextHoldersByClassName) {
            val it = holders.iterator()
            while (it.hasNext()) {
                if (idsToRemove.contains(it.next().id)) {
                    it.remove()
                }
            }
        }
        for (s in idsToRemove) {
            holdersById.remove(s)
        }
        for ((_, holders) in allHoldersByClassName) {
            val it = holders.iterator()
            while (it.hasNext()) {
                if (idsToRemove.contains(it.next().id)) {
                    it.remove()
                }
            }
        }
    }

    fun add(holder: ExtXDateRangeHolder) {
        // Ids carried over from earlier batches are skipped, so a repeated tag never becomes a
        // second holder.
        if (holder.id in extantHolderIds) {
            SponsoredMomentsLogger.logDebug("ManifestExtDateRangeIn", "skipping already seen id ${holder.id}")
            return // only add holders which haven't been seen yet.
        }

        if (holder.isEndOnNext) { // add to stored holders for resolving end-on-next events on following segment
            extantEndOnNextHoldersByClassName.getOrPut(holder.className, { TreeSet() }).add(holder)
        }

        // Every accepted holder, including end-on-next ones, can serve as the closing holder for
        // an earlier holder of its class.
        allHoldersByClassName.getOrPut(holder.className, { TreeSet() }).add(holder)
        holdersById[holder.id] = holder
        extantHolderIds.add(holder.id)
    }

    companion object {

        fun create(
            tags: List<String>,
            classNamePrefixes: Set<String>,
            extantHolderIds: Set<String>,
            extantEndOnNextHolders: TreeSet<ExtXDateRangeHolder>
        ): ManifestExtDateRangeInfo {
            val holders = parseHolders(tags, classNamePrefixes)
            val endOnNextHoldersByClassName = LinkedHashMap<String, TreeSet<ExtXDateRangeHolder>>()
            for (holder in extantEndOnNextHolders) {
                endOnNextHoldersByClassName.getOrPut(holder.className, { TreeSet() }).add(holder)
            }
            // Copies the ids so adding holders never changes the previous info's set; holdersById
            // and allHoldersByClassName start empty and hold only this batch.
            val info = ManifestExtDateRangeInfo(extantHolderIds.toMutableSet(), endOnNextHoldersByClassName)
            holders.forEach(info::add)
            return info
        }

        // keeps only date range tags with an id and a class starting with one of the prefixes
        private fun parseHolders(tags: List<String>, classNamePrefixes: Set<String>): List<ExtXDateRangeHolder> =
            tags.mapNotNull { tag ->
                val map = if (tag.startsWith("#EXT-X-DATERANGE")) parseAttributes(tag) else null
                val className = map?.get("CLASS")
                // Class matching is by prefix, e.g. prefix "ad" accepts class "ad-break".
                if (map != null && map["#EXT-X-DATERANGE:ID"] != null && className != null &&
                    classNamePrefixes.any { prefix -> className.startsWith(prefix) }) {
                    ExtXDateRangeHolder.fromMap(map)
                } else {
                    null
                }
            }

        private fun parseAttributes(tag: String): LinkedHashMap<String, String> {
            val map = LinkedHashMap<String, String>()
            // Splitting on every comma breaks quoted values that contain commas; the pieces
            // lacking a closing quote are trimmed wrongly or dropped.
            for (attribute in tag.split(',')) {
                try {
                    val separatorIndex = attribute.indexOf("=\"")
                    if (separatorIndex == -1) {
                        // END-ON-NEXT is the only unquoted attribute that is kept
                        if (attribute.startsWith("END-ON-NEXT=")) {
                            // 12 is the length of "END-ON-NEXT=", leaving only the value.
                            map["END-ON-NEXT"] = attribute.substring(12)
                        }
                        continue
                    }
                    val key = attribute.substring(0, separatorIndex)
                    // Assumes the attribute ends in a closing quote and drops its last character,
                    // e.g. ID="a1" gives a1.
                    val value = attribute.substring(separatorIndex + 2, attribute.length - 1)
                    map[key] = value
                } catch (e: StringIndexOutOfBoundsException) {
                    SponsoredMomentsLogger.logError("ManifestExtDateRangeIn", "error parsing $tag", e)
                }
            }
            return map
        }
    }
}
