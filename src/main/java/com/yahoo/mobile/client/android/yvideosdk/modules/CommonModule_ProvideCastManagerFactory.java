/*
 * Supplies the CastManager from a CommonModule through the dagger Factory interface; get and the
 * static provideCastManager both ask the module and reject a null result.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;

import dagger.internal.Factory;

public final class CommonModule_ProvideCastManagerFactory implements Factory<CastManager> {
	private final CommonModule module;

	public CommonModule_ProvideCastManagerFactory(final CommonModule module) {
		this.module = module;
	}

	@Override
	public CastManager get() {
		return provideCastManager(module);
	}

	public static CommonModule_ProvideCastManagerFactory create(final CommonModule module) {
		return new CommonModule_ProvideCastManagerFactory(module);
	}

	public static CastManager provideCastManager(final CommonModule instance) {
		CastManager manager = instance.provideCastManager();
		// Fails with the given message if the module returns null, since the provider is not
		// marked nullable.
		Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
		return manager;
	}
}
