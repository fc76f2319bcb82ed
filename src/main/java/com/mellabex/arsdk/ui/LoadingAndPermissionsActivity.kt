/*
 * Starts loading an AR experience described by the launch intent, either by fetching from an
 * endpoint or by reading a JSON file left on disk, then reacts to the SDK's progress through the
 * callbacks listener. A valid fetch starts a prefetch and records its key in currentKey. A
 * required download shows download UI. A ready experience is stored for buildLaunchIntent. A
 * loaded experience gets carousel selections from the intent. Each failure sets a canceled result
 * and keeps that action in finishAction, and onDestroy cancels any prefetch still named by
 * currentKey.
 */
package com.mellabex.arsdk.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.RequiresApi
import java.io.File
import lib.ar.sdk.api.DownloadInfo
import lib.ar.sdk.api.ExperienceInfo
import lib.ar.sdk.api.ExperienceListener
import lib.ar.sdk.api.Provider
import lib.ar.sdk.api.ArSdk
import lib.ar.sdk.core.ArExperience
import lib.ar.sdk.core.Assertions
import lib.ar.sdk.core.BaseArActivity
import lib.ar.sdk.core.OfVersion

@RequiresApi(24)
class LoadingAndPermissionsActivity : BaseArActivity() {
    /**
     * Lazy so that callbacks, declared further down, is already initialized when ArSdk receives
     * it; a plain initializer here would run first and pass null.
     */
    val sdk: ArSdk by lazy { ArSdk(this, callbacks) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ofVersion stays null when the extra is absent; if the extra is present but not a string,
        // the !! throws.
        val ofVersion =
            if (intent.hasExtra(INTENT_OFVERSION))
                OfVersion.parse(intent.getStringExtra(INTENT_OFVERSION)!!)
            else null

        val endpoint = intent.getStringExtra(INTENT_ENDPOINT)

        // An endpoint takes precedence, so the key and JSON file extras are read only when no
        // endpoint is given.
        if (endpoint != null) {

            sdk.fetchExperiences(endpoint,
                ofVersion)

        } else {

            val key = intent.getStringExtra(INTENT_KEY)
            val jsonPath = intent.getStringExtra(INTENT_JSON_FILE)
            // The JSON file is temporary and is removed once read
            val json = File(jsonPath).let {
                // The text is read before the delete, so deleting the file does not lose the
                // content passed to the SDK.
                val text = it.readText()
                it.delete()
                text
            }
            sdk.loadExperienceJson(key, json, ofVersion)
        }
    }

    /**
     * Set when a fetch yields a valid experience and cleared when it becomes ready, so it names
     * only a prefetch still in progress.
     */
    var currentKey: String? = null
    var pendingExperience: Pair<String, ExperienceInfo?>? = null

    /**
     * Only valid after onExperienceReady; before that pendingExperience is null, and a null
     * ExperienceInfo also makes the !! throw.
     */
    override fun buildLaunchIntent() =
        sdk.createLaunchIntent(pendingExperience!!.first, pendingExperience!!.second!!.config, this)

    val callbacks: ExperienceListener = object :
        ExperienceListener {
        override fun onExperienceReady(
            provider: Provider,
            arExperienceKey: String,
            experienceInfo: ExperienceInfo?,
            userData: Any?,
        ) {
            pendingExperience = Pair(arExperienceKey, experienceInfo)
            // Clearing the key here keeps onDestroy from cancelling a prefetch that has already
            // completed.
            currentKey = null
            stopLoading()
            updateViews()
            experienceReady = true
            launchRequested = true
            // Ready is dispatched last, after the pending experience and both flags are set.
            stateDispatcher.dispatch(Events.Ready)
        }

        override fun onExperienceLoaded(
            provider: Provider,
            experience: ArExperience,
        ) {
            // The index extra is applied to every carousel, then the uid overrides it where that
            // carousel contains the uid. For example, index 2 with the uid at position 0 gives 0,
            // and a missing uid leaves 2.
            val carouselUid = intent.getStringExtra(SELECTEDCAROUSELUID)
            val carouselIndex =
                if (intent.hasExtra(SELECTEDCAROUSELINDEX))
                    intent.getIntExtra(SELECTEDCAROUSELINDEX, 0)
                else null

            for (carouselState in experience.carousels) {
                if (carouselIndex != null) {
                    carouselState.selectedIndex = carouselIndex
                }
                if (carouselUid != null) {
                    val index = carouselState.itemUids.indexOf(carouselUid)
                    if (index != -1) carouselState.selectedIndex = index
                }

            }
            // Stored before Loaded is dispatched, so handlers of that event can read it.
            arExperience = experience
            stateDispatcher.dispatch(Events.Loaded)
        }

        override fun onExperiencesFetched(
            provider: Provider,
            arExperienceKey: String,
            hasValidExperience: Boolean,
            userData: Any?,
        ) {
            // finished is set only by onError, so a fetch result that arrives after an error is
            // ignored.
            if (finished) return

            if (hasValidExperience) {
                currentKey = arExperienceKey

                sdk.prefetch(arExperienceKey, userData)
            } else {
                println("No valid experiences fetched.")

                val cancelAction = {
                    stateDispatcher.dispatch(Events.Failed)
                    setResult(Activity.RESULT_CANCELED, Intent())
                }
                // Runs at once and is kept in finishAction, so the same result can be set again
                // later.
                cancelAction()
                finishAction = cancelAction
            }
        }

        override fun onDownloadRequired(
            provider: Provider,
            arExperienceKey: String,
            downloadInfo: DownloadInfo,
            userData: Any?,
        ) {
            // A download is expected only for the key currently being prefetched.
            Assertions.assertTrue(currentKey == arExperienceKey, "[ARSDK] Assertion failed")
            stopLoading()
            updateViews()
            showDownload(downloadInfo.id)
        }

        var finished = false

        override fun onError(
            provider: Provider,
            arExperienceKey: String,
            exception: Throwable,
            userData: Any?,
        ) {
            // Loading UI is stopped here only if an experience has already been loaded.
            if (arExperience != null) {
                stopLoading()
                updateViews()
            }

            finished = true
            println("arExperienceDidReturnError ${exception.localizedMessage}")

            val errorAction = {
                stateDispatcher.dispatch(Events.Failed)
                val result = Intent().apply {
                    // exception.message may be null, in which case the extra holds null.
                    putExtra(RESULT_ERROR_KEY, exception.message)
                }
                setResult(Activity.RESULT_CANCELED, result)
            }
            errorAction()
            finishAction = errorAction
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // A null key means no prefetch is pending, either because none started or because it
        // completed.
        currentKey?.let { key ->
            sdk.cancelPrefetch(key)
        }
    }

    companion object {
        private const val INTENT_KEY = "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.KEY"
        private const val INTENT_ENDPOINT = "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.ENDPOINT"
        private const val INTENT_OFVERSION = "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.OFVERSION"
        private const val SELECTEDCAROUSELUID =
            "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.SELECTEDCAROUSELUID"
        private const val SELECTEDCAROUSELINDEX =
            "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.SELECTEDCAROUSELINDEX"

        private const val INTENT_JSON_FILE = "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.JSON_FILE"
        private const val RESULT_ERROR_KEY = "com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.ERROR"
    }
}
