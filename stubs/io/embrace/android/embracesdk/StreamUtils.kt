// Stand-in for the Embrace SDK (not served by the registry): its string-join helper.
package io.embrace.android.embracesdk

fun join(separator: String, items: Collection<String>): String = items.joinToString(separator)
