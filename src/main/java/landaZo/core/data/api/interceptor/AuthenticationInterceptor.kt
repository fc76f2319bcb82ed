package landaZo.core.data.api.interceptor

import com.google.android.gms.ads.mediation.customevent.OWLogger
import dagger.Lazy
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import landaZo.core.utils.AuthenticationRenewer
import landaZo.core.utils.logger.OWLogLevel

internal class AuthenticationInterceptor(
    private val authenticationRenewer: Lazy<AuthenticationRenewer>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        // On 403, renew the authentication and retry the same call once
        response.takeIf { it.code == HTTP_FORBIDDEN }?.let {
            OWLogger.log(OWLogLevel.DEBUG, "Receiving error code 403 for request: ${request.url}")

            // Blocks this network thread until the renewer finishes, so the retried call below
            // sees the renewed credentials.
            runBlocking { authenticationRenewer.get().recoverFromAuthenticationError() }

            response.close()

            // The request is sent again down the rest of the chain only, so this interceptor
            // does not renew a second time.
            response = chain.proceed(request)
        }

        return response
    }
}
