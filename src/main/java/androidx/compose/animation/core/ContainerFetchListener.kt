package androidx.compose.animation.core

import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer

/**
 * A shrunk listener of the ads SDK, made with its owner and a kind. Kind 22 is the fetch listener
 * that an ad container sets on its fetcher options: the fetch's outcome goes to the container's own
 * fetch callbacks, under the container's ad unit.
 */
class ContainerFetchListener(private val owner: Any?, private val kind: Int) : AdFetchCallback {
    private val container: SponsoredMomentsAdContainer
        get() = owner as SponsoredMomentsAdContainer

    override fun onSuccess() {
        if (kind == 22) container.onSuccess()
    }

    override fun onError(errorCode: Int, description: String?) {
        if (kind == 22) container.onError(errorCode, description)
    }

    override fun getAdUnitString(): String? = if (kind == 22) container.getAdUnitString() else null
}
