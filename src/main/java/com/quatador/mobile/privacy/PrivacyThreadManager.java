package com.quatador.mobile.privacy;

import kotlin.Lazy;

/**
 * Each executor is created lazily on first access, so unused ones never start threads.
 */
public abstract class PrivacyThreadManager {

    /**
     * Work for different tasks goes to separate executors, so a slow task in one does not hold up
     * the others.
     */
    public static final Lazy configUpdateThreadExecutor = kotlin.j.b(PrivacyThreadManager$configUpdateThreadExecutor$2.INSTANCE);
    public static final Lazy bannerDownloadThreadExecutor = kotlin.j.b(PrivacyThreadManager$bannerDownloadThreadExecutor$2.INSTANCE);
    public static final Lazy consentCheckThreadExecutor = kotlin.j.b(PrivacyThreadManager$consentCheckThreadExecutor$2.INSTANCE);
    public static final Lazy consentRecordThreadExecutor = kotlin.j.b(PrivacyThreadManager$consentRecordThreadExecutor$2.INSTANCE);
    public static final Lazy consentUpdateThreadExecutor = kotlin.j.b(PrivacyThreadManager$consentUpdateThreadExecutor$2.INSTANCE);
    public static final Lazy aCookieServiceThreadExecutor = kotlin.j.b(PrivacyThreadManager$aCookieServiceThreadExecutor$2.INSTANCE);
    public static final Lazy consentListenerThreadExecutor = kotlin.j.b(PrivacyThreadManager$consentListenerThreadExecutor$2.INSTANCE);
    public static final Lazy analyticsStoreThreadExecutor = kotlin.j.b(PrivacyThreadManager$analyticsStoreThreadExecutor$2.INSTANCE);
    public static final Lazy analyticsSyncThreadExecutor = kotlin.j.b(PrivacyThreadManager$analyticsSyncThreadExecutor$2.INSTANCE);

}
