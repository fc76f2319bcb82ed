/*
 * Loads the full-conversation banner ad into the adapter's ad view when a banner model arrives.
 * This happens only if the list has items and the user has not closed this ad.
 */
package landaZo.core.presentation.flow.conversation

import com.google.android.gms.ads.mediation.customevent.OWLogger
import landaZo.core.data.ads.AdsBannerModel
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.utils.logger.OWLogLevel

internal class ConversationFragmentObserveLiveData26(private val fragment:ConversationFragment) :
    Function1<AdsBannerModel, Unit> {
  override operator fun invoke(adsBannerModel: AdsBannerModel) {
    // Throws when the adapter has not been set yet
    if ((fragment.adapter?.itemCount as Int) > 0) {
      // Once the ad has been closed, later banner models are ignored.
      if (!fragment.fullConvAdClosed) {
        val providerType = adsBannerModel.providerType
        val adSize = adsBannerModel.adSizes
        val onClose = adsBannerModel.onClose
        try {
          // Nothing loads if the adapter has no ad view. The listener receives the provider, the
          // sizes and the close callback.
          fragment.adapter?.publisherAdView?.let { adView->
            fragment.advertisementManager.loadAd(
                fragment.requireContext(),
                adView,
                providerType,
                adSize,
                AdTagComponent.FULL_CONV_BANNER,
                SetupBannerAdsViewListener(fragment,providerType,adSize,onClose))
          }
        } catch (error: NoClassDefFoundError) {
          OWLogger.log(OWLogLevel.ERROR, "NoClassDefFoundError: ${error.message}")
        }
      }
    }
  }
}
