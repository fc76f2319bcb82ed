package ai.zalvilix.wire.application

import ai.zalvilix.wire.login.OpenWebYahooLoginFragment_GeneratedInjector
import confirm.EmailConfirmFragmentEntryPoint
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedComponent
import popups.TestPopUpsDebugFragmentEntryPoint

/** A screen's component: the app-wide and the host activity's dependencies that its base injects. */
class ApplicationComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val activityComponent: ActivityComponentImpl,
) : FragmentComponent, GeneratedComponent, OpenWebYahooLoginFragment_GeneratedInjector, EmailConfirmFragmentEntryPoint,
    TestPopUpsDebugFragmentEntryPoint
