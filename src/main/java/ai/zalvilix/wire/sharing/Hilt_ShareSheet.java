/*
 * Ties a share-sheet fragment to a per-fragment dependency component. The component holder is
 * built lazily and only once under a lock. The fragment's context and layout inflater are swapped
 * for wrappers bound to that holder. Both onAttach overloads share one injection step that runs
 * once. initComponentManager reads super.getContext(), so it only yields a usable wrapper once the
 * fragment is attached.
 */
package ai.zalvilix.wire.sharing;

import components.ShareSheetInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import managers.FragmentComponentHolder;

import generated.ComponentManager;

import ai.zalvilix.wire.common.fragment.WireFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import checks.Checks;

import viewmodel.ViewModelFactories;

import compat.GetContextFix;

public abstract class Hilt_ShareSheet extends WireFragment implements ComponentManager {

    /**
     * Volatile so that a holder published inside the lock is seen fully built by threads that read
     * it without locking.
     */
    public volatile FragmentComponentHolder componentManager;

    public final Object componentManagerLock;

    /**
     * When true, getContext keeps returning the wrapper even after the superclass context has
     * become null.
     */
    public boolean disableGetContextFix;

    public FragmentContextWrapper componentContext;

    /**
     * Shared by both onAttach overloads, so injection runs at most once per instance.
     */
    public boolean injected = false;

    public Hilt_ShareSheet() {
        this.componentManagerLock = new Object();
    }

    public final void initComponentManager() {
        if (this.componentContext == null) {
            this.componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = GetContextFix.isDisabled(super.getContext());
        }
    }

    @Override // generated.ComponentManager
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock after the first call, and the
        // inner test stops two racing threads from each creating a holder.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentHolder(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // After detach the superclass context is null, so null is returned unless the fix is
        // disabled.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!this.injected) {
            this.injected = true;
            // Injection itself is empty; the casts still verify the component and host types.
            ShareSheetInjector injector = (ShareSheetInjector) generatedComponent();
            ShareSheet shareSheet = (ShareSheet) this;
            injector.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this clone see the fragment's component context instead of the
        // plain host context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.componentContext;
        // On the first attach the wrapper is still null, so the check passes. The wrapper stays
        // bound to that first activity, so a later attach to another activity fails here.
        Checks.checkState(contextWrapper == null || FragmentComponentHolder.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ShareSheetInjector injector = (ShareSheetInjector) generatedComponent();
        ShareSheet shareSheet = (ShareSheet) this;
        injector.getClass();
    }
}
