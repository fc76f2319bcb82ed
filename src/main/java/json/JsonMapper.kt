package json

import com.google.gson.Gson

/**
 * Reads and writes the SDK's cached models as JSON.
 */
class JsonMapper {
    private val gson = Gson()

    fun <T> fromJson(type: Class<T>, json: String): T? = gson.fromJson(json, type)

    fun toJson(value: Any): String = gson.toJson(value)
}
