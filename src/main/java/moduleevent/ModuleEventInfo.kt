package moduleevent

import android.content.Context
import com.valsatec.android.module.modulesdk.ModuleEvent
import com.yahoo.android.xray.data.XRayEntityContent

/**
 * An event that a module hands its host: the event, the module's name of it, what it carries
 * ([Data] from the module view, [Payload] from its sheet), and the page's tracking parameters.
 */
class ModuleEventInfo(
    val eventCode: ModuleEvent,
    val subEventName: String,
    val payload: Any?,
    val context: Context,
    val trackingParams: Map<String, String>?
) {
    val name: String
        get() = subEventName

    sealed class Data {
        /** A pill was clicked: its position and its entity. */
        data class ItemClickInfo(val position: Int, val entity: XRayEntityContent) : Data()
    }

    sealed class Payload {
        /** A story of the sheet was clicked: its position and the stories' uuids. */
        data class ItemClickPayload(val position: Int, val uuids: List<String>?) : Payload()

        /** A link of the sheet was clicked: the entity it opens, and whether it is the last step. */
        data class LinkClickPayload(val entityId: String, val isFinal: Boolean) : Payload()
    }
}
