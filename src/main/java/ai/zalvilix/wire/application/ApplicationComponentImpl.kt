package ai.zalvilix.wire.application

import ai.zalvilix.wire.feed.sheet.ArticleFeedbackSheet_GeneratedInjector
import ai.zalvilix.wire.feed.topstoriespager.TopStoriesPagerFragment_GeneratedInjector
import ai.zalvilix.wire.login.OpenWebYahooLoginFragment_GeneratedInjector
import confirm.EmailConfirmFragmentEntryPoint
import consent.PrivacyClient
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.internal.GeneratedComponent
import injectors.WebViewFragmentInjector
import popups.TestPopUpsDebugFragmentEntryPoint

/** A screen's component: the app-wide and the host activity's dependencies that its base injects. */
open class ApplicationComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val activityComponent: ActivityComponentImpl,
) : FragmentComponent, GeneratedComponent, OpenWebYahooLoginFragment_GeneratedInjector, EmailConfirmFragmentEntryPoint,
    TestPopUpsDebugFragmentEntryPoint, PrivacyClient, DefaultViewModelFactories.FragmentEntryPoint,
    WebViewFragmentInjector, TopStoriesPagerFragment_GeneratedInjector, ArticleFeedbackSheet_GeneratedInjector {

    /** The screens' view models are made by their default factories: none is keyed to a component of its own. */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)
}
