/*
 * Exchanges one code plus a bearer token for a second code through the SSO register call.
 * `register` checks its inputs, builds the header, body and request id, then sends the call
 * through `apiService.fetch`, which wraps the response in an `ApiResult`. A success yields
 * `openWeb?.codeB`, and a failure is rethrown.
 */
package com.yahoo.android.comments.internal.manager

import com.yahoo.android.comments.api.config.InitConfig
import com.yahoo.android.comments.api.enums.ProductType
import com.yahoo.android.comments.internal.api.SSOApi
import com.yahoo.android.comments.internal.datamodel.OpenWebRequest
import com.yahoo.android.comments.internal.datamodel.SSORequestBody
import com.yahoo.android.comments.internal.generator.IdGenerator
import com.yahoo.android.comments.internal.service.ApiResult
import com.yahoo.android.comments.internal.service.ApiService

internal class SSOManagerImpl(
    private val ssoApi: SSOApi,
    private val apiService: ApiService,
    private val initConfig: InitConfig,
    private val ridGenerator: IdGenerator
) : SSOManager {

    /** Returns Product Name For auth request. */


    private fun InitConfig.resolveProductName(): String = if (migrationEnabled && migrationFlag == true || isSandbox) {
        "migration_staging"
    } else if (productType == ProductType.Aol) {
        "aol"
    } else {
        "yahoo"
    }

    /** Returns Request Body for SSOAuthAPI.
     * @param codeA the code to exchange, @param initConfig the config that selects the product name. */

    private fun createRequestBody(
        codeA: String,
        initConfig: InitConfig
    ): SSORequestBody {
        // `&&` binds tighter than `||`, so sandbox mode alone selects "migration_staging". "aol"
        // is chosen only when neither migration condition holds.
        val openWebRequest = OpenWebRequest(codeA, initConfig.resolveProductName())
        return SSORequestBody(openWebRequest)
    }

    override suspend fun register(codeA: String?, token: String?): String? {
        // Null or blank input returns null before any network call is made.
        if (codeA.isNullOrBlank()) return null
        if (token.isNullOrBlank()) return null

        // A token of "abc" becomes "Bearer abc".
        val authToken = "Bearer %1\$s".format(token)
        val requestBody = createRequestBody(codeA, initConfig)
        // Each call gets a freshly generated request id.
        val rid = ridGenerator.generate()
        requestBody.toString()

        // A missing `openWeb` or `codeB` in a successful response also yields null.
        return when (val result = apiService.fetch { ssoApi.register(authToken, rid, requestBody, "application/json") }) {
            is ApiResult.Success -> result.value.openWeb?.codeB
            is ApiResult.Failure -> throw result.exception
            else -> null
        }
    }
}
