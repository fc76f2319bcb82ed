/*
 * Connects targets to their dependencies: each target is matched to an injector that pulls the
 * services it needs from a DependencyContainer and assigns them to its properties. A caller takes
 * the target's Class, finds the lambda for it in INJECTORS and invokes it with the target and the
 * container. Each lambda only casts the target and forwards it to one of the public inject
 * functions below, which hold the actual list of properties to fill. The object keeps no state of
 * its own: every call reads from the container it is given and writes only to the target.
 */
package io.didomi.sdk.core.injection.generated

import android.content.SharedPreferences
import io.didomi.sdk.Didomi
import io.didomi.sdk.apiEvents.AppContextHolder
import io.didomi.sdk.ConsentCriteria
import io.didomi.sdk.BannerFiles
import io.didomi.sdk.BannerWrapper
import io.didomi.sdk.CaptureRunnable
import io.didomi.sdk.ConfigurationRepository
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.DcsRepository
import io.didomi.sdk.DependencyContainer
import io.didomi.sdk.DeviceStorageDisclosureFragmentTarget
import io.didomi.sdk.GcmRepository
import io.didomi.sdk.HttpRequestHelper
import io.didomi.sdk.IabStorageRepository
import io.didomi.sdk.JavaScriptEngine
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.MetricsApiEventsRepository
import io.didomi.sdk.MultiUserSyncManager
import io.didomi.sdk.NavigationManager
import io.didomi.sdk.PlayerEventListener
import io.didomi.sdk.PipRestoreCoverPoll
import io.didomi.sdk.PosterListener
import io.didomi.sdk.PrivacyDelegates
import io.didomi.sdk.PurposeDetailFragmentTarget
import io.didomi.sdk.PurposeVendorsFragmentTarget
import io.didomi.sdk.PurposesFragmentTarget
import io.didomi.sdk.PurposesTranslationsRepository
import io.didomi.sdk.RemoteFilesHelper
import io.didomi.sdk.ResourcesHelper
import io.didomi.sdk.SdkStorageDisclosureFragmentTarget
import io.didomi.sdk.SelectedDisclosureContentFragmentTarget
import io.didomi.sdk.SyncManager
import io.didomi.sdk.TVVendorsFragmentTarget
import io.didomi.sdk.TokenRepository
import io.didomi.sdk.UiHelper
import io.didomi.sdk.UiProvider
import io.didomi.sdk.UiStateRepository
import io.didomi.sdk.UserChoicesInfoProvider
import io.didomi.sdk.UserInfoFragmentTarget
import io.didomi.sdk.UserRepository
import io.didomi.sdk.UserStatusRepository
import io.didomi.sdk.UserStorageRepository
import io.didomi.sdk.VendorDetailFragmentTarget
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.VendorsFragmentTarget
import io.didomi.sdk.WebViewUIFragmentTarget
import io.didomi.sdk.core.annotation.IoDispatcher
import io.didomi.sdk.core.annotation.MainDispatcher
import io.didomi.sdk.notice.ctv.MultiRoleHelper
import io.didomi.sdk.ui.activity.JsonLayoutActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Injection metadata object.
 * Maps each class that needs injection to the function that sets its dependencies from the container.
 */
object InjectionMetadata {

