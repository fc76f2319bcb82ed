/*
 * Dagger component that builds and injects the object graph behind a lightbox activity. Builder
 * collects two modules and the parent YVideoSdkComponent, and build passes them to the
 * constructor. The constructor runs initialize, which wires one Provider per dependency. inject
 * then pulls the presenter, autoplay manager, video factory, seed objects and crash flag from
 * those providers into the activity. It reads the pop-out managers straight from the parent. Most
 * providers memoize, so every object built by one component shares a single instance of each.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import util.Preconditions;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideAutoPlayManagerFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideContextualManagersFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideExperienceNameFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideFragmentActivityFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideIsYCrashManagerAvailableFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideLightboxVideosModeFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideLightboxViewFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideLocationFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideVideoUUIDListFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_SeedPresentationFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_SeedVideoFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_SeedVideoToolboxFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxToolbarModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxToolbarModule_ProvideToolbarControllersFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity_MembersInjector;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxPresenter;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxPresenter_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxVideoFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxVideoFactory_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.LightboxVideoRecyclerViewAdapter;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.LightboxVideoRecyclerViewAdapter_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.internal.DoubleCheck;

import features.FeatureManager;

import javax.inject.Provider;

import java.util.List;
import java.util.Objects;

public final class DaggerLightboxComponent implements LightboxComponent {
  /**
   * Each Provider field is one node of the graph; initialize assigns them in dependency order, not
   * in this declaration order.
   */
  private Provider<SapiMediaItem> seedVideoProvider;

  private Provider<YVideoToolbox> seedVideoToolboxProvider;

  private Provider<String> provideExperienceNameProvider;

  private Provider<String> provideLightboxVideosModeProvider;

  private Provider<Location> provideLocationProvider;

  private Provider<LightboxVideoFactory> lightboxVideoFactoryProvider;

  /**
   * Pass-through to the parent component; not memoized here, so each get() asks the parent again.
   */
  private Provider<MediaItemDelegate> getMediaItemDelegateProvider;

  private Provider<List<String>> provideVideoUUIDListProvider;

  private Provider<LightboxModel> lightboxModelProvider;

  private Provider<FragmentActivity> provideFragmentActivityProvider;

  private Provider<FeatureManager> getFeatureManagerProvider;

  private Provider<AutoPlayManager> provideAutoPlayManagerProvider;

  private Provider<YVideoSdk> getVideoSdkProvider;

  private Provider<List<ContextualManager>> provideContextualManagersProvider;

  private Provider<List<LightboxToolbar.IconController>> provideToolbarControllersProvider;

  private Provider<LightboxVideoRecyclerViewAdapter> lightboxVideoRecyclerViewAdapterProvider;

  /**
   * Not memoized: every get() builds a new LightboxToolbar from the shared toolbar controllers
   * list.
   */
  private Provider<LightboxToolbar> lightboxToolbarProvider;

  private Provider<VideoPresentation> seedPresentationProvider;

  /**
   * Not memoized itself, but in this component it is only read through
   * provideLightboxViewProvider, which caches the view it produces.
   */
  private Provider<ContextualLightboxView> contextualLightboxViewProvider;

  private Provider<LightboxView> provideLightboxViewProvider;

  private Provider<LightboxPresenter> lightboxPresenterProvider;

  private Provider<Boolean> provideIsYCrashManagerAvailableProvider;

  /**
   * Kept for the pop-out manager lookups in injectLightboxActivity, which go to the parent
   * directly rather than through a provider.
   */
  private final YVideoSdkComponent yVideoSdkComponent;

  /**
   * Private: only Builder.build reaches this, after checking that all three inputs were supplied.
   */
  private DaggerLightboxComponent(LightboxModule lightboxModule,
      LightboxToolbarModule lightboxToolbarModule, YVideoSdkComponent yVideoSdkComponentParam) {
        this.yVideoSdkComponent = yVideoSdkComponentParam;
        initialize(lightboxModule, lightboxToolbarModule, yVideoSdkComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created only after every provider it is handed, because a factory keeps the
   * reference it receives; reordering these lines would pass a still-null field to a dependent
   * factory. DoubleCheck.provider wraps a factory so the first get() builds the object and later
   * calls return that same instance, giving one per component.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final LightboxModule lightboxModule,
      final LightboxToolbarModule lightboxToolbarModule,
      final YVideoSdkComponent yVideoSdkComponentParam) {
    // Toolbox comes first because the seed video factory on the next line takes it.
    this.seedVideoToolboxProvider = DoubleCheck.provider(LightboxModule_SeedVideoToolboxFactory
        .create(lightboxModule));
    this.seedVideoProvider = DoubleCheck.provider(LightboxModule_SeedVideoFactory.create(
        lightboxModule, seedVideoToolboxProvider));
    this.provideExperienceNameProvider = DoubleCheck.provider(LightboxModule_ProvideExperienceNameFactory
        .create(lightboxModule));
    this.provideLightboxVideosModeProvider = DoubleCheck.provider(LightboxModule_ProvideLightboxVideosModeFactory
        .create(lightboxModule));
    this.provideLocationProvider = DoubleCheck.provider(LightboxModule_ProvideLocationFactory.create(lightboxModule));
    // Depends on the experience name, videos mode and location providers, all assigned just above.
    this.lightboxVideoFactoryProvider = DoubleCheck.provider(LightboxVideoFactory_Factory.create(provideExperienceNameProvider, provideLightboxVideosModeProvider, provideLocationProvider));
    // No DoubleCheck wrapper, so the delegate is fetched from the parent on each get() instead of
    // being cached here.
    this.getMediaItemDelegateProvider = new com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getMediaItemDelegate(yVideoSdkComponentParam);
    this.provideVideoUUIDListProvider = DoubleCheck.provider(LightboxModule_ProvideVideoUUIDListFactory.create(lightboxModule));
    // The model takes six providers, all assigned above. The videos mode provider is the same one
    // given to the video factory, so both see one cached value.
    this.lightboxModelProvider = DoubleCheck.provider(LightboxModel_Factory.create(seedVideoProvider, seedVideoToolboxProvider, lightboxVideoFactoryProvider, provideLightboxVideosModeProvider, getMediaItemDelegateProvider, provideVideoUUIDListProvider));
    this.provideFragmentActivityProvider = DoubleCheck.provider(LightboxModule_ProvideFragmentActivityFactory.create(lightboxModule));
    this.getFeatureManagerProvider = new com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getFeatureManager(yVideoSdkComponentParam);
    // Toolbar controllers are set up before the autoplay manager and the toolbar, since both take
    // this provider.
    this.provideToolbarControllersProvider = DoubleCheck.provider(LightboxToolbarModule_ProvideToolbarControllersFactory.create(lightboxToolbarModule));
    // The autoplay manager depends on the model and the toolbar controllers. Being memoized, the
    // adapter, the view and the activity all get the one instance.
    this.provideAutoPlayManagerProvider = DoubleCheck.provider(LightboxModule_ProvideAutoPlayManagerFactory.create(lightboxModule, lightboxModelProvider, provideToolbarControllersProvider));
    this.getVideoSdkProvider = new com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getVideoSdk(yVideoSdkComponentParam);
    // Contextual managers are built from the module plus the SDK taken from the parent.
    this.provideContextualManagersProvider = DoubleCheck.provider(LightboxModule_ProvideContextualManagersFactory.create(lightboxModule, getVideoSdkProvider));
    // The adapter shares the autoplay manager and video factory instances with the rest of the
    // graph.
    this.lightboxVideoRecyclerViewAdapterProvider = DoubleCheck.provider(LightboxVideoRecyclerViewAdapter_Factory.create(provideAutoPlayManagerProvider, provideContextualManagersProvider, lightboxVideoFactoryProvider));
    this.lightboxToolbarProvider = LightboxToolbar_Factory.create(provideToolbarControllersProvider);
    this.seedPresentationProvider = DoubleCheck.provider(LightboxModule_SeedPresentationFactory.create(lightboxModule));
    // The contextual view takes eight providers, each already assigned. The toolbar provider among
    // them builds a fresh toolbar whenever it is asked.
    this.contextualLightboxViewProvider = ContextualLightboxView_Factory.create(provideFragmentActivityProvider, getFeatureManagerProvider, provideAutoPlayManagerProvider, lightboxVideoRecyclerViewAdapterProvider, lightboxVideoFactoryProvider, lightboxToolbarProvider, seedPresentationProvider, provideExperienceNameProvider);
    // The module chooses which LightboxView to expose given the contextual view provider;
    // DoubleCheck caches that choice.
    this.provideLightboxViewProvider = DoubleCheck.provider(LightboxModule_ProvideLightboxViewFactory.create(lightboxModule, contextualLightboxViewProvider));
    // Assigned after both of its inputs, the model and the view, which it joins into the
    // presenter.
    this.lightboxPresenterProvider = DoubleCheck.provider(LightboxPresenter_Factory.create(lightboxModelProvider, provideLightboxViewProvider));
    // Depends only on the module, so its place in this sequence does not matter.
    this.provideIsYCrashManagerAvailableProvider = DoubleCheck.provider(LightboxModule_ProvideIsYCrashManagerAvailableFactory.create(lightboxModule));
  }

  /**
   * Fills the activity's injected fields from this component's providers and the parent component.
   */
  @Override
  public void inject(LightboxActivity target) {
    injectLightboxActivity(target);
  }

  /**
   * The presenter, autoplay manager, video factory, seed presentation, seed toolbox and crash flag
   * all come from memoizing providers. So the activity holds the same instances the presenter's
   * model and view were built with, and injecting a second activity from this component would
   * share them too.
   */
  private LightboxActivity injectLightboxActivity(LightboxActivity instance) {
    LightboxActivity_MembersInjector.injectMLightboxPresenter(instance, lightboxPresenterProvider.get());
    LightboxActivity_MembersInjector.injectMAutoPlayManager(instance, provideAutoPlayManagerProvider.get());
    // The pop-out managers are read from the parent on every injection and never cached by this
    // component.
    PopOutManager popOutManager = yVideoSdkComponent.getPopOutManager();
    Preconditions.checkNotNull(popOutManager, "Cannot return null from a non-@Nullable component method");
    LightboxActivity_MembersInjector.injectMPopOutManager(instance, popOutManager);
    CastPopoutManager castPopoutManager = yVideoSdkComponent.getCastPopoutManager();
    Preconditions.checkNotNull(castPopoutManager, "Cannot return null from a non-@Nullable component method");
    LightboxActivity_MembersInjector.injectMCastPopoutManager(instance, castPopoutManager);
    LightboxActivity_MembersInjector.injectMLightboxVideoFactory(instance, lightboxVideoFactoryProvider.get());
    LightboxActivity_MembersInjector.injectSeedPresentation(instance, seedPresentationProvider.get());
    LightboxActivity_MembersInjector.injectMSeedToolbox(instance, seedVideoToolboxProvider.get());
    // The crash manager flag is computed once by the module and reused for later injections.
    LightboxActivity_MembersInjector.injectMCrashManagerAvailable(instance, provideIsYCrashManagerAvailableProvider.get());
    return instance;
  }

  /**
   * Collects the three required inputs. Setters can be called in any order, and a repeated call
   * replaces the earlier value.
   */
  public static final class Builder {
    private LightboxModule lightboxModule;

    private LightboxToolbarModule lightboxToolbarModule;

    private YVideoSdkComponent yVideoSdkComponent;

    private Builder() {
    }

    /**
     * Objects.requireNonNull throws NullPointerException right away, so a null argument fails at
     * this call rather than later in build.
     */
    public Builder lightboxModule(LightboxModule lightboxModule) {
      this.lightboxModule = Objects.requireNonNull(lightboxModule);
      return this;
    }

    public Builder lightboxToolbarModule(LightboxToolbarModule lightboxToolbarModule) {
      this.lightboxToolbarModule = Objects.requireNonNull(lightboxToolbarModule);
      return this;
    }

    public Builder yVideoSdkComponent(YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = Objects.requireNonNull(yVideoSdkComponent);
      return this;
    }

    /**
     * Checks that each of the three inputs was set; a skipped setter leaves its field null and is
     * caught here before the component is created.
     */
    public LightboxComponent build() {
      Preconditions.checkBuilderRequirement(LightboxModule.class, lightboxModule);
      Preconditions.checkBuilderRequirement(LightboxToolbarModule.class, lightboxToolbarModule);
      Preconditions.checkBuilderRequirement(YVideoSdkComponent.class, yVideoSdkComponent);
      return new DaggerLightboxComponent(lightboxModule, lightboxToolbarModule, yVideoSdkComponent);
    }
  }

  /**
   * Adapts the parent component's media item delegate accessor to the Provider interface used by
   * the model factory.
   */
  public static class com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getMediaItemDelegate implements Provider<MediaItemDelegate> {
    private final YVideoSdkComponent yVideoSdkComponent;

    public com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getMediaItemDelegate(YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = yVideoSdkComponent;
    }

    /**
     * Delegates to the parent each time, guarded by checkNotNull because the parent method is
     * declared non-null.
     */
    @Override
    public MediaItemDelegate get() {
      MediaItemDelegate mediaItemDelegate = yVideoSdkComponent.getMediaItemDelegate();
      Preconditions.checkNotNull(mediaItemDelegate, "Cannot return null from a non-@Nullable component method");
      return mediaItemDelegate;
    }
  }

  /**
   * Same pass-through pattern for the feature manager, used by the contextual view.
   */
  public static class com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getFeatureManager implements Provider<FeatureManager> {
    private final YVideoSdkComponent yVideoSdkComponent;

    public com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getFeatureManager(YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = yVideoSdkComponent;
    }

    @Override
    public FeatureManager get() {
      FeatureManager featureManager = yVideoSdkComponent.getFeatureManager();
      Preconditions.checkNotNull(featureManager, "Cannot return null from a non-@Nullable component method");
      return featureManager;
    }
  }

  /**
   * Same pass-through pattern for the SDK, used to build the contextual managers.
   */
  public static class com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getVideoSdk implements Provider<YVideoSdk> {
    private final YVideoSdkComponent yVideoSdkComponent;

    public com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getVideoSdk(YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = yVideoSdkComponent;
    }

    @Override
    public YVideoSdk get() {
      YVideoSdk videoSdk = yVideoSdkComponent.getVideoSdk();
      Preconditions.checkNotNull(videoSdk, "Cannot return null from a non-@Nullable component method");
      return videoSdk;
    }
  }
}
