/*
 * Supplies the system closed caption support object from a CommonModule through the dagger Factory
 * interface; each get call asks the module again, so any reuse of one instance is left to the
 * module.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;

import dagger.internal.Factory;

public final class CommonModule_ProvideSystemClosedCaptionSupportFactory implements Factory<YSystemClosedCaptionSupport> {
	private final CommonModule module;

	public CommonModule_ProvideSystemClosedCaptionSupportFactory(final CommonModule module) {
		this.module = module;
	}

	@Override
	public YSystemClosedCaptionSupport get() {
		return provideSystemClosedCaptionSupport(module);
	}

	/**
	 * Static entry point that wraps the given module in a new factory; it does not call the module
	 * yet.
	 */
	public static CommonModule_ProvideSystemClosedCaptionSupportFactory create(final CommonModule module) {
		return new CommonModule_ProvideSystemClosedCaptionSupportFactory(module);
	}

	public static YSystemClosedCaptionSupport provideSystemClosedCaptionSupport(final CommonModule instance) {
		YSystemClosedCaptionSupport support = instance.provideSystemClosedCaptionSupport();
		Preconditions.checkNotNull(support, "Cannot return null from a non-@Nullable @Provides method");
		return support;
	}
}
