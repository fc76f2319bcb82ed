package androidx.appcompat.app

/**
 * A key and its value, in its shrunk package (its callers: the analytics event and
 * player toggle classes pass both on to it, and the shared dispatch class
 * `androidx.media3.session.f` takes one in its kind 8 constructor).
 */
open class KeyValuePair(@JvmField val key: String?, @JvmField val value: Any?)
