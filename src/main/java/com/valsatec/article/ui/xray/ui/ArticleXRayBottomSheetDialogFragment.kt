/*
 * Shows an ArticleXRayBottomSheetDialog built from a ParcelData argument, and sends tracking
 * events when the sheet is created and when it is dismissed. The active entity id survives
 * recreation: it is read back from the dialog in onDestroyView and onSaveInstanceState, saved in
 * the instance state, and preferred over the argument's id in onCreateDialog. Entity selections
 * and refresh requests from the dialog go to whatever listener ArticleListenerHolder holds at that
 * moment. onResume pauses a still-resumed parent fragment, and onDismiss resumes it again.
 */
package com.valsatec.article.ui.xray.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.internal.client.ActivityContextHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quatador.mobile.analytics.Config
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.viewmodel.ArticleRequestParams

class ArticleXRayBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val PARCEL_DATA = "PARCEL_DATA"
        private const val ACTIVE_ENTITY_ID_KEY = "ACTIVE_ENTITY_ID"

        /**
         * Empty default for the saved id, so that a missing saved value fails the blank check
         * below and the argument's id is used.
         */
        private const val NO_ID = ""
    }

    /**
     * Starts empty, so the first creation always takes the id from the argument.
     */
    private var activeEntityId: String = ""
    /**
     * Kept in a field so that onDismiss can build its event without reading the arguments again.
     */
    private var trackingParams: Map<String, String> = emptyMap()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if there is no arguments bundle. A missing parcel gives the
        // no-arg ParcelData, so the dialog gets an empty URL and "INVALID_UUID".
        val parcelData = requireArguments().getParcelable<ParcelData>(PARCEL_DATA) ?: ParcelData()

        trackingParams = parcelData.trackingParams

        // A saved id takes priority. For example, saved "e2" with argument "e1" gives "e2".
        if (savedInstanceState != null) {
            activeEntityId = savedInstanceState.getString(ACTIVE_ENTITY_ID_KEY, NO_ID)
        }

        // Also covers an id that was saved blank. For example, saved "" with argument "e1" gives
        // "e1".
        if (activeEntityId.isBlank()) {
            activeEntityId = parcelData.activeEntityId
        }

        val params: MutableMap<String, String> =
            ArticleTrackingUtils.buildEventParams(
                ArticleTrackingUtils.FlurryKeys.AA_ENTITY_PILL_STREAM_POSITION,
                trackingParams = parcelData.trackingParams
            )
        // Set after buildEventParams, so it replaces any "pt" value that call produced.
        params["pt"] = "content"
        params["origin"] = ArticleTrackingUtils.origin

        ArticleTrackingUtils.sendEvent(
            eventName = ArticleTrackingUtils.FlurryEvents.PILL_DETAIL_VIEW,
            eventTrigger = Config.EventTrigger.SCREEN_VIEW,
            eventType = Config.EventType.SCREEN_VIEW,
            params = params
        )

        return ArticleXRayBottomSheetDialog(
            context = requireContext(),
            requestUrl = parcelData.embedUrl,
            activeEntityId = activeEntityId,
            selectionHandler = { articleId, uuids ->
                ArticleListenerHolder.listenerRef().get()?.onEntitySelected(
                    articleId,
                    uuids,
                    requireContext(),
                    parcelData.trackingParams
                )
            },
            refreshRequestHandler = { request, userInitiated ->
                if (ArticleListenerHolder.listenerRef().get() == null) {
                    // With no listener registered, the refresh handler returns false.
                    false
                } else {
                    // Try the listener's fetch first and fall back if it did not handle the request
                    (
                        ArticleListenerHolder.listenerRef().get()?.let {
                            // The listener is looked up again for each call, so it can be null by
                            // now, which also gives false. Because `||` short-circuits,
                            // loadFallback runs only when this part is false.
                            it.fetchContent(
                                request,
                                ArticleRequestParams.Builder()
                                    .uuid(parcelData.uuid)
                                    .type(parcelData.type)
                                    .build(),
                                requireContext(),
                                parcelData.trackingParams
                            )
                        } ?: false
                        ) || (
                        ArticleListenerHolder.listenerRef().get()
                            ?.loadFallback(
                                ArticleRequestParams.Builder()
                                    .uuid(parcelData.uuid)
                                    .type(parcelData.type)
                                    .build(),
                                requireContext(),
                                parcelData.trackingParams
                            ) ?: false
                        )
                }
            },
            entityIdToNameMap = parcelData.entityIdToNameMap
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (dialog as? ArticleXRayBottomSheetDialog)?.let {
            // Refreshes only when the orientation differs from the one the dialog holds. Other
            // configuration changes leave the dialog as it is.
            if (newConfig.orientation != it.orientation) {
                it.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pause the parent fragment if it is still resumed
        (activity as? Activity)?.let {
            // Skipped if the activity is not alive, so a parent of a dying activity is not
            // touched.
            if (ActivityContextHelper.isAlive(it)) {
                (parentFragment as? Fragment)?.apply {
                    // The state check stops onPause from being called on a parent that is already
                    // paused.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        onPause()
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        val params: MutableMap<String, String> =
            ArticleTrackingUtils.buildEventParams(
                ArticleTrackingUtils.FlurryKeys.AA_ENTITY_PILL_STREAM_POSITION,
                trackingParams = trackingParams
            )
        // sec and elm are set only for dismiss events. The view event in onCreateDialog does not
        // carry them.
        params["sec"] = "pill"
        params["elm"] = "pill-detail-dismiss"
        params["pt"] = "content"

        ArticleTrackingUtils.sendEvent(
            eventName = ArticleTrackingUtils.FlurryEvents.PILL_DETAIL_DISMISS,
            eventTrigger = Config.EventTrigger.TAP,
            eventType = Config.EventType.STANDARD,
            params = params
        )
        (activity as? Activity)?.let {
            // The parent's onResume is called without checking its lifecycle state, unlike the
            // pause in onResume.
            if (ActivityContextHelper.isAlive(it)) {
                (parentFragment as? Fragment)?.onResume()
            }
        }
        // Runs after the event is sent and after the parent is resumed.
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        (dialog as? ArticleXRayBottomSheetDialog)?.let {
            // The dialog's current entity is copied here, before the view goes away, so it is not
            // lost.
            activeEntityId = it.activeEntityId
        }
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (dialog as? ArticleXRayBottomSheetDialog)?.let {
            // Takes the live value when a dialog exists. Otherwise the value last captured in
            // onDestroyView is saved.
            activeEntityId = it.activeEntityId
        }
        outState.putString(ACTIVE_ENTITY_ID_KEY, activeEntityId)
    }

    internal data class ParcelData(
        val embedUrl: String,
        val activeEntityId: String,
        val trackingParams: Map<String, String>,
        val uuid: String,
        val type: ArticleType,
        val entityIdToNameMap: Map<String, String>
    ) : Parcelable {

        /**
         * Used when the arguments hold no parcel. The uuid "INVALID_UUID" and type STORY are what
         * reach the fetch calls in that case.
         */
        constructor() : this(
            embedUrl = "",
            activeEntityId = "",
            trackingParams = emptyMap(),
            uuid = "INVALID_UUID",
            type = ArticleType.STORY,
            entityIdToNameMap = emptyMap()
        )

        /**
         * Fields are read in exactly the order writeToParcel writes them. Any null string throws
         * at `!!`, and an unknown type name makes valueOf throw.
         */
        constructor(parcel: Parcel) : this(
            embedUrl = parcel.readString()!!,
            activeEntityId = parcel.readString()!!,
            trackingParams = with(parcel) {
                val size = readInt()
                // Insertion order follows the write order, so a map that is written and read back
                // keeps its entry order.
                val map = LinkedHashMap<String, String>(size)
                for (i in 0 until size) {
                    map[readString()!!] = readString()!!
                }
                map
            },
            uuid = parcel.readString()!!,
            type = ArticleType.valueOf(parcel.readString()!!),
            entityIdToNameMap = with(parcel) {
                // The second map uses the same layout: a size count, then that many key/value
                // string pairs.
                val size = readInt()
                val map = LinkedHashMap<String, String>(size)
                for (i in 0 until size) {
                    map[readString()!!] = readString()!!
                }
                map
            }
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // Any change to this order, or adding a field, must be matched in the Parcel
                // constructor above.
                writeString(embedUrl)
                writeString(activeEntityId)
                writeInt(trackingParams.size)
                for ((key, value) in trackingParams) {
                    writeString(key)
                    writeString(value)
                }
                writeString(uuid)
                // The enum is stored by its name and rebuilt with valueOf.
                writeString(type.name)
                writeInt(entityIdToNameMap.size)
                for ((key, value) in entityIdToNameMap) {
                    writeString(key)
                    writeString(value)
                }
            }
        }

        /**
         * No file descriptors are written, so no content flags are needed.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives a static CREATOR field on ParcelData, which the
         * Parcelable mechanism uses to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<ParcelData> {
            override fun createFromParcel(parcel: Parcel): ParcelData {
                return ParcelData(parcel)
            }

            override fun newArray(size: Int): Array<ParcelData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
