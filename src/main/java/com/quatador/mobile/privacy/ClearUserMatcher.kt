/*
 * Matches a map entry when its value equals the given guid; the entry's key is ignored.
 */
package com.quatador.mobile.privacy

private class ClearUserMatcher(
    private val guid: String
) : (MutableMap.MutableEntry<String, String>) -> Boolean {
    override fun invoke(entry: MutableMap.MutableEntry<String, String>): Boolean {
        return entry.value == guid
    }
}
