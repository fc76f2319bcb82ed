/*
 * Models a parcelable ad break item whose fixed fields come from the constructor and whose
 * changing state lives in two places. The first is customInfo, which deactivate() writes and
 * isLive and getHighestQuartile read. The second is a RuntimeSapiBreakItemData object that most
 * getters read field by field and that resetRuntimeData() swaps for a new one. An optional ad
 * event mediator is kept alongside. The Builder fills only id, duration and customInfo.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItemUtils
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.yahoo.mobile.client.android.mediator.AdEventMediator
import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiBreakItem(
    override val id: String?,
    override val source: Source<*>?,
    val type: String?,
    override val duration: Float,
    val config: SapiInteractionConfig?,
    val customInfo: MutableMap<String, String> = LinkedHashMap(),
    private var runtimeSapiBreakItemData: RuntimeSapiBreakItemData = RuntimeSapiBreakItemData(),
    private var adEventMediator: AdEventMediatorI? = null
) : BreakItem, Parcelable {

    companion object {}

    /**
     * True exactly when customInfo contains the AD_DEACTIVATED key, whatever its value, so it
     * reads true after deactivate().
     */
    override val isLive: Boolean get() {
        return customInfo.containsKey("AD_DEACTIVATED")
    }

    override val interactionConfig: InteractionConfig?
        get() = config

    fun getAdEventMediator(): AdEventMediatorI? {
        return adEventMediator
    }

    /**
     * The parameter type is AdEventMediator but the field is AdEventMediatorI, so this compiles
     * only because the former is assignable to the latter.
     */
    fun setAdEventMediator(mediatorI: AdEventMediator) {
        adEventMediator = mediatorI
    }

    /**
     * Reading this property always throws NullPointerException; the millisecond getters below read
     * runtime data instead.
     */
    override val startTime: Long get() {
        throw NullPointerException()
    }

    /**
     * These getters each return one runtime field unchanged, for example adInitializationLatencyMs
     * here and adResolutionLatencyMs for getEndTimeMillis.
     */
    fun getStartTimeMillis(): Long? {
        return runtimeSapiBreakItemData.adInitializationLatencyMs
    }

    fun getEndTimeMillis(): Long? {
        return runtimeSapiBreakItemData.adResolutionLatencyMs
    }

    /**
     * The lookup yields null when the key is absent, and that null is handed to
     * Quartile.parseQuartile as is.
     */
    fun getHighestQuartile(): Quartile? {
        val progressQuartile = customInfo["AD_PROGRESS_HIGHEST_QUARTILE"]
        return Quartile.parseQuartile(progressQuartile)
    }

    /**
     * The result depends only on BreakItemUtils.hasSourceUrl for this item, not on runtime data or
     * customInfo.
     */
    override val isPlayed: Boolean
        get() = BreakItemUtils.hasSourceUrl(this)

    /**
     * Writes into the customInfo map itself, so a map shared with a Builder gets the key too.
     */
    override fun deactivate() {
        customInfo["AD_DEACTIVATED"] = "true"
    }

    fun getRuntimeEndTime(): Long? {
        return runtimeSapiBreakItemData.networkLatencyMs
    }

    fun getOmInitInfo(): OMInitInfo? {
        return runtimeSapiBreakItemData.omInitInfo
    }

    /**
     * Returns rCode; like getAdSystem (refId) and getRepeatCount (taken), it reads whichever
     * runtime object is current.
     */
    fun getAdPodIndex(): Int {
        return runtimeSapiBreakItemData.rCode
    }

    fun getAdSystem(): String? {
        return runtimeSapiBreakItemData.refId
    }

    fun getMediaTime(): Long? {
        return runtimeSapiBreakItemData.responseParseTimeMs
    }

    fun getRuntimeSapiBreakItemData(): RuntimeSapiBreakItemData {
        return runtimeSapiBreakItemData
    }

    fun getRepeatCount(): Int {
        return runtimeSapiBreakItemData.taken
    }

    /**
     * Reports the isAdViewBeaconFired flag of the current runtime data.
     */
    fun isActive(): Boolean {
        return runtimeSapiBreakItemData.isAdViewBeaconFired
    }

    fun resetRuntimeData() {
        // The field is reassigned to the object copyAsBeaconFired builds, so references fetched
        // earlier through getRuntimeSapiBreakItemData still point at the old object.
        this.runtimeSapiBreakItemData = RuntimeSapiBreakItemData.copyAsBeaconFired(runtimeSapiBreakItemData)
    }


    /**
     * Builder for the BreakItem
     */
    class Builder {
        /**
         * Source, type and config have no setters here, so they stay null in every built item.
         */
        private var id: String? = null
        private var source: Source<*>? = null
        private var type: String? = null
        private var duration = 0f
        private var customInfo = LinkedHashMap<String, String>()
        private var config: SapiInteractionConfig? = null

        /**
         * Sets the Id of BreakItem
         * @param id
         */
        fun setId(id: String?) {
            this.id = id
        }

        /**
         * Sets the duration of this BreakItem.
         * @param duration
         */
        fun setDuration(duration: Float) {
            this.duration = duration
        }

        /**
         * Sets the custom info of this BreakItem.
         *
         * @param value Map of custom info entries
         */
        fun setCustomInfo(value: LinkedHashMap<String, String>) {
            this.customInfo = value
        }

        /**
         * Builds the SapiBreakItem.
         */
        fun build(): SapiBreakItem {
            // The builder's map goes in without copying, so items built from one builder share it;
            // runtime data and mediator come from the constructor defaults.
            return SapiBreakItem(id, source, type, duration, config, customInfo)
        }
    }
}
