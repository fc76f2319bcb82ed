package model

import network.NetworkRequest

/**
 * A tracking beacon to fire: its URL and the headers to send with it.
 */
class TrackingRequest(url: String, headers: Map<String, String> = emptyMap()) : NetworkRequest(url, headers)
