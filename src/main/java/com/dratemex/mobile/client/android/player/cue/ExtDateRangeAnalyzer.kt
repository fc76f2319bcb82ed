package com.dratemex.mobile.client.android.player.cue

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.player.ManifestTimeConverter
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import java.util.TreeSet

/**
 * Turns each batch of HLS EXT-X-DATERANGE tags into midroll cues, remembering the previous batch
 * so only new ids are added and end-on-next cues can be closed by a later tag of the same class.
 */
class ExtDateRangeAnalyzer(
    val classNamePrefixes: Set<String>,
    val cueManager: CueManager,
    val manifestToVDMSPlayerMSConverter: ManifestTimeConverter
) {

    private var priorManifestExtDateRangeInfo = ManifestExtDateRangeInfo()
    /**
     * Assigned on every analyze call, and becomes priorManifestExtDateRangeInfo at the end of
     * that call.
     */
    private var currentManifestExtDateRangeInfo = ManifestExtDateRangeInfo()
    /**
     * Ids whose end date could not be set because the cue manager had no matching cue.
     */
    private var unresolvedCueIds = LinkedHashSet<String>()

    /**
     * Records the supplied tags and schedules an updated list of Cues for placement on the corresponding
     * position on the media's timeline
     */
    /** Forgets the date ranges of the cues the playhead has left, so their ids count as unseen. */
    fun onCueExit(cues: List<Cue>) {
        val ids = cues.mapNotNull { it.id }.toSet()
        priorManifestExtDateRangeInfo.removeIds(ids)
        currentManifestExtDateRangeInfo.removeIds(ids)
        unresolvedCueIds.removeAll(ids)
    }

    fun analyze(tags: List<String>) {
        SponsoredMomentsLogger.logDebug("ExtDateRangeAnalyzer", "Analyzing tags=$tags")
        SponsoredMomentsLogger.logDebug("ExtDateRangeAnalyzer", "priorManifestExtDateRangeInfo=$priorManifestExtDateRangeInfo")
        val priorInfo = priorManifestExtDateRangeInfo

        // Passed on so ids already seen are skipped by ManifestExtDateRangeInfo.add and are not
        // added as cues twice.
        val extantHolderIds = priorInfo.extantHolderIds
        // end-on-next holders of the prior info that are still waiting for their end date
        val extantEndOnNextHolders = TreeSet<ExtXDateRangeHolder>()
        for ((_, holders) in priorInfo.extantEndOnNextHoldersByClassName) {
            extantEndOnNextHolders.addAll(holders)
        }

        // The new info starts from the prior extant ids and end-on-next holders, then adds only
        // holders with unseen ids.
        val currentInfo = ManifestExtDateRangeInfo.create(tags, classNamePrefixes, extantHolderIds, extantEndOnNextHolders)
        currentManifestExtDateRangeInfo = currentInfo
        SponsoredMomentsLogger.logDebug("ExtDateRangeAnalyzer", "Created $currentInfo")

        // for any eventids we've seen in the tag series which we haven't seen in
        // any preceding series of tags, add them to the cue queue.

        currentInfo.holdersById
            .filter { idToHolderEntry -> !priorInfo.holdersById.containsKey(idToHolderEntry.key) }
            .forEach { (_, holder) ->
                SponsoredMomentsLogger.logDebug("ExtDateRangeAnalyzer", "addNewCueToCueManager holder=$holder")

                val currentCueStartDate = manifestToVDMSPlayerMSConverter.translateManifestTime(holder.startDate.time)
                // An end-on-next cue stays open until a later holder of its class sets its end;
                // other cues end at their own start.
                val currentCueEndTime = if (holder.isEndOnNext) {
                    Long.MAX_VALUE
                } else {
                    currentCueStartDate
                } // Endless Cue

                // The last flag is true only for cues that are not end-on-next.
                cueManager.addMidrollCue(
                    HLSManifestExtXDateRangeCue(
                        holder.id,
                        currentCueStartDate,
                        currentCueEndTime,
                        holder.startDate.time,
                        holder.map,
                        PlayerConfig.DEFAULT_CONFIG.maxBufferMs,
                        !holder.isEndOnNext
                    )
                )
            }

        //At this point, the cue list contains all information on matching start times for
        //any extant cues. the next step is to check which of the ends that we may have seen in
        //this update can be resolved, then find and update the corresponding cue, if the id is a
        //cue that we're dealing with.

        val endOnNextTags = mutableSetOf<ExtXDateRangeHolder>()
        //find cues that we want to move to the end list
        for ((className, extantEndOnNextHolders) in currentManifestExtDateRangeInfo.extantEndOnNextHoldersByClassName) {
            // Holders from earlier batches are not in allHoldersByClassName, so an end-on-next
            // holder can only be closed by a tag in the current batch.
            val currentHoldersInClass = currentManifestExtDateRangeInfo.allHoldersByClassName[className] ?: continue // if no new holders in this class, skip it
            for (extantEndOnNextHolder in extantEndOnNextHolders) {
                // The class set is sorted by start date, so this finds the earliest holder
                // starting strictly after the open one; holders with an equal start never close
                // it.
                val nextHolder = currentHoldersInClass.asSequence()
                    .find { holderInClass -> holderInClass.startDate > extantEndOnNextHolder.startDate }
                    ?: break // if this class has no later holder, skip to the next class

                // Removing the match means one later holder closes at most one end-on-next holder.
                currentHoldersInClass.remove(nextHolder) // remove/mark as no longer an orphan

                // Removal happens after the loop because the map being iterated must not change
                // during iteration.
                endOnNextTags.add(extantEndOnNextHolder) // keep track to remove this endOnNextHolder from the extant group

                processEndOnNextCueEnded(extantEndOnNextHolder.id, nextHolder) // set the end date of the matching cue
            }
        }

        endOnNextTags.forEach {
            currentManifestExtDateRangeInfo.extantEndOnNextHoldersByClassName[it.className].let { holders ->
                if (holders != null) {
                    holders.remove(it)
                } else {
                    // Every collected holder came from this map, so a missing class would mean the
                    // maps have gone out of step.
                    throw NoSuchElementException(it.className)
                }
            }
            // Once resolved, the id is no longer extant and a later batch could add it again.
            currentManifestExtDateRangeInfo.extantHolderIds.remove(it.id)
        }

        // End-on-next cues are left alone here even if their tag disappears; only tags that end at
        // their start are dropped once absent.
        priorManifestExtDateRangeInfo.holdersById.values
            //only non-endOnNext keys are removed here
            .filterNot { it.isEndOnNext }
            .mapNotNull { if (it.id !in currentManifestExtDateRangeInfo.holdersById) it.id else null } //get the previous tags that aren't in the current set
            .forEach {
                SponsoredMomentsLogger.logDebug("ExtDateRangeAnalyzer", "Removing stale key:$it")
                try {
                    // A missing cue is logged rather than stopping removal of the remaining stale
                    // ids.
                    cueManager.removeCue2(it) //drop the stale Cues from the queue
                } catch (e: NoSuchElementException) {
                    SponsoredMomentsLogger.logWarning("ExtDateRangeAnalyzer", "could not remove cue $it")

                }

            }
        priorManifestExtDateRangeInfo = currentManifestExtDateRangeInfo
    }

    private fun processEndOnNextCueEnded(id: String, matchingEventHolder: ExtXDateRangeHolder) {
        SponsoredMomentsLogger.logDebug("ExtDateRangeAnalyzer", "processEndOnNextCueEnded id=$id")
        try {
            // The end is the next holder's start in player time, converted like the start dates
            // above.
            cueManager.updateCueEndDate(manifestToVDMSPlayerMSConverter.translateManifestTime(matchingEventHolder.startDate.time), id)
        } catch (e: NoSuchElementException) {
            // Failure is not rethrown; the id is kept in unresolvedCueIds and the holder is still
            // removed from the extant group.
            TinyLogger.log("ExtDateRangeAnalyzer", "could not find cue to update end time", e)
            unresolvedCueIds.add(id)
        }
    }

    override fun toString(): String {
        return """"ExtDateRangeAnalyzer(classNamePrefixes=$classNamePrefixes, cueManager=$cueManager, 
            |priorManifestExtDateRangeInfo=$priorManifestExtDateRangeInfo, 
            |currentManifestExtDateRangeInfo=$currentManifestExtDateRangeInfo)""".trimMargin().trimIndent().replace("\n", "")
    }


}
