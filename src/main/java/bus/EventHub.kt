package bus

/** The app's event bus, on which screens post what others listen for. */
typealias EventHub = de.greenrobot.event.EventBus
