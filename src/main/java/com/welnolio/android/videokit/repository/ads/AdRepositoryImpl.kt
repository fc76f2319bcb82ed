/*
 * Wraps an AdFetcher so each ad request returns an AdResult instead of a null or a thrown
 * exception. Both methods follow one pattern: a non-null model becomes Success, while a null
 * result or any caught Exception becomes Failure with the same fixed code.
 */
package com.welnolio.android.videokit.repository.ads

import com.welnolio.android.videokit.repository.ads.fetcher.AdFetcher
import admodel.AdModel
import adresult.AdResult

class AdRepositoryImpl(val adFetcher: AdFetcher) : AdRepository {
    override suspend fun fetchAd(adUnit: String): AdResult<AdModel> = try {
        val result = adFetcher.fetchAd(adUnit)
        if (result != null) {
            AdResult.Success(result)
        } else {
            AdResult.Failure(
                "Something went wrong while trying to get ad!",
                1337
            )
        }
    } catch (e: Exception) {
        // Keeps the exception's own message when it has one and uses the generic text only when
        // that message is null.
        AdResult.Failure(
            e.message ?: "Something went wrong while trying to get ad!", 1337
        )
    }

    override fun fetchAdImmediately(adUnit: String): AdResult<AdModel> = try {
        val result = adFetcher.fetchAdImmediately(adUnit)
        if (result != null) {
            AdResult.Success(result)
        } else {
            AdResult.Failure(
                "Something went wrong while trying to get ad!",
                1337
            )
        }
    } catch (e: Exception) {
        AdResult.Failure(
            e.message ?: "Something went wrong while trying to get ad!", 1337
        )
    }
}
