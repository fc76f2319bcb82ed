package moduleview

import moduleevent.ModuleEventInfo

/** The host's handler of a module's events; true when it handled the event. */
interface ViewActionListener {
    fun onActionEvent(eventInfo: ModuleEventInfo): Boolean
}
