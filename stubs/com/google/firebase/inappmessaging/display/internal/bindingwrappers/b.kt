// Stand-in for Firebase In-App Messaging Display's binding wrapper providers (not served, see
// README), under their shrunk name: the four message layouts' wrappers (kinds 0-3), each from the
// display module's three providers. Firebase's own message UI is not here (see the display
// registrar's stand-in), so no layout is bound: get() is null.
package com.google.firebase.inappmessaging.display.internal.bindingwrappers

import com.google.firebase.inappmessaging.display.internal.injection.modules.f

class b(
    @JvmField val first: dagger.internal.Provider<*>,
    @JvmField val second: dagger.internal.Provider<*>,
    @JvmField val third: f,
    @JvmField val kind: Int
) : dagger.internal.Provider<Any?> {
    override fun get(): Any? = null
}
