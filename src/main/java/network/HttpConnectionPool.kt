package network

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool

/** A client's own connection pool: at most [maxIdleConnections] idle, each kept [keepAliveMinutes] minutes. */
fun HttpConnectionPool(maxIdleConnections: Int, keepAliveMinutes: Long): ConnectionPool =
    ConnectionPool(maxIdleConnections, keepAliveMinutes, TimeUnit.MINUTES)
