// Stand-in for the AR SDK's assertions (the AR engine can't be had here).
package lib.ar.sdk.core

object Assertions {
    fun assertTrue(condition: Boolean, message: String) {
        check(condition) { message }
    }
}
