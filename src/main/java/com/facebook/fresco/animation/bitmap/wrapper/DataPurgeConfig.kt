package com.facebook.fresco.animation.bitmap.wrapper

/**
 * A parsed data-purge config: it holds the
 * config's id ([c_2]), the lowest ([e_2]) and highest ([f]) SDK versions it applies to, the
 * objects to purge ([d_2]) and whether it is active ([b_4]).
 */
class DataPurgeConfig(id: String, minVersion: String, maxVersion: String, objects: ArrayList<String>, active: Boolean) {
    @JvmField
    val c_2: Any? = id

    @JvmField
    val e_2: Any? = minVersion

    @JvmField
    val f: Any? = maxVersion

    @JvmField
    val d_2: Any? = objects

    @JvmField
    val b_4: Boolean = active
}
