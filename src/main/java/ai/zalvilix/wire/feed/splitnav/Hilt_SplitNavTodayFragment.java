/*
 * Adds page-level injection for SplitNavTodayFragment on top of BaseSplitNavPageFragment, keeping
 * a second context wrapper and injected flag next to the base ones. Its injectMembers fills the
 * same fields as the base class and replaces the base version. Because of that, the base onAttach
 * already runs it, and the later call from this class's onAttach does nothing. getContext returns
 * a wrapper layered over the base wrapper.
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

public abstract class Hilt_SplitNavTodayFragment extends BaseSplitNavPageFragment {
  /**
   * Built around the result of the base getContext, which is the base componentContext once the
   * base attach has run.
   */
  public FragmentContextWrapper pageComponentContext;

  public boolean pageContextInjectionNeeded;

  public boolean pageMembersInjected = false;

  public final void createPageComponentContext() {
    if (pageComponentContext == null) {
      // super.getContext() resolves to the base override, so the base wrapper is the context that
      // gets wrapped here.
      pageComponentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      pageContextInjectionNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Returns null only when the base getContext gives null and this class's flag is false.
    if (super.getContext() == null && !pageContextInjectionNeeded) {
      return null;
    }
    createPageComponentContext();
    return pageComponentContext;
  }

  @Override
  public final void injectMembers() {
    if (!pageMembersInjected) {
      // Set first, so the call from this class's onAttach, which comes after the one the base
      // onAttach made through dispatch, skips the whole assignment list.
      pageMembersInjected = true;
      SplitNavTodayEntryPoint entryPoint = ((SplitNavTodayEntryPoint) generatedComponent());
      SplitNavTodayFragment splitNavTodayFragment = (SplitNavTodayFragment) this;
      FragmentComponentImpl component = (FragmentComponentImpl) entryPoint;
      splitNavTodayFragment.taboolaStreamAdManager = component.taboolaStreamAdManagerProvider.get();
      splitNavTodayFragment.trendingVideosManager = component.activityComponent.trendingVideosManagerProvider.get();
      splitNavTodayFragment.spotlightVideosManager = component.activityComponent.spotlightVideosManagerProvider.get();
      splitNavTodayFragment.userSessionRepository = component.singletonComponent.userSessionRepositoryProvider.get();
      splitNavTodayFragment.analyticsImpressionTracker = component.analyticsImpressionTrackerProvider.get();
      splitNavTodayFragment.featureFlags = component.singletonComponent.featureFlagsProvider.get();
      splitNavTodayFragment.onUpgradeUseCase = component.onUpgradeUseCaseProvider.get();
      splitNavTodayFragment.navigator = component.singletonComponent.navigatorProvider.get();
      splitNavTodayFragment.psAdManager = component.psAdManager();
      splitNavTodayFragment.articleActionManager = component.articleActionManagerProvider.get();
      splitNavTodayFragment.remoteLoggingSink = component.remoteLoggingSink();
      splitNavTodayFragment.videoCarouselViewLogger = component.videoCarouselViewLoggerProvider.get();
      splitNavTodayFragment.dyracAdManager = component.dyracAdManager();
      splitNavTodayFragment.healthHubPrefetchManager = component.healthHubPrefetchManager();
      // Called for its side effect; the result isn't stored.
      component.localNetworkPrefetchManager();
    }
  }

  @Override
  public final void onAttach(Context context) {
    // The base attach builds the base wrapper and injects first; this wrapper is built afterwards,
    // which is why it wraps the base wrapper.
    super.onAttach(context);
    createPageComponentContext();
    injectMembers();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentContextWrapper = pageComponentContext;
    // The base attach has already run its own check against the base wrapper; this one repeats the
    // test for the page wrapper.
    Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    createPageComponentContext();
    injectMembers();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones an inflater the base class already cloned, adding this class's wrapper over the base
    // one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
