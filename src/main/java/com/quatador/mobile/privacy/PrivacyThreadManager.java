/*
 * Holds one lazily created ExecutorService for each privacy task area: config updates, banner
 * downloads, consent checks, records, updates and listeners, the cookie service, and analytics
 * store and sync. Each executor is built by its matching INSTANCE initializer on the first read of
 * value, so an area never read never creates an executor.
 */
package com.quatador.mobile.privacy;

import java.util.concurrent.ExecutorService;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class PrivacyThreadManager {

    /**
     * LazyKt.lazy defaults to synchronized mode, so concurrent first reads still run each
     * initializer once and every caller gets the same executor.
     */
    public static final Lazy<ExecutorService> configUpdateThreadExecutor = LazyKt.lazy(PrivacyThreadManager$configUpdateThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> bannerDownloadThreadExecutor = LazyKt.lazy(PrivacyThreadManager$bannerDownloadThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> consentCheckThreadExecutor = LazyKt.lazy(PrivacyThreadManager$consentCheckThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> consentRecordThreadExecutor = LazyKt.lazy(PrivacyThreadManager$consentRecordThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> consentUpdateThreadExecutor = LazyKt.lazy(PrivacyThreadManager$consentUpdateThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> aCookieServiceThreadExecutor = LazyKt.lazy(PrivacyThreadManager$aCookieServiceThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> consentListenerThreadExecutor = LazyKt.lazy(PrivacyThreadManager$consentListenerThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> analyticsStoreThreadExecutor = LazyKt.lazy(PrivacyThreadManager$analyticsStoreThreadExecutor$2.INSTANCE);
    public static final Lazy<ExecutorService> analyticsSyncThreadExecutor = LazyKt.lazy(PrivacyThreadManager$analyticsSyncThreadExecutor$2.INSTANCE);

}
