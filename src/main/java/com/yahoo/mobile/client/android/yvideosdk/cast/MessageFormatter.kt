/*
 * Builds the JSON command strings sent over the custom cast channel. Status query, pause, play and
 * debug are fixed one-field messages. The requestCast messages carry stream and locale details
 * from their arguments.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

class MessageFormatter {
    fun formatJSONForQueryStatus(): String {
        return "{ \"cmd\": \"queryStatus\"}"
    }

    fun formatJSONForPause(): String {
        return "{ \"cmd\": \"castPause\"}"
    }

    fun formatJSONForPlay(): String {
        return "{ \"cmd\": \"castPlay\"}"
    }

    fun formatJSONForDebug(): String {
        return "{ \"cmd\": \"castDebug\"}"
    }

    /**
     * String arguments are placed between quotes exactly as given, so they must not contain quotes
     * or backslashes for the result to parse. Booleans are written as bare true/false, and
     * trimIndent removes the shared leading indentation.
     */
    fun formatJSONForLiveRequestCastWithUUID(
        isCCM: Boolean,
        uuid: String,
        mimetype: String,
        site: String,
        region: String,
        lang: String,
        showCC: Boolean
    ): String {
        return """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": $isCCM,
                    "uuid": "$uuid",
                    "mimetype": "$mimetype",
                    "site": "$site",
                    "region": "$region",
                    "lang": "$lang",
                    "showCC": $showCC
                } 
            }
            """.trimIndent()
        }
    /**
     * Same as the live request plus startTime, which is inserted without quotes. The caller must
     * therefore pass a JSON number literal; for example, "30" yields "startTime": 30.
     */
    fun formatJSONForVODRequestCastWithUUID(
        isCCM: Boolean,
        uuid: String,
        mimetype: String,
        site: String,
        region: String,
        lang: String,
        startTime: String,
        showCC: Boolean
    ): String {
        return """
            {
                "cmd": "requestCast",
                "data": {
                    "isCCM": $isCCM,
                    "uuid": "$uuid",
                    "mimetype": "$mimetype",
                    "site": "$site",
                    "region": "$region",
                    "lang": "$lang",
                    "startTime": $startTime,
                    "showCC": $showCC
                } 
            }
            """.trimIndent()
    }
}
