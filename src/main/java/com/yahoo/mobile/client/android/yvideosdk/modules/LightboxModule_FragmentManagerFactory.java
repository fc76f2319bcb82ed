/*
 * Supplies the activity's support fragment manager from a LightboxModule through the dagger
 * Factory interface; get and the static fragmentManager both ask the module and throw if it
 * returns null.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;

public final class LightboxModule_FragmentManagerFactory implements Factory<FragmentManager> {
	private final LightboxModule module;

	public LightboxModule_FragmentManagerFactory(final LightboxModule module) {
		this.module = module;
	}

	@Override
	public FragmentManager get() {
		return fragmentManager(module);
	}

	/**
	 * Wraps the module without calling it.
	 */
	public static LightboxModule_FragmentManagerFactory create(final LightboxModule module) {
		return new LightboxModule_FragmentManagerFactory(module);
	}

	public static FragmentManager fragmentManager(final LightboxModule instance) {
		FragmentManager manager = instance.fragmentManager();
		Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
		return manager;
	}
}
