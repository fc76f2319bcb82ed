/*
 * Injects SplitNavHomeFragment's fields through Hilt for a fragment that extends Fragment directly
 * rather than the split-nav page base. On attach it calls the superclass first, builds a context
 * wrapper once, then injects. Injection builds the fragment component lazily through
 * generatedComponent. Unlike the page fragments, two of its fields are built on the spot from
 * component parts instead of being taken from a provider. getContext, onGetLayoutInflater and the
 * view-model factory all hand out Hilt-wrapped versions.
 */
package ai.zalvilix.wire.feed.splitnav;

import ai.zalvilix.wire.application.FragmentComponentImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_SplitNavHomeFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Null until generatedComponent first runs; volatile so that the unlocked check there sees a
   * fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public FragmentContextWrapper componentContext;

  public boolean contextInjectionNeeded;

  public boolean membersInjected = false;

  /**
   * Builds the wrapper at most once; the flag is read at the same moment and is never refreshed
   * after that.
   */
  public final void createComponentContext() {
    if (componentContext == null) {
      componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjectionNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void injectMembers() {
    // Guarded so that the second onAttach path, or any repeat attach, leaves the fields as they
    // were first injected; the flag is set before any provider runs.
    if (!membersInjected) {
      membersInjected = true;
      SplitNavHomeEntryPoint entryPoint = ((SplitNavHomeEntryPoint) generatedComponent());
      SplitNavHomeFragment splitNavHomeFragment = (SplitNavHomeFragment) this;
      FragmentComponentImpl component = (FragmentComponentImpl) entryPoint;
      splitNavHomeFragment.featureFlags = component.singletonComponent.featureFlagsProvider.get();
      // Instantiated for its side effect; the instance isn't stored.
      component.popupManagerProvider.get();
      splitNavHomeFragment.appBarManager = component.singletonComponent.appBarManagerProvider.get();
      splitNavHomeFragment.bottomTabBarEventRepository = component.activityRetainedComponent.bottomTabBarEventRepository();
      // Created with new on each injection, so this tracker belongs to this fragment alone and is
      // not shared through the component.
      splitNavHomeFragment.analyticsTracker = new SplitNavAnalyticsTracker(component.singletonComponent.analyticsProvider.get());
      // Takes the navigator, feature flags and ad lock manager straight from the singleton
      // component; feature flags is fetched a second time here rather than reusing the field set
      // above.
      splitNavHomeFragment.tabSelectionCallback = new com.google.common.reflect.w(component.singletonComponent.navigatorProvider.get(),
          component.singletonComponent.featureFlagsProvider.get(), component.singletonComponent.adLockManager());
      splitNavHomeFragment.userSessionRepository = component.singletonComponent.userSessionRepositoryProvider.get();
      // Instantiated for its side effect; the instance isn't stored.
      component.singletonComponent.loggerProvider.get();
    }
  }

  @Override
  public final Context getContext() {
    // With no host context and the flag false this returns null; otherwise the first call builds
    // the wrapper and later calls reuse it.
    if (super.getContext() == null && !contextInjectionNeeded) {
      return null;
    }
    createComponentContext();
    return componentContext;
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    createComponentContext();
    injectMembers();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentContextWrapper = componentContext;
    // Fails with this message when an earlier attach left a wrapper for a different activity; a
    // null wrapper means this is the first attach, so the check passes.
    Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    createComponentContext();
    injectMembers();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // The second null test under the lock keeps two racing threads from each creating a manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the returned clone see a wrapper context bound to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is kept as the fallback inside the factory that
    // DefaultViewModelFactories returns.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
