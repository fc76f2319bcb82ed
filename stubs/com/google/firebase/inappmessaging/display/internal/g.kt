// Stand-in for Firebase In-App Messaging display's image loader (the display library is not served;
// under its shrunk name): b holds the image load targets by the tag of the message they belong to.
package com.google.firebase.inappmessaging.display.internal

class g {
    @JvmField
    val b: MutableMap<String?, MutableSet<Any?>> = HashMap()
}
