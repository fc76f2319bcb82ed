/*
 * Holds one user feedback submission: the text, optional contact and corporate IDs, screenshots,
 * tags, free-form custom fields and a required flurryKey. The nested FeedbackBuilder fills a
 * single instance through chained setters. Its build() hands back that same instance, so setters
 * called after build() still change the returned object. Custom fields can also be merged in later
 * with appendCustomFields.
 */
package com.yahoo.mobile.client.android.libs.feedback.data

import android.graphics.Bitmap

class Feedback(
    var emailId: String? = null,
    var corporateId: String? = null,
    var feedback: String,
    var screenshots: List<Bitmap>? = null,
    var isIncludeScreenshots: Boolean = false,
    var customFields: MutableMap<String, Any>? = null,
    val flurryKey: String,
    var tags: String? = null,
    var appCustomInfo: String? = null,
) {

    /**
     * Creates an empty HashMap on first use, then copies every entry in, and a key that already
     * exists is overwritten by the new value. If the map came from setCustomFields, the caller's
     * own map is the one modified, because it is stored without copying.
     */
    fun appendCustomFields(customFields: Map<String, Any>) {
        if (this.customFields == null) {
            this.customFields = HashMap()
        }

        this.customFields!!.putAll(customFields)
    }

    override fun toString(): String {
        return "\nFrom : $emailId" +
                "\nComments : $feedback" +
                "\nInclude Logs : true" +
                "\nInclude Screenshot : ${screenshots != null}" +
                "\nCustom Fields : ${customFields?.toString() ?: ""}" +
                "\nTags : $tags"
    }

    class FeedbackBuilder(flurryKey: String?) {
        private val feedback: Feedback

        init {

            // A null or empty flurryKey is rejected with IllegalStateException before the instance
            // exists; past this check the key is smart-cast to a non-null String for the
            // constructor.
            if (flurryKey.isNullOrEmpty()) {
                throw IllegalStateException("Cannot create Feedback object. Flurry key cannot be null.")
            }

            feedback = Feedback(
                emailId = null,
                corporateId = null,
                feedback = "",
                screenshots = null,
                isIncludeScreenshots = false,
                customFields = null,
                flurryKey = flurryKey,
                tags = null
            )
        }

        fun setDescription(description: String): FeedbackBuilder {
            feedback.feedback = description
            return this
        }

        fun build(): Feedback {
            return feedback
        }

        fun setCorporateId(corporateId: String?): FeedbackBuilder {
            feedback.corporateId = corporateId
            return this
        }

        /**
         * A null argument is ignored rather than clearing the field, and setScreenshots does the
         * same, so neither setter can reset a value once it is set.
         */
        fun setCustomFields(customFields: MutableMap<String, Any>?): FeedbackBuilder {
            if (customFields != null) {
                feedback.customFields = customFields
            }
            return this
        }

        fun setEmail(email: String?): FeedbackBuilder {
            feedback.emailId = email
            return this
        }

        fun setIncludeScreenshots(includeScreenshots: Boolean): FeedbackBuilder {
            feedback.isIncludeScreenshots = includeScreenshots
            return this
        }

        fun setScreenshots(screenshots: List<Bitmap>?): FeedbackBuilder {
            if (screenshots != null) {
                feedback.screenshots = screenshots
            }
            return this
        }

        fun setTags(tags: String?): FeedbackBuilder {
            feedback.tags = tags
            return this
        }
    }
}
