/*
 * Holds the settings screen's three display values as LiveData, which SettingsActivity renders
 * through its observers. Nothing here posts them, so they stay empty until a caller sets them.
 */
package landaZo.core.presentation.flow.settings

import androidx.lifecycle.MutableLiveData
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers

/** The settings screen: the spot's ad provider, the ads warning and the A/B group choice. */
internal class SettingsViewModel(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
    getConfigUseCase: GetConfigUseCase,
    val resourceProvider: ResourceProvider,
    val getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    val updateAbTestGroupUseCase: UpdateAbTestGroupUseCase,
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {
    /**
     * Rendered as the enum constant's name, not a localized label.
     */
    val adProviderType = MutableLiveData<AdProviderType>()
    /**
     * Each posted value also makes the warning visible; no value hides it again.
     */
    val warning = MutableLiveData<String>()
    /**
     * Holds a View visibility constant such as View.VISIBLE or View.GONE, applied to the web ads
     * warning as is.
     */
    val webAdsVisibility = MutableLiveData<Int>()
}
