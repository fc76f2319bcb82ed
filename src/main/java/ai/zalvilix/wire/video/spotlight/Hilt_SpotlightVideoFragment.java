/*
 * Sets up the spotlight video fragment for Hilt injection, filling four fields when it attaches.
 * Each onAttach overload first wraps the host context through initializeComponentContext and then
 * calls inject. inject takes this fragment's component from generatedComponent and casts it to
 * ApplicationComponentImpl. It reads three dependencies from appComponent and the video repository
 * from retainedComponent, and builds a tracker object directly. The FragmentComponentManager is
 * created lazily under a lock and shared by generatedComponent and the context wrappers.
 * getContext and onGetLayoutInflater hand out wrappers bound to this fragment.
 */
package ai.zalvilix.wire.video.spotlight;

import ai.zalvilix.wire.analytics.oa.OathAnalyticsLogger;
import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.application.AppComponent;
import ai.zalvilix.wire.common.fragment.WireFragment;
import ai.zalvilix.wire.logging.EventLogger;
import ai.zalvilix.wire.video.trending.TrendingVideoAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_SpotlightVideoFragment extends WireFragment implements GeneratedComponentManagerHolder {
    public FragmentContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFix;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_SpotlightVideoFragment() {
        super();
        disableGetContextFix = false;
        componentManagerLock = new Object();
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field: the lock is only taken while the manager is
        // still null. The re-check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
    
    public final void initializeComponentContext() {
        // Guarded so the wrapper and the fix flag are fixed at the first attach and reused
        // afterwards.
        if (componentContext == null) {
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final void inject() {
        if (!injected) {
            // Set first, so calling inject from both onAttach overloads assigns the fields only
            // once.
            injected = true;
            SpotlightVideoFragment_GeneratedInjector injector = (SpotlightVideoFragment_GeneratedInjector) generatedComponent();
            SpotlightVideoFragment fragment = (SpotlightVideoFragment) this;
            ApplicationComponentImpl componentImpl = (ApplicationComponentImpl) injector;
            AppComponent appComponent = componentImpl.appComponent;
            // The tracker is constructed here around the analytics logger taken from
            // appComponent's provider, rather than itself coming from a provider.
            fragment.videoTracker = new SpotlightVideoTracker((OathAnalyticsLogger) appComponent.oathAnalyticsLogger.get());
            // The repository comes from the retainedComponent field of the implementation, not
            // from appComponent like the other three.
            fragment.spotlightVideoRepository = (SpotlightVideoRepository) componentImpl.retainedComponent.spotlightVideoRepository.get();
            fragment.trendingVideoAdapter = (TrendingVideoAdapter) appComponent.trendingVideoAdapter.get();
            fragment.eventLogger = (EventLogger) appComponent.eventLogger.get();
        }
    }

    @Override
    public final Context getContext() {
        // An unattached fragment gets null here unless the fix flag is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper bound to this fragment, so inflated views resolve
        // through its component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper contextWrapper = componentContext;
        // The check fails only when a wrapper already exists and its activity differs from the one
        // now attaching.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
