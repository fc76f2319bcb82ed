package com.yahoo.doubleplay.common.apprater

import android.content.Context

/** The app's sessions as the app rater counts them. */
class AppSessionTracker(context: Context) {
    val appRater = AppRater(context)

    /** Keeps, in its own preferences, how often the rating feature tip was shown and in which session it was last shown. */
    class AppRater(context: Context) {
        private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

        fun recordFeatureTipShown(session: Int) {
            preferences.edit()
                .putInt(KEY_FEATURE_TIP_SHOWN_COUNT, preferences.getInt(KEY_FEATURE_TIP_SHOWN_COUNT, 0) + 1)
                .putInt(KEY_FEATURE_TIP_SESSION, session)
                .apply()
        }

        companion object {
            const val PREFERENCES_NAME = "app_rater"
            const val KEY_FEATURE_TIP_SHOWN_COUNT = "feature_tip_shown_count"
            const val KEY_FEATURE_TIP_SESSION = "feature_tip_session"
        }
    }
}
