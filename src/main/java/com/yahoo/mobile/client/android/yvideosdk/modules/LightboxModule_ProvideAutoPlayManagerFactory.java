/*
 * Builds the Lightbox autoplay manager through the dagger Factory interface, drawing the model and
 * the toolbar controller list from two other factories. Each get call pulls fresh values from both
 * factories and asks the module, which constructs a new manager every time, so each call yields a
 * separate instance.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Preconditions;

import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;

import dagger.internal.Factory;

import java.util.List;

public final class LightboxModule_ProvideAutoPlayManagerFactory implements Factory<AutoPlayManager> {
	private final LightboxModule module;
	private final Factory<LightboxModel> lightboxModelProvider;
	private final Factory<List<LightboxToolbar.IconController>> controllersProvider;

	public LightboxModule_ProvideAutoPlayManagerFactory(final LightboxModule module,
														final Factory<LightboxModel> lightboxModelProvider,
														final Factory<List<LightboxToolbar.IconController>> controllersProvider) {
		this.module = module;
		this.lightboxModelProvider = lightboxModelProvider;
		this.controllersProvider = controllersProvider;
	}

	@Override
	public AutoPlayManager get() {
		// The model factory is read before the controller factory, matching the order of the
		// module method's parameters.
		return provideAutoPlayManager(module, lightboxModelProvider.get(), controllersProvider.get());
	}

	public static LightboxModule_ProvideAutoPlayManagerFactory create(final LightboxModule module,
										  		  final Factory<LightboxModel> lightboxModelProvider,
												  final Factory<List<LightboxToolbar.IconController>> controllersProvider) {
		return new LightboxModule_ProvideAutoPlayManagerFactory(module, lightboxModelProvider, controllersProvider);
	}

	public static AutoPlayManager provideAutoPlayManager(final LightboxModule instance,
													   final LightboxModel lightboxModel,
													   final List<LightboxToolbar.IconController> controllers) {
		AutoPlayManager manager = instance.provideAutoPlayManager(lightboxModel, controllers);
		// Throws with this message if the module returns null; the module as shown always returns
		// a newly built manager.
		Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
		return manager;
	}
}
