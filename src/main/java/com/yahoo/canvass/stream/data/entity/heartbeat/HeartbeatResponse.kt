package com.yahoo.canvass.stream.data.entity.heartbeat

/**
 * The service's answer to a typing heartbeat; the caller only waits for it.
 */
class HeartbeatResponse
