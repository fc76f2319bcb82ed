/*
 * Checked exception whose message is also kept as the msg property.
 */
package io.embrace.android.embracesdk

class EmbraceCrashException(val msg: String) : Exception(msg)
