/*
 * Adds page-level injection for SplitNavForYouFragment on top of BaseSplitNavPageFragment, keeping
 * its own context wrapper and injected flag next to the base ones. It overrides injectMembers, so
 * the base onAttach already calls this version through virtual dispatch. The later call from this
 * class's onAttach then finds pageMembersInjected set and does nothing. Injection fills the same
 * fields as the base class plus four more taken from the singleton and activity-retained
 * components. getContext returns a wrapper built around the base class's wrapper.
 */
package ai.zalvilix.wire.feed.splitnav;

import ai.zalvilix.wire.application.FragmentComponentImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_SplitNavForYouFragment extends BaseSplitNavPageFragment {
  /**
   * Wraps whatever the base getContext returns, which is the base componentContext once the base
   * attach has run, so two wrappers end up layered.
   */
  public FragmentContextWrapper pageComponentContext;

  public boolean pageContextInjectionNeeded;

  public boolean pageMembersInjected = false;

  public final void createPageComponentContext() {
    if (pageComponentContext == null) {
      // super.getContext() resolves to the base override here, so the base wrapper is the context
      // being wrapped, not the raw host context.
      pageComponentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      pageContextInjectionNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Follows the same null rule as the base getContext, but it tests the base override's result
    // against this class's own flag.
    if (super.getContext() == null && !pageContextInjectionNeeded) {
      return null;
    }
    createPageComponentContext();
    return pageComponentContext;
  }

  @Override
  public final void injectMembers() {
    if (!pageMembersInjected) {
      pageMembersInjected = true;
      SplitNavForYouEntryPoint entryPoint = ((SplitNavForYouEntryPoint) generatedComponent());
      SplitNavForYouFragment splitNavForYouFragment = (SplitNavForYouFragment) this;
      FragmentComponentImpl component = (FragmentComponentImpl) entryPoint;
      splitNavForYouFragment.taboolaStreamAdManager = component.taboolaStreamAdManagerProvider.get();
      splitNavForYouFragment.trendingVideosManager = component.activityComponent.trendingVideosManagerProvider.get();
      splitNavForYouFragment.spotlightVideosManager = component.activityComponent.spotlightVideosManagerProvider.get();
      splitNavForYouFragment.userSessionRepository = component.singletonComponent.userSessionRepositoryProvider.get();
      splitNavForYouFragment.analyticsImpressionTracker = component.analyticsImpressionTrackerProvider.get();
      splitNavForYouFragment.featureFlags = component.singletonComponent.featureFlagsProvider.get();
      splitNavForYouFragment.onUpgradeUseCase = component.onUpgradeUseCaseProvider.get();
      splitNavForYouFragment.navigator = component.singletonComponent.navigatorProvider.get();
      splitNavForYouFragment.psAdManager = component.psAdManager();
      splitNavForYouFragment.articleActionManager = component.articleActionManagerProvider.get();
      splitNavForYouFragment.remoteLoggingSink = component.remoteLoggingSink();
      splitNavForYouFragment.videoCarouselViewLogger = component.videoCarouselViewLoggerProvider.get();
      splitNavForYouFragment.dyracAdManager = component.dyracAdManager();
      splitNavForYouFragment.healthHubPrefetchManager = component.healthHubPrefetchManager();
      // Called for its side effect; the result isn't stored.
      component.localNetworkPrefetchManager();
      // These four fields are injected only on this page; the fields above match the base list.
      splitNavForYouFragment.appForegroundNavigationObserver = component.singletonComponent.appForegroundNavigationObserverProvider.get();
      splitNavForYouFragment.categoryTabBarTapRepository = component.singletonComponent.categoryTabBarTapRepositoryProvider.get();
      splitNavForYouFragment.bottomTabBarEventRepository = component.activityRetainedComponent.bottomTabBarEventRepository();
      splitNavForYouFragment.adLockManager = component.singletonComponent.adLockManager();
    }
  }

  @Override
  public final void onAttach(Context context) {
    // super.onAttach builds the base wrapper and, through dispatch, runs this class's
    // injectMembers, so injection has already happened before createPageComponentContext runs
    // here.
    super.onAttach(context);
    createPageComponentContext();
    injectMembers();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentContextWrapper = pageComponentContext;
    // The base check inside super.onAttach has already run against the base wrapper; this one
    // repeats the same test for the page wrapper.
    Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    createPageComponentContext();
    injectMembers();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater from super was already cloned by the base class, so this clones it again and
    // puts this class's wrapper on top of the base one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
