// Stand-in for Firebase In-App Messaging Display's module providers (not served, see README), under
// their shrunk name: the providers of kinds 0, 1 and 2 of the display's module, which the display
// component that `fresco.animation.bitmap.wrapper.a.buildComponent` builds holds. Firebase's own
// message UI is not here (see the display registrar's stand-in), so they build nothing: get() is null.
package com.google.firebase.inappmessaging.display.internal.injection.modules

class f(@JvmField val module: Any?, @JvmField val kind: Int) : dagger.internal.Provider<Any?> {
    override fun get(): Any? = null
}
