/*
 * Ties a web-view fragment to its own Dagger Hilt fragment component. The FragmentComponentManager
 * is created once on first demand, guarded by a dedicated lock. The fragment's context and
 * inflater are replaced by wrappers from that manager. The first onAttach call, whichever overload
 * runs it, sets a flag so injection is not repeated.
 */
package ai.zalvilix.wire.webview;


import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import injectors.WebViewFragmentInjector;

public abstract class Hilt_WebViewFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile publication lets the unlocked null test in generatedComponent safely see a manager
     * that another thread built inside the lock.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * A private final lock object, so synchronizing here never contends with locks taken on the
     * fragment itself.
     */
    public final Object componentManagerLock;

    public boolean disableGetContextFix;

    public FragmentContextWrapper componentContext;

    public boolean injected = false;

    public Hilt_WebViewFragment() {
        this.componentManagerLock = new Object();
    }

    public final void initComponentManager() {
        // The wrapper is built only once, so the activity it binds to is the one from the first
        // attach.
        if (this.componentContext == null) {
            this.componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Cached together with the wrapper so getContext can decide its null behaviour without
            // re-reading the flag.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // The second null test inside the lock stops two threads that both passed the first test
        // from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // A detached fragment reports a null context unless the fix is disabled, in which case the
        // cached wrapper is still handed out.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the delegate for ViewModels that the Hilt factory
        // does not handle itself.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!this.injected) {
            this.injected = true;
            // Injection itself is empty; the casts still verify the component and host types.
            WebViewFragmentInjector injector = (WebViewFragmentInjector) generatedComponent();
            WebViewFragment webViewFragment = (WebViewFragment) this;
            injector.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone carries a wrapped context, so views inflated by this fragment resolve
        // dependencies from the fragment component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.componentContext;
        // Preconditions.checkState throws with this message when the condition is false. This
        // happens when an existing wrapper points to a different activity than the one now
        // attaching.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        // If the Context overload already ran injection, this overload stops after the activity
        // check.
        if (this.injected) {
            return;
        }
        this.injected = true;
        WebViewFragmentInjector injector = (WebViewFragmentInjector) generatedComponent();
        WebViewFragment webViewFragment = (WebViewFragment) this;
        injector.getClass();
    }
}
