package kit

import kotlin.reflect.KClass

/** Gives the Kotlin class of a Java class. */
class KClassProvider {
    fun kotlinClass(javaClass: Class<*>): KClass<*> = javaClass.kotlin

    companion object {
        @JvmField
        val instance = KClassProvider()
    }
}
