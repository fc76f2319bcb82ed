package ai.zalvilix.wire.common.session

import ai.zalvilix.wire.common.api.ApiClient
import java.io.File

/** What a session keeps on the device: one JSON file a key under [dir]; a key without a file reads as null. */
class SessionStorage(private val dir: File) {
    fun <T> read(type: Class<T>, key: String): T? =
        File(dir, "$key.json").takeIf { it.isFile }?.let { ApiClient.moshi.adapter(type).fromJson(it.readText()) }
}
