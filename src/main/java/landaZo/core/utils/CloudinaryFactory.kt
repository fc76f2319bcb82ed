/*
 * Uploads to Cloudinary in two steps: uploadToCloudinary builds a timestamp and the string to sign
 * and gets a signature from CloudinaryUploadUseCase, then uploadWithCallback sends the signed
 * request through a Retrofit client built once in init. UploadCallback delivers the asynchronous
 * result. A signing exception, a Retrofit setup exception, a network failure and an error body
 * each end in onError with a string, while a successful body reports its width and height through
 * onSize.
 */
package landaZo.core.utils

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.domain.usecase.CloudinaryUploadUseCase
import java.util.Date
import java.util.concurrent.TimeUnit

internal class CloudinaryFactory {
    /**
     * Built once per instance, and each upload creates its API proxy from it.
     */
    private val retrofit: Retrofit

    companion object {
        var instance: CloudinaryFactory? = null
    }

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs only request and response lines, and all three timeouts are one minute.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(1L, TimeUnit.MINUTES)
        httpClient.readTimeout(1L, TimeUnit.MINUTES)
        httpClient.writeTimeout(1L, TimeUnit.MINUTES)
        httpClient.addInterceptor(httpLoggingInterceptor)
        retrofit = Retrofit.Builder()
            .baseUrl("https://api.cloudinary.com/v1_1/YOUR_CLOUD_NAME/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
    }

    private class UploadCallback(
        private val onSize: (width: Int?, height: Int?) -> Unit,
        private val onError: (err: String) -> Unit,
    ) : Callback<CloudinaryUploadResponse> {

        override fun onFailure(call: Call<CloudinaryUploadResponse>, t: Throwable) {
            t.printStackTrace()
            onError(t.toString())
        }

        override fun onResponse(call: Call<CloudinaryUploadResponse>, response: Response<CloudinaryUploadResponse>) {
            // An error body takes precedence, and onSize runs only when there is no error body and
            // the body is non-null, so a response with neither invokes no callback.
            response.errorBody()?.let {
                val err = it.string()
                onError(err)
            } ?: response.body()?.let {
                onSize(it.width, it.height)
            }
        }
    }

    suspend fun uploadToCloudinary(
        cloudinaryUploadUseCase: CloudinaryUploadUseCase,
        key: String,
        publicId: String,
        apiKey: String,
        onSize: (width: Int?, height: Int?) -> Unit,
        onError: (err: String) -> Unit,
    ) {
        // Converts epoch milliseconds to seconds with three decimals, for example 12345678 ms
        // gives "12345.678".
        val timestamp: String = String.format("%.3f", Date().time.toDouble() / 1000)
        // The signed payload is "public_id=<id>&timestamp=<ts>"; the upload request must carry the
        // same publicId and timestamp.
        val cloudinaryLoginRequest = CloudinaryLoginRequest("public_id=${publicId}&timestamp=$timestamp")
        try {
            // Any exception from signing is caught below and reported through onError, so the
            // upload is never attempted without a signature.
            val signature = cloudinaryUploadUseCase.execute(params = CloudinaryUploadUseCase.UploadParams(key, cloudinaryLoginRequest))
            uploadWithCallback(signature, apiKey, publicId, timestamp, onSize, onError)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.toString())
        }
    }

    private fun uploadWithCallback(
        signature: String,
        apiKey: String,
        publicId: String,
        timestamp: String,
        onSize: (width: Int?, height: Int?) -> Unit,
        onError: (err: String) -> Unit,
    ) {
        // Arguments are positional, so their order must match CloudinaryUploadRequest's
        // constructor.
        val upload = CloudinaryUploadRequest(
            signature,
            apiKey,
            timestamp,
            publicId
        )
        try {
            val cloudinaryApi = retrofit.create(CloudinaryApi::class.java)
            // enqueue returns immediately, so uploadToCloudinary finishes before the upload does
            // and the result arrives later through UploadCallback.
            cloudinaryApi.upload(upload).enqueue(UploadCallback(onSize, onError))
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.toString())
        }
    }
}
