/*
 * Sets up the top-stories pager fragment for Hilt injection. Its only injected field is the feed
 * navigator. Attaching wraps the host context once through initializeComponentContext and then
 * calls inject. inject asks generatedComponent for the lazily built FragmentComponentManager,
 * casts the component to ApplicationComponentImpl and reads feedNavigator from its appComponent.
 * componentManager exposes the same manager as a holder, and getContext and onGetLayoutInflater
 * return wrappers bound to this fragment. The injected flag and the null check on componentContext
 * make repeated attaches do the setup work only once.
 */
package ai.zalvilix.wire.feed.topstoriespager;

import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.common.fragment.WireFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_TopStoriesPagerFragment extends WireFragment implements GeneratedComponentManagerHolder {
    public FragmentContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFix;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_TopStoriesPagerFragment() {
        super();
        disableGetContextFix = false;
        componentManagerLock = new Object();
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field lets the common path skip the lock. The re-check inside the lock
        // means only one FragmentComponentManager is ever assigned.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /** The manager that generatedComponent makes on first use. */
    @Override
    public final GeneratedComponentManager<?> componentManager() {
        // Calling generatedComponent first guarantees the field is non-null before it is returned.
        generatedComponent();
        return componentManager;
    }
    
    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final void inject() {
        // Setting injected before the lookup makes the second onAttach path a no-op.
        if (!injected) {
            injected = true;
            TopStoriesPagerFragment_GeneratedInjector injector = (TopStoriesPagerFragment_GeneratedInjector) generatedComponent();
            ((TopStoriesPagerFragment) this).navigator = ((ApplicationComponentImpl) injector).appComponent.feedNavigator.get();
        }
    }

    @Override
    public final Context getContext() {
        // With no host context yet, this returns null instead of wrapping, unless the fix flag
        // read at first attach is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to the Hilt factory as its delegate for view models this
        // fragment creates.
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
        // Throws if an existing wrapper belongs to an activity other than the one now attaching. A
        // null wrapper, meaning first attach, always passes.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
