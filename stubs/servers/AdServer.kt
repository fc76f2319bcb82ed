/*
 * Replacement for the ad servers that the older video-ads SDK calls: the ad tag URLs of its VRM
 * ad sources and the beacon URLs (impressions, tracking events, clicks, errors) that the VAST
 * answers carry. An ad stand-in: no ad selection. Set servers.ads.url points at it; ad data names
 * its URLs under it.
 *   GET /vast/<name>  answers the VAST document <name>.xml that the user gives in
 *                     LocalServers.dataDir/ads (404 when there is none).
 *   GET anything else is a beacon: its path is recorded (beacons) and answered 200.
 */
package servers

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

object AdServer {
    /** The beacon paths received, in order. */
    val beacons: MutableList<String> = CopyOnWriteArrayList()

    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (status, body) = if (path.startsWith("/vast/")) {
                val file = File(LocalServers.dataDir, "ads/" + path.removePrefix("/vast/") + ".xml")
                if (file.isFile) 200 to file.readBytes() else 404 to ByteArray(0)
            } else {
                beacons.add(path)
                200 to ByteArray(0)
            }
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/"
    }
}
