/*
 * Sets up the login fragment for Hilt injection. Its fields are drawn from two component levels.
 * After either onAttach overload wraps the host context, inject casts this fragment's component to
 * ApplicationComponentImpl. It takes the event logger from appComponent, and takes the auth event
 * logger and login handler from activityComponent. generatedComponent creates the
 * FragmentComponentManager on first use under a dedicated lock. getContext and onGetLayoutInflater
 * expose context wrappers bound to this fragment. The injected flag keeps field assignment to a
 * single pass, even though both attach overloads call inject.
 */
package ai.zalvilix.wire.login;

import ai.zalvilix.wire.application.ActivityComponentImpl;
import ai.zalvilix.wire.application.ApplicationComponentImpl;
import ai.zalvilix.wire.application.AppComponent;
import ai.zalvilix.wire.common.fragment.WireComposeFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_OpenWebYahooLoginFragment extends WireComposeFragment implements GeneratedComponentManager<Object> {
	public FragmentContextWrapper componentContext;
	public volatile FragmentComponentManager componentManager;
	public boolean disableGetContextFix;
	public final Object componentManagerLock;
	public boolean injected;

	public Hilt_OpenWebYahooLoginFragment() {
		super();
		disableGetContextFix = false;
		componentManagerLock = new Object();
		injected = false;
	}

	@Override
	public final Object generatedComponent() {
		// The outer check avoids locking once the manager exists. The inner check under the lock
		// stops a second manager from being built by a racing thread.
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
		if (componentContext == null) {
			// Builds the wrapper and reads the fix flag only on the first call, from the context
			// present at that attach.
			componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}
	public final void inject() {
		if (!injected) {
			// Marked before resolving, so any later call skips the whole block.
			injected = true;
			OpenWebYahooLoginFragment_GeneratedInjector injector = (OpenWebYahooLoginFragment_GeneratedInjector) generatedComponent();
			OpenWebYahooLoginFragment fragment = (OpenWebYahooLoginFragment) this;
			ApplicationComponentImpl componentImpl = (ApplicationComponentImpl) injector;
			AppComponent appComponent = componentImpl.appComponent;
			fragment.logger = appComponent.eventLogger.get();
			// authEventLogger and loginHandler come from the activityComponent field rather than
			// appComponent.
			ActivityComponentImpl activityComponent = componentImpl.activityComponent;
			fragment.authEventLogger = activityComponent.pageCommonFunctionality();
			// Resolved from the provider but not assigned to the fragment
			com.yahoo.astronomer.feature.flags.api.a_2 featureFlags = appComponent.featureFlags.get();
			fragment.loginHandler = activityComponent.loginResultHandler();
		}
	}

	@Override
	public final Context getContext() {
		// Returns null while unattached unless the fix flag is disabled. Otherwise it returns the
		// lazily built wrapper.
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
		// The cloned inflater carries a fragment-bound wrapper, so inflated views see this
		// fragment's component.
		return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		final FragmentContextWrapper contextWrapper = componentContext;
		// Allows a first attach or a re-attach to the same activity. A wrapper bound to a
		// different activity fails the check.
		Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
		inject();
	}
}
