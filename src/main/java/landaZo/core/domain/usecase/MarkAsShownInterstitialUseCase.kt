package landaZo.core.domain.usecase

import landaZo.core.domain.repository.AdsRepository

/**
 * Records that the conversation showed its interstitial, so that it shows no other one
 * ([ShouldShowInterstitialUseCase]).
 */
internal class MarkAsShownInterstitialUseCase(private val adsRepository: AdsRepository) {
    suspend operator fun invoke(conversationId: String) = adsRepository.markInterstitialAsShown(conversationId)
}
