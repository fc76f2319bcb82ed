// Stand-in for the Embrace SDK (not served by the registry): a URL value as
// EmbraceUrlAdapter reads and writes it.
package io.embrace.android.embracesdk.comms.api

import java.net.URL

class EmbraceUrl private constructor(private val url: URL) {
    override fun toString(): String = url.toString()

    companion object {
        @JvmStatic
        fun getUrl(url: String): EmbraceUrl = EmbraceUrl(URL(url))
    }
}
