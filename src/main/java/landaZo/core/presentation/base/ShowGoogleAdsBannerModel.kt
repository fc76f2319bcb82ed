/*
 * Invoked as a plain callback, it runs its work through the view model's execute and, only for
 * web-view ads, loads ad data for the current context id and posts it to the view model's ads
 * LiveData; other provider types post nothing.
 */
package landaZo.core.presentation.base

import landaZo.core.domain.appenum.AdProviderType

internal class ShowGoogleAdsBannerModel(
    private val model: BaseConversationViewModel,
    private val providerType: AdProviderType,
    private val isPreConversationAd: Boolean,
) : () -> Unit {
    override fun invoke() {
        model.execute {
            when (providerType) {
                AdProviderType.WEB_VIEW_ADS -> {
                    val data = model.getRelevantAdsWebViewData.execute(model.getContextId())
                    // A null result posts nothing, so observers keep the last value they received.
                    if (data != null) {
                        if (isPreConversationAd) {
                            model.adsWebViewDataLiveData.postValue(data)
                        } else {
                            model.adsWebViewDataLiveData.postValue(data)
                        }
                    }
                }

                else -> return@execute
            }
        }
    }
}
