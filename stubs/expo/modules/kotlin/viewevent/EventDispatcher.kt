// Replacement for Expo's view event delegate (npm-only, see README): a view property named after
// the event; calling it sends the payload to the registry's view event listener, as JavaScript's
// event prop would get it.
package expo.modules.kotlin.viewevent

import android.view.View
import expo.modules.kotlin.views.ExpoView
import kotlin.reflect.KProperty

class EventDispatcher<T> {
    operator fun getValue(thisRef: View, property: KProperty<*>): ViewEventCallback<T> =
        ViewEventCallback(property.name, thisRef)
}

class ViewEventCallback<T>(val eventName: String, val view: View) {
    operator fun invoke(payload: T) {
        (view as? ExpoView)?.appContext?.registry?.emitViewEvent(view, eventName, payload)
    }
}
