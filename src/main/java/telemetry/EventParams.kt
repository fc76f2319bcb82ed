package telemetry

/** The parameters of a telemetry event, by name: "custom_params" holds the event's own map. */
class EventParams private constructor() {
    val params = mutableMapOf<String, Any?>()

    companion object {
        @JvmStatic
        fun create() = EventParams()
    }
}
