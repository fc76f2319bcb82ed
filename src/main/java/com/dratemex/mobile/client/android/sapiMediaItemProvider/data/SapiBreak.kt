/*
 * Defines a parcelable break record that implements Break over SapiBreakItem entries, together
 * with a builder for it. createBuilder returns a Builder whose numeric fields are zeroed, whose
 * active flag is false and whose item list is empty. build() then passes every builder field
 * positionally into the constructor. The item list is held privately and reached only through
 * getItems(). As a data class, equality and copy() cover all eleven constructor properties,
 * including the items and customInfo.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import kotlinx.parcelize.Parcelize

/**
 * Represents a break holding a list of break items with properties such as startOffset,
 * startTime and backToLiveDuration.
 */
@Parcelize
data class SapiBreak(
    val id: String?,
    val type: String?,
    val startOffset: Float,
    val startTime: Float,
    val backToLiveDuration: Float,
    private val breakItems: List<SapiBreakItem> = ArrayList(),
    val active: Boolean,
    val customInfo: Map<String, String> = LinkedHashMap(),
    val breakType: String?,
    val width: Int,
    val height: Int
) : Break<SapiBreakItem>, Parcelable {
    companion object {
        /**
         * Each reset call writes the same value the Builder field already starts with, so the
         * result matches a plain Builder() but with a fresh empty item list. Id, type, breakType
         * and customInfo keep the Builder defaults of null, null, null and an empty map.
         */
        fun createBuilder(): Builder {
            val builder = Builder()
            builder.resetStartOffset()
            builder.resetStartTime()
            builder.resetBackToLiveDuration()
            builder.resetWidth()
            builder.resetHeight()
            builder.clearActive()
            builder.setBreakItems(ArrayList())
            return builder
        }
    }

    class Builder {
        private var id: String? = null
        private var type: String? = null
        private var startOffset = 0f
        private var startTime = 0f
        private var backToLiveDuration = 0f
        /**
         * Nothing in Builder sets id, type, breakType or customInfo, so every built break carries
         * their initial values.
         */
        private var breakItems: List<SapiBreakItem> = java.util.ArrayList()
        private var width = 0
        private var height = 0
        private var active = false
        private var customInfo: Map<String, String> = LinkedHashMap()
        private var breakType: String? = null
        fun resetStartOffset() {
            startOffset = 0f
        }

        fun resetStartTime() {
            startTime = 0f
        }

        fun resetBackToLiveDuration() {
            backToLiveDuration = 0f
        }

        fun resetWidth() {
            width = 0
        }

        fun resetHeight() {
            height = 0
        }

        fun clearActive() {
            active = false
        }

        fun setBreakItems(breakItems: ArrayList<SapiBreakItem>) {
            this.breakItems = breakItems
        }

        fun build(): SapiBreak {
            // Arguments follow the constructor order exactly, and breakItems and customInfo go in
            // as the same instances the builder holds.
            return SapiBreak(
                id,
                type,
                startOffset,
                startTime,
                backToLiveDuration,
                breakItems,
                active,
                customInfo,
                breakType,
                width,
                height
            )
        }
    }

    /**
     * Break's item accessor, because the constructor property is private; callers go through this
     * method.
     */
    override fun getItems(): List<SapiBreakItem> {
        // Returns the stored list reference, so callers see the list exactly as it was passed to
        // the constructor.
        return breakItems
    }
}
