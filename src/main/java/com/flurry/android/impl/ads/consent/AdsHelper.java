/*
 * Gathers the identifiers that go out with ad requests: two A-cookie values and a B-cookie value
 * from their providers' callbacks, plus the Google Play advertising ID info. One process-wide
 * instance keeps them in fields. init starts both cookie fetches. Each cookie getter returns its
 * cached value, or starts a refetch and returns an empty string. buildAdReportedIdList packages
 * whatever is stored at the moment it runs.
 */
package com.flurry.android.impl.ads.consent;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.enums.ReportedIdEnum;
import com.flurry.android.impl.ads.protocol.v14.AdReportedId;
import com.flurry.android.impl.ads.util.AdsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.f;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.b;
import com.yahoo.mobile.client.share.util.g;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class AdsHelper{

    /**
     * Created lazily by getInstance; the private constructor keeps callers from making others.
     */
    private static AdsHelper sInstance;
    private static String adsHelperTag = AdsHelper.class.getSimpleName();

    /**
     * Cached advertising ID info; null until getAdInfo succeeds, and null again after resetAdInfo.
     */
    private AdvertisingIdClient.Info adInfo = null;
    /**
     * The cookie fields start empty and only provider callbacks fill them; the getters treat empty
     * as not yet known.
     */
    private String a1CookieValue = "";
    private String a3CookieValue = "";
    private String bCookie = "";

    public static String getAdsHelperTag() {
        return adsHelperTag;
    }

    private AdsHelper(){}

    public static synchronized AdsHelper getInstance() {

        if (sInstance == null) {
            sInstance = new AdsHelper();
        }

        return sInstance;
    }

    /**
     * Both fetches report back through callbacks, so the cookie fields may still be empty when
     * this returns.
     */
    public void init(){
        initACookies();
        refreshBCookie();
    }

    /**
     * Clearing the cache makes the next getAdInfo call query Google Play services again.
     */
    public void resetAdInfo() {
        adInfo = null;
    }

    /**
     * Always adds the three cookie entries in the order A1, A3, B, and any of their ids may be
     * empty. The advertising ID entry is added only when it is cached and non-empty. This method
     * never fetches it, so getAdInfo must have succeeded earlier for that entry to appear.
     */
    public List<AdReportedId> buildAdReportedIdList() {
        List<AdReportedId> adReportedIdList = new ArrayList<>();
        AdReportedId a1CookieReportedId = new AdReportedId();
        a1CookieReportedId.type = ReportedIdEnum.a1Cookie.code;
        a1CookieReportedId.id = a1CookieValue;
        adReportedIdList.add(a1CookieReportedId);

        AdReportedId a3CookieReportedId = new AdReportedId();
        a3CookieReportedId.type = ReportedIdEnum.a3Cookie.code;
        a3CookieReportedId.id = a3CookieValue;
        adReportedIdList.add(a3CookieReportedId);

        AdReportedId bCookieReportedId = new AdReportedId();
        bCookieReportedId.type = ReportedIdEnum.bCookie.code;
        bCookieReportedId.id = bCookie;
        adReportedIdList.add(bCookieReportedId);

        if (adInfo != null && !adInfo.getId().isEmpty()) {
            AdReportedId androidAdIdReportedId = new AdReportedId();
            androidAdIdReportedId.type = ReportedIdEnum.AndroidAdvertisingId.code;
            androidAdIdReportedId.id = adInfo.getId();
            adReportedIdList.add(androidAdIdReportedId);
        }
        return adReportedIdList;
    }

    public AdvertisingIdClient.Info getAdInfo(Context context) {
        // A failed lookup leaves adInfo null, so each later call tries again until one succeeds.
        if (adInfo == null) {
            try {
                adInfo = AdsUtil.getGpsaId(context.getApplicationContext());
            } catch (IOException | GooglePlayServicesRepairableException e) {
                Flog.i(adsHelperTag, "Google play Ad ID failed: " + e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                Flog.i(adsHelperTag, "Google play services not available: " + e.errorCode);
            }
        }
        return adInfo;
    }

    public void initACookies() {
        f cookieProvider = getACookieProvider();
        if (cookieProvider != null) {
            // An expired cookie leaves the earlier stored value in place rather than clearing it.
            cookieProvider.e(aCookieData -> {
                if (!aCookieData.a().hasExpired()) {
                    a1CookieValue = aCookieData.a().getValue();
                }
                if (aCookieData.c() != null && !aCookieData.c().hasExpired()) {
                    a3CookieValue = aCookieData.c().getValue();
                }
            });
        }
    }

    private void refreshBCookie() {
        final com.yahoo.data.bcookieprovider.a provider2 = com.yahoo.data.bcookieprovider.a.c(FlurryAdModuleInternal.getInstance().getApplicationContext());
        provider2.g(new BCookieProvider.b() {
            @Override
            public void onCompleted(final int error, final BCookieProvider sender) {
                Flog.d(getAdsHelperTag(), "BCookieProvider completion callback");
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // An error code of zero counts as success; any other code leaves the
                        // stored B-cookie unchanged but is still logged below.
                        if (error == 0) {
                            b completionListener = sender.f();
                            if (completionListener != null) {
                                HttpCookie cookie = completionListener.a_4;
                                if (cookie != null && !cookie.hasExpired()) {
                                    setBCookieValue(cookie.getValue());
                                }
                            }
                        }
                        Flog.v(getAdsHelperTag(), "[getBC] c: " + getBCookieValue() + ". [error]: " + error);
                    }
                };
                // The cookie handling runs on the executor returned by g.a(), not inside the
                // provider's completion callback.
                g.a().execute(runnable);
            }
        });
    }

    private f getACookieProvider() {
        Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        return f.o(context);
    }

    public String getA1Cookie() {
        // When nothing is cached, this call starts a fetch and returns an empty string. A later
        // call sees the value once the callback has stored it.
        if (!TextUtils.isEmpty(a1CookieValue)) {
            return a1CookieValue;
        }
        f cookieProvider = getACookieProvider();
        if (cookieProvider != null) {
            cookieProvider.e(aCookieData -> {
                if (!aCookieData.a().hasExpired()) {
                    a1CookieValue = aCookieData.a().getValue();
                }
            });
        }
        return "";
    }

    public String getA3Cookie() {
        if (!TextUtils.isEmpty(a3CookieValue)) {
            return a3CookieValue;
        }
        f cookieProvider = getACookieProvider();
        if (cookieProvider != null) {
            // Same pattern as getA1Cookie; updateA3Cookie also copes with a missing A3 cookie.
            cookieProvider.e(aCookieData -> updateA3Cookie(aCookieData));
        }
        return "";
    }

    private void updateA3Cookie(ACookieData aCookieData) {
        if (aCookieData.c() != null && !aCookieData.c().hasExpired()) {
            a3CookieValue = aCookieData.c().getValue();
        }
    }

    public String getBCookie() {
        if (!TextUtils.isEmpty(bCookie)) {
            return bCookie;
        }
        // As with the A-cookie getters, an empty cache triggers a refresh and this call returns an
        // empty string.
        refreshBCookie();
        return "";
    }

    private String getBCookieValue() {
        return bCookie;
    }

    private void setBCookieValue(String bCookie) {
        AdsHelper.this.bCookie = bCookie;
    }
}
