/*
 * Hosts an X-Ray bottom sheet dialog built from the ParcelData stored in the fragment arguments.
 * When the dialog is created, the fragment logs a detail-view analytics event and wires item and
 * link clicks into ModuleEventInfo events sent to the listener. The selected entity id survives
 * recreation: it is copied from the dialog in onDestroyView and onSaveInstanceState, and is
 * restored from saved state first and from the arguments second. While the sheet is shown, the
 * parent fragment is paused, and it is resumed on dismiss.
 */
package com.yahoo.android.xray.ui.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventPropertiesBuilder
import com.quatador.mobile.analytics.AnalyticsEntry
import com.valsatec.android.module.modulesdk.ModuleEvent
import com.yahoo.android.xray.events.XRayItemSubEvent
import com.yahoo.android.xray.tracking.XRayModuleTrackingUtils
import moduleevent.ModuleEventInfo

internal class XRayBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * When this is null, clicks dispatch nothing and the link callback returns false.
     */
    var listener: XRayModuleView.XRayActionListenerHolder? = null
    /**
     * An empty string means no entity is chosen yet.
     */
    private var activeEntityId = ""

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val dialog = dialog
        if (dialog is XRayBottomSheetDialog) {
            // The layout is rebuilt only when the new orientation differs from the one the dialog
            // recorded, so other configuration changes leave it alone.
            if (newConfig.orientation != dialog.orientation) {
                dialog.updateLayout()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the argument is missing, all fields fall back to the ParcelData defaults, giving an
        // empty URL, an empty entity id and empty maps.
        val parcelData = requireArguments().getParcelable<ParcelData>(PARCEL_DATA) ?: ParcelData()

        savedInstanceState?.let {
            activeEntityId = it.getString(ACTIVE_ENTITY_ID_KEY, "")
        }

        // A non-blank restored id wins over the one in the arguments, so a rotation keeps the
        // user's current entity rather than the initial one.
        if (activeEntityId.isBlank()) {
            activeEntityId = parcelData.activeEntityId
        }

        val trackingParams = XRayModuleTrackingUtils.buildTrackingParams(parcelData.trackingParams)
        // These fixed keys overwrite any entries with the same names built from
        // parcelData.trackingParams.
        trackingParams["pt"] = "content"
        trackingParams["pct"] = "story"
        trackingParams["origin"] = ""
        val event = XRayModuleTrackingUtils.FlurryEvents.PILL_DETAIL_VIEW
        val trigger = Config.EventTrigger.TAP
        val type = Config.EventType.STANDARD
        // Resolve the analytics id once and cache it
        if (XRayModuleTrackingUtils.analyticsId == 0L) {
            // A null result becomes "" and throws, as does any non-numeric string, so the id stays
            // 0 and the lookup is retried the next time a dialog is created.
            try {
                XRayModuleTrackingUtils.analyticsId = (AnalyticsEntry.a() ?: "").toLong()
            } catch (e: NumberFormatException) {
            }
        }
        val eventParams = EventPropertiesBuilder.e()
        eventParams.a(trackingParams)
        eventParams.b(XRayModuleTrackingUtils.analyticsId)
        eventParams.c("xray")
        eventParams.d(true)
        // This runs every time onCreateDialog runs, including when the fragment is recreated.
        AnalyticsEntry.e(event.value, type, trigger, eventParams.b)

        // The click callbacks send the parcel's original trackingParams, not the modified map used
        // for the view event above.
        val dialog = XRayBottomSheetDialog(
            context = requireContext(),
            embedUrl = parcelData.embedUrl,
            activeEntityId = activeEntityId,
            itemClickListener = { position, uuids ->
                listener?.dispatchActionEvent(
                    ModuleEventInfo(
                        eventCode = ModuleEvent.MODULE_CLICK_EVENT,
                        subEventName = XRayItemSubEvent.STORY_CLICK_EVENT.name,
                        payload = ModuleEventInfo.Payload.ItemClickPayload(position, uuids),
                        context = requireContext(),
                        trackingParams = parcelData.trackingParams
                    )
                )
            },
            linkClickListener = { entityId, isFinal ->
                listener?.dispatchActionEvent(
                    ModuleEventInfo(
                        eventCode = ModuleEvent.MODULE_CLICK_EVENT,
                        subEventName = XRayItemSubEvent.LINK_CLICK_EVENT.name,
                        payload = ModuleEventInfo.Payload.LinkClickPayload(entityId, isFinal),
                        context = requireContext(),
                        trackingParams = parcelData.trackingParams
                    )
                ) ?: false
            },
            entityIdToNameMap = parcelData.entityIdToNameMap
        )
        return dialog
    }

    override fun onDestroyView() {
        dialog?.let {
            if (it is XRayBottomSheetDialog) {
                // This keeps the dialog's latest entity so that a dialog rebuilt for this same
                // fragment instance reopens on it.
                activeEntityId = it.activeEntityId
            }
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This pairs with onResume pausing the parent; nothing is resumed when the activity is
        // absent, finishing or destroyed.
        if (activity?.isFinishing == false && activity?.isDestroyed == false) {
            parentFragment?.onResume()
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        if (activity?.isFinishing == false && activity?.isDestroyed == false) {
            // The parent is paused only if it has reached RESUMED, so onPause is never sent to a
            // parent that was not resumed.
            if (parentFragment?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                parentFragment?.onPause()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        dialog?.let {
            if (it is XRayBottomSheetDialog) {
                // The dialog is read before the value is saved, because the field may still hold
                // the value from creation time.
                activeEntityId = it.activeEntityId
            }
        }
        outState.putString(ACTIVE_ENTITY_ID_KEY, activeEntityId)
    }

    companion object {
        const val PARCEL_DATA = "PARCEL_DATA"
        private const val ACTIVE_ENTITY_ID_KEY = "ACTIVE_ENTITY_ID"
    }

    /**
     * The default values are what onCreateDialog falls back to when the arguments carry no
     * PARCEL_DATA.
     */
    data class ParcelData(
        val embedUrl: String = "",
        val activeEntityId: String = "",
        val trackingParams: Map<String, String> = mapOf(),
        val uuid: String = "INVALID_UUID",
        val type: String = "",
        val entityIdToNameMap: Map<String, String> = mapOf()
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ParcelData> {
                override fun createFromParcel(parcel: Parcel): ParcelData {
                    // Reads must follow writeToParcel's order exactly: embedUrl, activeEntityId, a
                    // size-prefixed list of tracking pairs, uuid, type, then a size-prefixed list
                    // of name pairs; a null string throws here.
                    val embedUrl = parcel.readString()!!
                    val activeEntityId = parcel.readString()!!
                    val trackingParamsSize = parcel.readInt()
                    // The written count sets the initial capacity, and LinkedHashMap keeps the
                    // pairs in the order they were written.
                    val trackingParams = LinkedHashMap<String, String>(trackingParamsSize)
                    for (i in 0 until trackingParamsSize) {
                        trackingParams.put(parcel.readString()!!, parcel.readString()!!)
                    }
                    val uuid = parcel.readString()!!
                    val type = parcel.readString()!!
                    val entityIdToNameMapSize = parcel.readInt()
                    val entityIdToNameMap = LinkedHashMap<String, String>(entityIdToNameMapSize)
                    for (i in 0 until entityIdToNameMapSize) {
                        entityIdToNameMap.put(parcel.readString()!!, parcel.readString()!!)
                    }
                    return ParcelData(embedUrl, activeEntityId, trackingParams, uuid, type, entityIdToNameMap)
                }

                override fun newArray(size: Int): Array<ParcelData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        /**
         * Each map is written as its size followed by alternating keys and values, so {"a":"1"}
         * becomes 1, "a", "1".
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(embedUrl)
            writeString(activeEntityId)
            writeInt(trackingParams.size)
            trackingParams.forEach {
                writeString(it.key)
                writeString(it.value)
            }
            writeString(uuid)
            writeString(type)
            writeInt(entityIdToNameMap.size)
            entityIdToNameMap.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        }
    }
}
