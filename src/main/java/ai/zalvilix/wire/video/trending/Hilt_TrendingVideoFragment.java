/*
 * Sets up the trending video fragment for Hilt injection. It supplies two fields: the trending
 * video adapter and the video shared state. Each onAttach overload runs initializeComponentContext
 * before inject, so the host context is wrapped once before dependencies are read. inject casts
 * the component from generatedComponent to ApplicationComponentImpl and reads both fields from
 * providers on its appComponent. generatedComponent builds the FragmentComponentManager lazily
 * under componentManagerLock. getContext and onGetLayoutInflater return wrappers bound to this
 * fragment, which keeps context lookups on the same component.
 */
package ai.zalvilix.wire.video.trending;

import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.application.AppComponent;
import ai.zalvilix.wire.common.fragment.WireFragment;
import ai.zalvilix.wire.video.VideoSharedState;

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

public abstract class Hilt_TrendingVideoFragment extends WireFragment implements GeneratedComponentManagerHolder {
    public FragmentContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFix;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_TrendingVideoFragment() {
        super();
        disableGetContextFix = false;
        componentManagerLock = new Object();
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Fast path without locking once the volatile field is set. The second null check inside
        // the lock keeps a racing thread from creating another manager.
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
        // Only the first call builds the wrapper and records the fix flag. Later attaches keep
        // both.
        if (componentContext == null) {
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final void inject() {
        // The flag guards against the two onAttach overloads both injecting, because it is set
        // before any lookup.
        if (!injected) {
            injected = true;
            TrendingVideoFragment_GeneratedInjector injector = (TrendingVideoFragment_GeneratedInjector) generatedComponent();
            TrendingVideoFragment fragment = (TrendingVideoFragment) this;
            AppComponent appComponent = ((ApplicationComponentImpl) injector).appComponent;
            // Both fields come from providers on appComponent, and each is cast to the field's
            // type.
            fragment.trendingVideoAdapter = (TrendingVideoAdapter) appComponent.trendingVideoAdapter.get();
            fragment.videoSharedState = (VideoSharedState) appComponent.videoSharedState.get();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null before attach unless the fix flag is disabled. Otherwise it returns the
        // fragment-bound wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to the Hilt factory as its delegate.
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
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper contextWrapper = componentContext;
        // A first attach passes because the wrapper is still null. A later attach throws if the
        // wrapper's activity is not the one passed in.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
