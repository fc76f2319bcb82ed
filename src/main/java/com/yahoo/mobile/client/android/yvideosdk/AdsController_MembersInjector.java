package com.yahoo.mobile.client.android.yvideosdk;

import b.b_2;

import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;

import javax.a.a_2;

/**
 * Assigns the AdsDelegate and YVideoAdsUtil fields of an AdsController from the providers given at
 * construction.
 */
public final class AdsController_MembersInjector implements b_2<AdsController> {
  private final a_2<AdsDelegate> adsDelegateProvider;
  
  private final a_2<YVideoAdsUtil> videoAdsUtilProvider;
  
  public AdsController_MembersInjector(a_2<AdsDelegate> adsDelegateProvider, a_2<YVideoAdsUtil> videoAdsUtilProvider) {
    this.adsDelegateProvider = adsDelegateProvider;
    this.videoAdsUtilProvider = videoAdsUtilProvider;
  }
  
  public static b_2<AdsController> create(a_2<AdsDelegate> adsDelegateProvider, a_2<YVideoAdsUtil> videoAdsUtilProvider) {
    return new AdsController_MembersInjector(adsDelegateProvider, videoAdsUtilProvider);
  }
  
  @Override
  public final void injectMembers(AdsController controller) {
    // Rejects a null target before any provider is queried.
    if (controller == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // A value is fetched from each provider on every injection; whether it is shared depends on
    // the provider.
    controller.adsDelegate = this.adsDelegateProvider.get();
    controller.videoAdsUtil = this.videoAdsUtilProvider.get();
  }
  
  public static void injectAdsDelegate(AdsController controller, a_2<AdsDelegate> adsDelegateProvider) {
    controller.adsDelegate = adsDelegateProvider.get();
  }
  
  public static void injectVideoAdsUtil(AdsController controller, a_2<YVideoAdsUtil> videoAdsUtilProvider) {
    controller.videoAdsUtil = videoAdsUtilProvider.get();
  }
}
