/*
 * Builds one of three screen view models per create call. It matches the requested class,
 * constructs that model with the component's shared dependencies and fresh use cases over the
 * matching repository, and then assigns seven base use-case properties before returning it.
 * Because those properties are set after the constructor returns, code running during construction
 * sees them unassigned. Any other class throws IllegalArgumentException.
 */
package landaZo.core.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.CoreComponent
import landaZo.core.domain.usecase.notifications.ReadNotificationsUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.MarkAsReadNotificationUseCase
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase
import landaZo.core.domain.usecase.FollowUseCase
import landaZo.core.domain.usecase.GetPostsUseCase
import landaZo.core.domain.usecase.GetProfileUseCase
import landaZo.core.domain.usecase.UnFollowUseCase
import landaZo.core.utils.FormatHelper
import profile.ProfileViewModel
import landaZo.core.presentation.flow.notifications.NotificationsViewModel
import landaZo.core.presentation.flow.settings.SettingsViewModel

/** Makes the SDK's screens' view models from the component's graph, with the use cases every one of them holds. */
internal class ViewModelFactory(private val component: CoreComponent) : ViewModelProvider.Factory {
    /**
     * The cast at the end is unchecked; it holds because each branch builds exactly the class that
     * modelClass names.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(component) {
        // Class objects compare by equality, so only these exact classes match; a subclass falls
        // to else and throws.
        val viewModel: BaseViewModel = when (modelClass) {
            // Use cases are created anew on every create call, so two instances of a view model
            // never share them.
            SettingsViewModel::class.java -> SettingsViewModel(
                preferences, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider,
                GetAdProviderTypeUseCase(abTestGroupRepository, getConfigUseCase),
                UpdateAbTestGroupUseCase(abTestGroupRepository),
            )
            NotificationsViewModel::class.java -> NotificationsViewModel(
                preferences, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider,
                ReadNotificationsUseCase(notificationsRepository),
                MarkAsReadNotificationUseCase(notificationsRepository),
            )
            // All four profile use cases wrap the same profileRepository instance from the
            // component.
            ProfileViewModel::class.java -> ProfileViewModel(
                preferences, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider,
                GetProfileUseCase(profileRepository), GetPostsUseCase(profileRepository),
                FollowUseCase(profileRepository), UnFollowUseCase(profileRepository), FormatHelper(),
            )
            else -> throw IllegalArgumentException("No view model ${modelClass.name}")
        }
        // Assigned for every branch alike, so a new screen's view model gets these without
        // touching its constructor.
        viewModel.authUseCase = authUseCase
        viewModel.sendEventUseCase = sendEventUseCase
        viewModel.sendErrorEventUseCase = sendErrorEventUseCase
        viewModel.errorEventCreator = errorEventCreator
        viewModel.logoutUseCase = logoutUseCase
        viewModel.userUseCase = getUserUseCase
        viewModel.enableLandscapeUseCase = enableLandscapeUseCase
        // Returned as BaseViewModel cast to T; a branch building the wrong class would fail only
        // where the caller uses it.
        viewModel as T
    }
}
