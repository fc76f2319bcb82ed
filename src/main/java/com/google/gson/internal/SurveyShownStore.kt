package com.google.gson.internal

import android.content.Context
import android.net.Uri

/**
 * Survey bookkeeping that the shrinker moved into this package: remembers when the survey at a
 * URL was shown, in the "nps_survey" preferences.
 */
class SurveyShownStore {
    companion object {
        @JvmStatic
        fun markShown(context: Context, surveyUri: Uri) {
            context.getSharedPreferences("nps_survey", Context.MODE_PRIVATE).edit()
                .putLong("shown:$surveyUri", System.currentTimeMillis()).apply()
        }
    }
}
