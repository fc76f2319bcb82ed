/*
 * Declares a Retrofit upload call that posts a JSON body, with Gson giving each field its wire
 * name.
 */
package landaZo.core.utils

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The media service's upload call, with the signed parameters. */
internal interface CloudinaryApi {
    /**
     * The path is relative to the Retrofit base URL, and the returned Call runs only once executed
     * or enqueued.
     */
    @POST("image/upload")
    fun upload(@Body request: CloudinaryUploadRequest): Call<CloudinaryUploadResponse>
}

internal class CloudinaryUploadRequest(
    @SerializedName("signature") val signature: String,
    @SerializedName("api_key") val apiKey: String,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("public_id") val publicId: String,
)

/** The uploaded image's size. */
internal class CloudinaryUploadResponse(val width: Int?, val height: Int?)
