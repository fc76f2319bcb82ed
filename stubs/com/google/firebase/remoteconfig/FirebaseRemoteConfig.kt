package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served; its config server is not
 * rebuilt): only the members the ads SDK's wrapper calls. No server answers, so a fetch and
 * activate succeeds with nothing new activated (false) and every key reads as the empty string,
 * as the SDK gives for a key with no value.
 */
class FirebaseRemoteConfig private constructor() {
    private val activated = HashMap<String, String>()

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = activated[key] ?: ""

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
