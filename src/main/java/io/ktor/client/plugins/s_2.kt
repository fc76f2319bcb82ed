package io.ktor.client.plugins

/** Under its shrunk name, the state check that a Hilt screen base makes as it attaches. */
object s_2 {
    @JvmStatic
    fun j(expression: Boolean, message: String) = check(expression) { message }
}
