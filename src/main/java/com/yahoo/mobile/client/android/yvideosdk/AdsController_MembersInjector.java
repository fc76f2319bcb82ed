/*
 * Dagger members injector for AdsController: it holds one provider each for AdsDelegate and
 * YVideoAdsUtil and copies the result of each get() into the controller's package-private fields.
 * injectMembers sets both fields and throws NullPointerException for a null controller. The static
 * inject methods each set one field without that check.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import dagger.MembersInjector;

import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;

import javax.inject.Provider;

public final class AdsController_MembersInjector implements MembersInjector<AdsController> {
  private final Provider<AdsDelegate> adsDelegateProvider;
  
  private final Provider<YVideoAdsUtil> videoAdsUtilProvider;
  
  public AdsController_MembersInjector(Provider<AdsDelegate> adsDelegateProvider, Provider<YVideoAdsUtil> videoAdsUtilProvider) {
    this.adsDelegateProvider = adsDelegateProvider;
    this.videoAdsUtilProvider = videoAdsUtilProvider;
  }
  
  public static MembersInjector<AdsController> create(Provider<AdsDelegate> adsDelegateProvider, Provider<YVideoAdsUtil> videoAdsUtilProvider) {
    return new AdsController_MembersInjector(adsDelegateProvider, videoAdsUtilProvider);
  }
  
  @Override
  public final void injectMembers(AdsController controller) {
    if (controller == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // Each injection calls get() on the provider, so the provider decides whether instances are
    // shared.
    controller.adsDelegate = this.adsDelegateProvider.get();
    controller.videoAdsUtil = this.videoAdsUtilProvider.get();
  }
  
  public static void injectAdsDelegate(AdsController controller, Provider<AdsDelegate> adsDelegateProvider) {
    controller.adsDelegate = adsDelegateProvider.get();
  }
  
  public static void injectVideoAdsUtil(AdsController controller, Provider<YVideoAdsUtil> videoAdsUtilProvider) {
    controller.videoAdsUtil = videoAdsUtilProvider.get();
  }
}
