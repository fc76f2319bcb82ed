// Stand-in for Firebase In-App Messaging's test device helper (not served, see README), under the
// shrunk name it has here: whether this device is a test device ([a]), whether it is a fresh install
// ([b]), how many fetches it has seen since ([c]) and the preference store the flags go to ([d]).
package com.google.android.gms.measurement.internal

class w0(@JvmField val d: Any?, @JvmField var a: Boolean, @JvmField var b: Boolean) {
    @JvmField
    var c: Int = 0
}
