/*
 * Gson adapter that maps an EmbraceUrl to and from a JSON object holding a single url string
 * field.
 */
package io.embrace.android.embracesdk.comms.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class EmbraceUrlAdapter : TypeAdapter<EmbraceUrl>() {

    override fun read(jsonReader: JsonReader): EmbraceUrl? {
        // Stays null unless a url key with a string value is seen, so an object lacking url also
        // yields null.
        var embraceUrl: EmbraceUrl? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Only the url key is read and other keys are skipped. If url repeats, the last value
            // wins.
            if (jsonReader.nextName() == "url") {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    embraceUrl = null
                } else {
                    val urlString = jsonReader.nextString()
                    embraceUrl = EmbraceUrl.getUrl(urlString)
                }
            } else {
                jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        return embraceUrl
    }

    override fun write(jsonWriter: JsonWriter, embraceUrl: EmbraceUrl?) {
        jsonWriter.beginObject()
        jsonWriter.name("url").value(embraceUrl?.toString())
        jsonWriter.endObject()
    }
}
