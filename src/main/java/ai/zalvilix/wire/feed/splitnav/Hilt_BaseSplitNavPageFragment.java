/*
 * Gives the split-nav page fragments dependency injection through Hilt. On attach it calls the
 * superclass first, then wraps the host context once, then copies dependencies from a lazily built
 * fragment component into the fields of BaseSplitNavPageFragment. generatedComponent creates the
 * component manager on first use and reuses it after that. getContext and onGetLayoutInflater hand
 * out wrapped contexts, and the view-model factory is routed through Hilt's fragment factory. The
 * wrapper, the manager and the injected flag are each set once and reused on later calls.
 */
package ai.zalvilix.wire.feed.splitnav;

import ai.zalvilix.wire.application.FragmentComponentImpl;
import ai.zalvilix.wire.common.fragment.WireFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_BaseSplitNavPageFragment extends WireFragment implements GeneratedComponentManager {
  /**
   * Volatile, so a thread that sees a non-null manager in generatedComponent's unlocked check also
   * sees it fully built; it stays null until that method first runs.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Built once by createComponentContext from the superclass context and never rebuilt after that,
   * so getContext keeps returning this same wrapper.
   */
  public FragmentContextWrapper componentContext;

  /**
   * Read at the same time the wrapper is built; when true, getContext keeps returning the wrapper
   * while the superclass context is null, instead of returning null.
   */
  public boolean contextInjectionNeeded;

  public boolean membersInjected = false;

  public final void createComponentContext() {
    if (componentContext == null) {
      // Wraps WireFragment's own context rather than this class's getContext override, so the
      // wrapper never ends up wrapping itself.
      componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjectionNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns null only when the superclass has no context and the flag is false; otherwise it
   * builds the wrapper on demand, so callers get the injecting context rather than the raw host.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextInjectionNeeded) {
      return null;
    }
    createComponentContext();
    return componentContext;
  }

  public void injectMembers() {
    if (!membersInjected) {
      // The flag is set before any provider runs, so a repeat attach, or a provider that throws
      // partway through, does not start the assignments again.
      membersInjected = true;
      // The cast of this to BaseSplitNavPageFragment needs the running object to be that subclass;
      // if it is not, a ClassCastException is thrown.
      BaseSplitNavPageEntryPoint entryPoint = ((BaseSplitNavPageEntryPoint) generatedComponent());
      BaseSplitNavPageFragment baseSplitNavPageFragment = (BaseSplitNavPageFragment) this;
      FragmentComponentImpl component = (FragmentComponentImpl) entryPoint;
      baseSplitNavPageFragment.taboolaStreamAdManager = component.taboolaStreamAdManagerProvider.get();
      baseSplitNavPageFragment.trendingVideosManager = component.activityComponent.trendingVideosManagerProvider.get();
      baseSplitNavPageFragment.spotlightVideosManager = component.activityComponent.spotlightVideosManagerProvider.get();
      baseSplitNavPageFragment.userSessionRepository = component.singletonComponent.userSessionRepositoryProvider.get();
      baseSplitNavPageFragment.analyticsImpressionTracker = component.analyticsImpressionTrackerProvider.get();
      baseSplitNavPageFragment.featureFlags = component.singletonComponent.featureFlagsProvider.get();
      baseSplitNavPageFragment.onUpgradeUseCase = component.onUpgradeUseCaseProvider.get();
      baseSplitNavPageFragment.navigator = component.singletonComponent.navigatorProvider.get();
      baseSplitNavPageFragment.psAdManager = component.psAdManager();
      baseSplitNavPageFragment.articleActionManager = component.articleActionManagerProvider.get();
      baseSplitNavPageFragment.remoteLoggingSink = component.remoteLoggingSink();
      baseSplitNavPageFragment.videoCarouselViewLogger = component.videoCarouselViewLoggerProvider.get();
      baseSplitNavPageFragment.dyracAdManager = component.dyracAdManager();
      baseSplitNavPageFragment.healthHubPrefetchManager = component.healthHubPrefetchManager();
      // Called for its side effect; the result isn't stored.
      component.localNetworkPrefetchManager();
    }
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attach must run first so that super.getContext() is non-null when the wrapper
    // is built; injection comes after because it needs the component.
    super.onAttach(context);
    createComponentContext();
    injectMembers();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentContextWrapper = componentContext;
    // If an earlier attach already left a wrapper, that wrapper must belong to the activity passed
    // here; a different activity makes checkState fail with this message.
    Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    createComponentContext();
    injectMembers();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // Double-checked lock: the second null test stops two threads that both passed the first
      // test from each creating a manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper around it, so views inflated for this fragment get a
    // context tied to this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback that DefaultViewModelFactories wraps.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
