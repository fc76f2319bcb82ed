/*
 * Gson fills this class from a client registration reply, taking each field from the JSON key
 * named in its @SerializedName. A key missing from the reply leaves its field null, and that
 * includes the lists, which stay null rather than empty, so callers must check every property.
 * Only logoUri needs the custom UriAdapter below, because it is an android.net.Uri. The
 * java.net.URI fields rely on Gson's built-in URI handling.
 */
package com.quatador.mobile.platform.phoenix.core

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.net.URI

class ClientRegistrationResponse {
    @SerializedName("contacts")
    val contacts: List<String>? = null

    @SerializedName("logo_uri")
    @JsonAdapter(UriAdapter::class)
    val logoUri: Uri? = null

    @SerializedName("policy_uri")
    val policyUri: URI? = null

    @SerializedName("tos_uri")
    val tosUri: URI? = null

    @SerializedName("software_id")
    val softwareId: String? = null

    @SerializedName("software_version")
    val softwareVersion: String? = null

    @SerializedName("token_endpoint_auth_signing_alg")
    val tokenEndpointAuthSigningAlgorithm: String? = null

    @SerializedName("scope")
    val scopes: String? = null

    @SerializedName("redirect_uris")
    val redirectUris: List<URI>? = null

    @SerializedName("client_id")
    val clientId: String? = null

    @SerializedName("client_name")
    val clientName: String? = null

    @SerializedName("error")
    val error: String? = null

    /**
     * Boxed Long, so a missing key stays null instead of becoming 0.
     */
    @SerializedName("client_id_issued_at")
    val clientIdIssuedAt: Long? = null

    @SerializedName("response_types")
    val responseTypes: List<String>? = null

    @SerializedName("grant_types")
    val grantTypes: List<String>? = null

    @SerializedName("software_statement")
    val softwareStatement: String? = null

    @SerializedName("subject_type")
    val subjectType: String? = null

    @SerializedName("token_endpoint_auth_method")
    val tokenEndpointAuthMethod: String? = null

    /**
     * Converts android.net.Uri to and from its string form. A JSON null maps to a null Uri and
     * back, and any other token is read with nextString and handed to Uri.parse.
     */
    private class UriAdapter : TypeAdapter<Uri>() {
        override fun write(out: JsonWriter, value: Uri?) {
            if (value == null) out.nullValue() else out.value(value.toString())
        }

        override fun read(reader: JsonReader): Uri? {
            // The NULL token must be consumed with nextNull, or the reader stays on it and the
            // next read fails.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return Uri.parse(reader.nextString())
        }
    }
}
