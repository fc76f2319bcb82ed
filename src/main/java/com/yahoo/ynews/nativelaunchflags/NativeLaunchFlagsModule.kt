package com.yahoo.ynews.nativelaunchflags

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File

/**
 * Exposes the current activity's launch intent extras and a small launch-flag mirror file
 * kept in the cache directory.
 */
class NativeLaunchFlagsModule : Module() {
  override fun definition() =
    ModuleDefinition {
      Name("NativeLaunchFlags")

      // Every extra is stringified, and keys whose value is null are dropped rather than mapped to
      // "null".
      Function("getLaunchFlags") {
        appContext
          .currentActivity
          ?.intent
          ?.extras
          ?.let { extras ->
            extras.keySet().mapNotNull { key ->
              extras.get(key)?.let { value -> key to value.toString() }
            }.toMap()
          } ?: emptyMap<String, String>()
      }

      // Best-effort mirror in cacheDir: reading yields null when the file is missing,
      // too large or unreadable, and write failures are ignored.
      Function("readLaunchFlagMirror") {
        // Returns null when there is no React context, so callers must handle a missing mirror.
        appContext.reactContext
          ?.cacheDir
          ?.let { File(it, LAUNCH_FLAG_MIRROR_NAME) }
          ?.takeIf { it.isFile && it.length() <= MAX_LAUNCH_FLAG_MIRROR_BYTES }
          ?.let { runCatching { it.readText() }.getOrNull() }
      }

      Function("writeLaunchFlagMirror") { json: String ->
        val file =
          appContext.reactContext
            ?.cacheDir
            ?.let { File(it, LAUNCH_FLAG_MIRROR_NAME) } ?: return@Function
        // The cap counts encoded bytes, not characters; a 5000-character string of two-byte
        // characters (10000 bytes) exceeds 8192 and is silently not written.
        if (json.toByteArray().size.toLong() <= MAX_LAUNCH_FLAG_MIRROR_BYTES) {
          runCatching {
            // Writing to a sibling temp file first keeps readers from seeing a half-written mirror
            // when the rename succeeds.
            val temp = File(file.parentFile, "$LAUNCH_FLAG_MIRROR_NAME.tmp")
            temp.writeText(json)
            if (!temp.renameTo(file)) {
              // Fall back to a plain overwrite when the rename fails.
              temp.delete()
              file.writeText(json)
            }
          }
        }
      }
    }
}

private const val LAUNCH_FLAG_MIRROR_NAME = "ynews-launch-flags-mirror.json"

// Size cap in bytes for the mirror file.
private const val MAX_LAUNCH_FLAG_MIRROR_BYTES = 8192L