    /**
     * Map of target classes that require injection to their corresponding injector lambda.
     *
     * The lambda function accepts two parameters:
     * - The target object of type [Any], on which the injection will be performed.
     * - The [DependencyContainer] instance used to resolve the required dependencies.
     *
     */
    @JvmField
    val INJECTORS: Map<Class<*>, (target: Any, container: DependencyContainer) -> Unit> =
        mapOf(
            Didomi::class.java to {
                    // The cast must name the same type as this entry's key. If a caller passed an
                    // object of another class under this key, the cast would throw
                    // ClassCastException before any property is set.
                    target, container -> injectDidomi(target as Didomi, container)
            },
            MultiRoleHelper::class.java to {
                    // Keys are compared by Class equality, so looking up a subclass's Class finds
                    // no entry for its parent type. Each injectable type therefore needs its own
                    // pair here.
                    target, container -> injectTVConsentNoticeFragment(target as MultiRoleHelper, container)
            },
            CaptureRunnable::class.java to {
                    target, container -> injectConsentNoticeBottomFragment(target as CaptureRunnable, container)
            },
            PlayerEventListener::class.java to {
                    target, container -> injectConsentNoticePopupFragment(target as PlayerEventListener, container)
            },
            TVPreferencesDialogActivity::class.java to {
                    // Activities and the other targets share one map and one lambda shape, so the
                    // same lookup-and-invoke call serves all of them.
                    target, container -> injectTVPreferencesDialogActivity(target as TVPreferencesDialogActivity, container)
            },
            PrivacyDelegates::class.java to {
                    target, container -> injectTVPurposeCategoryFragment(target as PrivacyDelegates, container)
            },
            PosterListener::class.java to {
                    target, container -> injectTVPurposesFragment(target as PosterListener, container)
            },
            ConsentCriteria::class.java to {
                    target, container -> injectAdditionalDataProcessingDetailFragment(target as ConsentCriteria, container)
            },
            BannerFiles::class.java to {
                    target, container -> injectPurposeCategoryFragment(target as BannerFiles, container)
            },
            PurposeDetailFragmentTarget::class.java to {
                    target, container -> injectPurposeDetailFragment(target as PurposeDetailFragmentTarget, container)
            },
            PurposeVendorsFragmentTarget::class.java to {
                    target, container -> injectPurposeVendorsFragment(target as PurposeVendorsFragmentTarget, container)
            },
            PurposesFragmentTarget::class.java to {
                    // For example, INJECTORS[PurposesFragmentTarget::class.java] returns this
                    // lambda. Invoking it with a target and the container sets the target's
                    // uiHelper and then its navigationManager, and nothing else.
                    target, container -> injectPurposesFragment(target as PurposesFragmentTarget, container)
            },
            SdkStorageDisclosureFragmentTarget::class.java to {
                    target, container -> injectSdkStorageDisclosureFragment(target as SdkStorageDisclosureFragmentTarget, container)
            },
            JsonLayoutActivity::class.java to {
                    target, container -> injectJsonLayoutActivity(target as JsonLayoutActivity, container)
            },
            UserInfoFragmentTarget::class.java to {
                    target, container -> injectUserInfoFragment(target as UserInfoFragmentTarget, container)
            },
            TVVendorsFragmentTarget::class.java to {
                    target, container -> injectTVVendorsFragment(target as TVVendorsFragmentTarget, container)
            },
            DeviceStorageDisclosureFragmentTarget::class.java to {
                    target, container -> injectDeviceStorageDisclosureFragment(target as DeviceStorageDisclosureFragmentTarget, container)
            },
            SelectedDisclosureContentFragmentTarget::class.java to {
                    target, container -> injectSelectedDisclosureContentFragment(target as SelectedDisclosureContentFragmentTarget, container)
            },
            VendorDetailFragmentTarget::class.java to {
                    target, container -> injectVendorDetailFragment(target as VendorDetailFragmentTarget, container)
            },
            VendorsFragmentTarget::class.java to {
                    target, container -> injectVendorsFragment(target as VendorsFragmentTarget, container)
            },
            WebViewUIFragmentTarget::class.java to {
                    // mapOf keeps the last pair for a repeated key, so a second entry for a class
                    // already listed would silently replace the earlier injector.
                    target, container -> injectWebViewUIFragment(target as WebViewUIFragmentTarget, container)
            }
        )

