package com.social.canvass.core.cache

import com.yahoo.canvass.stream.external.api.CanvassParams
import java.util.UUID

/**
 * Holds the params of the comments screens, so that only a key travels in an intent.
 */
class CanvassCache {
  private val entries = HashMap<String, CanvassParams>()

  /** Keeps the params under a new key and returns the key. */
  fun store(params: CanvassParams): String {
    val key = UUID.randomUUID().toString()
    entries[key] = params
    return key
  }
}
