/*
 * Supplies Expo's module runtime with the app's native code: a fixed list of packages and a map of
 * module classes. The package list is built once at class load and shared by every caller. The
 * module map is rebuilt on each call in a fixed insertion order. Several features appear in both,
 * as a package and as a module class. Adding a feature means adding its package to the list, its
 * module class to the map, or both.
 */
package expo.modules;

import com.yahoo.rn.video.YahooVideoModule;
import com.yahoo.ynews.nativeapplifecycle.FcmDiagnosticsModule;
import com.yahoo.ynews.nativeapplifecycle.NativeAppLifecycleModule;
import com.yahoo.ynews.nativeapplifecycle.NativeAppLifecyclePackage;
import com.yahoo.ynews.nativeapplifecycle.WebViewInfoModule;
import com.yahoo.ynews.nativeapplifecycle.WebViewWarmUpModule;
import com.yahoo.ynews.nativeappupdate.NativeAppUpdateModule;
import com.yahoo.ynews.nativeauth.NativeAuthModule;
import com.yahoo.ynews.nativeauth.NativeAuthPackage;
import com.yahoo.ynews.nativecommentsanalytics.NativeCommentsAnalyticsModule;
import com.yahoo.ynews.nativeconsent.NativeConsentModule;
import com.yahoo.ynews.nativeconsent.NativeConsentPackage;
import com.yahoo.ynews.nativedatadognetwork.DatadogNetworkPackage;
import com.yahoo.ynews.nativeidentity.NativeIdentityModule;
import com.yahoo.ynews.nativeinappmessaging.NativeInAppMessagingModule;
import com.yahoo.ynews.nativeinappmessaging.NativeInAppMessagingPackage;
import com.yahoo.ynews.nativelaunchflags.NativeLaunchFlagsModule;
import com.yahoo.ynews.nativeoasignals.NativeOaSignalsModule;
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigModule;
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigPackage;
import com.yahoo.ynews.nativescreensecurity.ScreenSecurityPackage;
import com.yahoo.ynews.taboolaads.TaboolaAdsModule;
import com.yahoo.ynews.topstorieswidget.TopStoriesWidgetModule;

import expo.modules.core.interfaces.Package;
import expo.modules.kotlin.ModulesProvider;
import expo.modules.kotlin.modules.Module;
import expo.modules.smsdk.SMAdModule;
import expo.modules.yanalyticsrn.AdTrackingModule;
import expo.modules.yanalyticsrn.AppleSearchAdsModule;
import expo.modules.yanalyticsrn.ConsentModule;
import expo.modules.yanalyticsrn.GeoModule;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The generated list of Expo packages and modules, in its plainest form, with the entries of
 * expo/modules/d.java (the same list under its shrunk name) that are in the build, in d's order.
 * d.java stays out until its other entries are in (README).
 */
public final class ExpoModulesPackageList implements ModulesProvider {
    /**
     * Seven packages in a fixed-size list created once. Callers share this instance: they cannot
     * add or remove entries, but set() would change the list for everyone.
     */
    private static final List<Package> packageList = Arrays.asList(
            new NativeAppLifecyclePackage(), new NativeAuthPackage(), new NativeConsentPackage(),
            new DatadogNetworkPackage(), new NativeInAppMessagingPackage(), new RemoteConfigPackage(),
            new ScreenSecurityPackage());

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<Package> getPackageList() {
        return packageList;
    }

    /**
     * Returns a new LinkedHashMap on every call, so a caller's changes do not leak to others, and
     * iteration follows the order of the put calls below.
     */
    @Override
    public Map<Class<? extends Module>, String> getModulesMap() {
        // Twenty-one entries, each mapped to null. Putting a class a second time would replace its
        // value but keep its first position.
        Map<Class<? extends Module>, String> modules = new LinkedHashMap<>();
        modules.put(AdTrackingModule.class, null);
        modules.put(AppleSearchAdsModule.class, null);
        modules.put(ConsentModule.class, null);
        modules.put(GeoModule.class, null);
        modules.put(SMAdModule.class, null);
        modules.put(NativeAppLifecycleModule.class, null);
        modules.put(FcmDiagnosticsModule.class, null);
        modules.put(WebViewInfoModule.class, null);
        modules.put(WebViewWarmUpModule.class, null);
        modules.put(NativeAppUpdateModule.class, null);
        modules.put(NativeAuthModule.class, null);
        modules.put(NativeCommentsAnalyticsModule.class, null);
        modules.put(NativeConsentModule.class, null);
        modules.put(NativeIdentityModule.class, null);
        modules.put(NativeInAppMessagingModule.class, null);
        modules.put(NativeLaunchFlagsModule.class, null);
        modules.put(NativeOaSignalsModule.class, null);
        modules.put(RemoteConfigModule.class, null);
        modules.put(TaboolaAdsModule.class, null);
        modules.put(TopStoriesWidgetModule.class, null);
        modules.put(YahooVideoModule.class, null);
        return modules;
    }
}