    /**
     * The inject functions are public and can be called directly with a correctly typed target,
     * which skips the map's cast. This one sets uiHelper and then uiProvider, and leaves every
     * other property of the target untouched.
     */
    fun injectAdditionalDataProcessingDetailFragment(target: ConsentCriteria, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Requests the same three types as injectConsentNoticePopupFragment, UiProvider,
     * NavigationManager and UiHelper, though in a different order.
     */
    fun injectConsentNoticeBottomFragment(target: CaptureRunnable, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
        target.navigationManager = container.resolve(NavigationManager::class.java)
        target.uiHelper = container.resolve(UiHelper::class.java)
    }

    fun injectConsentNoticePopupFragment(target: PlayerEventListener, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.navigationManager = container.resolve(NavigationManager::class.java)
    }

    /**
     * Fills the same two properties as injectSdkStorageDisclosureFragment,
     * injectVendorDetailFragment and injectVendorsFragment, so a change to the UiHelper or
     * UiProvider binding reaches all of them.
     */
    fun injectDeviceStorageDisclosureFragment(target: DeviceStorageDisclosureFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * This is the largest injector, with twenty-nine assignments run one after another. If any
     * resolve call throws, the properties assigned before it stay set and the later ones are not
     * assigned.
     */
    fun injectDidomi(target: Didomi, container: DependencyContainer) {
        // The property name and the requested type do not match here. This pairing, not the names,
        // decides what lands in apiEventsRepository.
        target.apiEventsRepository = container.resolve(AppContextHolder::class.java)
        target.metricsApiEventsRepository = container.resolve(MetricsApiEventsRepository::class.java)
        target.configurationRepository = container.resolve(ConfigurationRepository::class.java)
        target.purposesTranslationsRepository = container.resolve(PurposesTranslationsRepository::class.java)
        // As above, connectivityHelper receives whatever the container holds for BannerWrapper, so
        // this line is the only place that ties the two together.
        target.connectivityHelper = container.resolve(BannerWrapper::class.java)
        // consentRepository is filled from the binding for PipRestoreCoverPoll. Swapping that type
        // changes what the target treats as this property.
        target.consentRepository = container.resolve(PipRestoreCoverPoll::class.java)
        target.contextHelper = container.resolve(ContextHelper::class.java)
        target.gcmRepository = container.resolve(GcmRepository::class.java)
        target.httpRequestHelper = container.resolve(HttpRequestHelper::class.java)
        target.languagesHelper = container.resolve(LanguagesHelper::class.java)
        target.remoteFilesHelper = container.resolve(RemoteFilesHelper::class.java)
        target.resourcesHelper = container.resolve(ResourcesHelper::class.java)
        // SharedPreferences is an Android platform type rather than an SDK class, so the container
        // must hold a binding for it before this call.
        target.sharedPreferences = container.resolve(SharedPreferences::class.java)
        target.syncManager = container.resolve(SyncManager::class.java)
        // syncManager and multiUserSyncManager are resolved from two separate types, so each needs
        // its own binding.
        target.multiUserSyncManager = container.resolve(MultiUserSyncManager::class.java)
        target.iabStorageRepository = container.resolve(IabStorageRepository::class.java)
        target.uiStateRepository = container.resolve(UiStateRepository::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
        target.userChoicesInfoProvider = container.resolve(UserChoicesInfoProvider::class.java)
        target.userStatusRepository = container.resolve(UserStatusRepository::class.java)
        target.userRepository = container.resolve(UserRepository::class.java)
        target.userStorageRepository = container.resolve(UserStorageRepository::class.java)
        target.vendorRepository = container.resolve(VendorRepository::class.java)
        target.navigationManager = container.resolve(NavigationManager::class.java)
        target.dcsRepository = container.resolve(DcsRepository::class.java)
        target.tokenRepository = container.resolve(TokenRepository::class.java)
        target.javaScriptEngine = container.resolve(JavaScriptEngine::class.java)
        // Both dispatcher properties request the same type, CoroutineDispatcher. Only the
        // annotation class passed as the second argument tells the IO and main bindings apart, so
        // swapping the two annotations would swap the dispatchers.
        target.ioDispatcher = container.resolve(CoroutineDispatcher::class.java, IoDispatcher::class.java)
        target.mainDispatcher = container.resolve(CoroutineDispatcher::class.java, MainDispatcher::class.java)
    }

    /**
     * ConfigurationRepository, LanguagesHelper and UiProvider are also requested by injectDidomi,
     * so a change to any of those bindings affects both targets.
     */
    fun injectJsonLayoutActivity(target: JsonLayoutActivity, container: DependencyContainer) {
        target.configurationRepository = container.resolve(ConfigurationRepository::class.java)
        target.languagesHelper = container.resolve(LanguagesHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets only uiHelper. If that resolve call throws, the target is left without any injected
     * dependency.
     */
    fun injectPurposeCategoryFragment(target: BannerFiles, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
    }

    /**
     * Same single UiHelper assignment as injectPurposeCategoryFragment,
     * injectSelectedDisclosureContentFragment and injectUserInfoFragment.
     */
    fun injectPurposeDetailFragment(target: PurposeDetailFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
    }

    /**
     * Sets uiHelper before uiProvider. If the first resolve call fails, uiProvider is not assigned
     * either.
     */
    fun injectPurposeVendorsFragment(target: PurposeVendorsFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Pairs UiHelper with NavigationManager rather than UiProvider, unlike most of the
     * two-property injectors here.
     */
    fun injectPurposesFragment(target: PurposesFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.navigationManager = container.resolve(NavigationManager::class.java)
    }

    /**
     * Identical in body to injectDeviceStorageDisclosureFragment, though the target type differs.
     */
    fun injectSdkStorageDisclosureFragment(target: SdkStorageDisclosureFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets only uiHelper on the target.
     */
    fun injectSelectedDisclosureContentFragment(target: SelectedDisclosureContentFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
    }

    /**
     * Sets UiProvider and NavigationManager but no UiHelper, matching
     * injectTVPreferencesDialogActivity.
     */
    fun injectTVConsentNoticeFragment(target: MultiRoleHelper, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
        target.navigationManager = container.resolve(NavigationManager::class.java)
    }

    /**
     * Same two dependencies as injectTVConsentNoticeFragment, resolved in the same order.
     */
    fun injectTVPreferencesDialogActivity(target: TVPreferencesDialogActivity, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
        target.navigationManager = container.resolve(NavigationManager::class.java)
    }

    /**
     * Sets only uiProvider, like injectTVPurposesFragment and injectTVVendorsFragment. None of
     * these three receives a UiHelper.
     */
    fun injectTVPurposeCategoryFragment(target: PrivacyDelegates, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets only uiProvider on the target.
     */
    fun injectTVPurposesFragment(target: PosterListener, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets only uiProvider. The target gets no navigationManager from this call.
     */
    fun injectTVVendorsFragment(target: TVVendorsFragmentTarget, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets only uiHelper on the target.
     */
    fun injectUserInfoFragment(target: UserInfoFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
    }

    /**
     * Sets uiHelper and then uiProvider, the same body as injectVendorsFragment.
     */
    fun injectVendorDetailFragment(target: VendorDetailFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets uiHelper and then uiProvider on the target.
     */
    fun injectVendorsFragment(target: VendorsFragmentTarget, container: DependencyContainer) {
        target.uiHelper = container.resolve(UiHelper::class.java)
        target.uiProvider = container.resolve(UiProvider::class.java)
    }

    /**
     * Sets the same two properties as injectVendorsFragment, with uiProvider resolved first.
     */
    fun injectWebViewUIFragment(target: WebViewUIFragmentTarget, container: DependencyContainer) {
        target.uiProvider = container.resolve(UiProvider::class.java)
        target.uiHelper = container.resolve(UiHelper::class.java)
    }
}
