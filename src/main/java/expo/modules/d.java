/*
 * Builds, once when class d is loaded, a list of package instances and a map keyed by module
 * classes, and exposes them with a list of service classes. The static block fills packageList and
 * modulesMap before any getter can run, so those two getters hand back the same objects on every
 * call. getPackageList is static, while getModulesMap and getServices are instance overrides from
 * k, so callers need an instance of d for those two. Nothing in d takes input or changes these
 * fields after loading.
 */
package expo.modules;

import com.yahoo.rn.video.RnVideoModule;
import com.yahoo.ynews.nativeapplifecycle.NativeAppLifecycleModule;
import com.yahoo.ynews.nativeapplifecycle.NativeAppLifecyclePackage;
import com.yahoo.ynews.nativeapplifecycle.FcmDiagnosticsModule;
import com.yahoo.ynews.nativeapplifecycle.WebViewInfoModule;
import com.yahoo.ynews.nativeapplifecycle.WebViewWarmUpModule;
import com.yahoo.ynews.nativeappupdate.NativeAppUpdateModule;
import com.yahoo.ynews.nativeauth.NativeAuthPackage;
import com.yahoo.ynews.nativeauth.NativeAuthModule;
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

import expo.modules.adapters.react.ReactAdapterPackage;
import expo.modules.asset.AssetModule;
import expo.modules.clipboard.ClipboardModule;
import expo.modules.constants.ConstantsService;
import expo.modules.core.BasePackage;
import expo.modules.device.DeviceModule;
import expo.modules.devlauncher.DevLauncherPackage;
import expo.modules.devmenu.DevMenuPackage;
import expo.modules.filesystem.FileSystemModule;
import expo.modules.filesystem.legacy.FileSystemLegacyModule;
import expo.modules.image.ExpoImageModule;
import expo.modules.kotlin.edgeToEdge.EdgeToEdgePackage;
import expo.modules.kotlin.k;
import expo.modules.kotlin.services.Service;
import expo.modules.linking.ExpoLinkingPackage;
import expo.modules.location.LocationModule;
import expo.modules.logbox.ExpoLogBoxPackage;
import expo.modules.navigationbar.NavigationBarPackage;
import expo.modules.notifications.NotificationsPackage;
import expo.modules.notifications.badge.BadgeModule;
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule;
import expo.modules.notifications.notifications.categories.ExpoNotificationCategoriesModule;
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider;
import expo.modules.notifications.notifications.channels.NotificationChannelGroupManagerModule;
import expo.modules.notifications.notifications.channels.NotificationChannelManagerModule;
import expo.modules.notifications.notifications.emitting.NotificationsEmitter;
import expo.modules.notifications.notifications.handling.NotificationsHandler;
import expo.modules.notifications.notifications.presentation.ExpoNotificationPresentationModule;
import expo.modules.notifications.notifications.scheduling.NotificationScheduler;
import expo.modules.notifications.permissions.NotificationPermissionsModule;
import expo.modules.notifications.serverregistration.ServerRegistrationModule;
import expo.modules.notifications.tokens.PushTokenModule;
import expo.modules.notifications.topics.TopicSubscriptionModule;
import expo.modules.securestore.SecureStoreModule;
import expo.modules.sensors.modules.m;
import expo.modules.sensors.modules.n;
import expo.modules.sensors.modules.s;
import expo.modules.speechrecognition.ExpoSpeechRecognitionModule;
import expo.modules.splashscreen.SplashScreenModule;
import expo.modules.statusbar.StatusBarPackage;
import expo.modules.systemui.SystemUIPackage;
import expo.modules.ui.ExpoUIModule;
import expo.modules.updates.UpdatesModule;
import expo.modules.updates.UpdatesPackage;
import expo.modules.video.VideoModule;
import expo.modules.webbrowser.WebBrowserPackage;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.n0;
import kotlin.collections.y;
import kotlin.collections.z;

import org.jetbrains.annotations.NotNull;

/**
 * Implements k by overriding getModulesMap and getServices; with no constructor declared, the
 * default public no-argument one creates instances.
 */
public final class d implements k {

    /**
     * Its initializer appears before the static block, so it runs first during class
     * initialization; none of d's own methods read it.
     */
    @NotNull
    public static final c Companion = new c();
    /**
     * Raw List assigned once, in the static block, from the result of z.i over the package array;
     * getPackageList returns this one reference, so all callers share the same object.
     */
    public static final List packageList;

    /**
     * Declared as Object rather than Map, which is why getModulesMap must cast it; assigned once
     * in the static block from Pair entries whose second value is null in every case.
     */
    public static final Object modulesMap;

    /**
     * Static, so it needs no instance of d; the element type in the signature rests only on
     * returning the raw List field unchecked.
     */
    @NotNull
    public static final List<expo.modules.core.interfaces.f> getPackageList() {
        return packageList;
    }

    /**
     * Returns the stored map through an unchecked cast from Object, which would throw
     * ClassCastException on each call if the field held anything other than a Map. The String side
     * comes from the Pair entries, and every one of them is null, so no listed class is given a
     * string here.
     */
    @Override
    @NotNull
    public Map<Class<? extends expo.modules.kotlin.modules.a>, String> getModulesMap() {
        return (Map) modulesMap;
    }

    /**
     * Calls y.b afresh on each call with ConstantsService.class, the only service class named, so
     * unlike the other two getters it returns no stored field.
     */
    @Override
    @NotNull
    public List<Class<? extends Service>> getServices() {
        return y.b(ConstantsService.class);
    }

    static {
        // Twenty package instances are created here eagerly, as part of class initialization; if
        // any constructor throws, initializing d fails with ExceptionInInitializerError and later
        // uses of d raise NoClassDefFoundError.
        packageList = z.i(new expo.modules.core.interfaces.f[]{new ExpoLogBoxPackage(), new NativeAppLifecyclePackage(),
                new NativeAuthPackage(), new NativeConsentPackage(), new DatadogNetworkPackage(),
                new NativeInAppMessagingPackage(), new RemoteConfigPackage(), new ScreenSecurityPackage(),
                new DevLauncherPackage(), new DevMenuPackage(), new ExpoLinkingPackage(), new ReactAdapterPackage(),
                new BasePackage(), new EdgeToEdgePackage(), new NavigationBarPackage(), new NotificationsPackage(),
                new StatusBarPackage(), new SystemUIPackage(), new UpdatesPackage(), new WebBrowserPackage()});
        // Each Pair couples a module class with a null second value; the classes appear only as
        // class literals, which does not initialize them or create any module instance, so
        // registering another module means adding one more Pair with its class.
        modulesMap = n0.h(new Pair(expo.modules.webview.i.class, null), new Pair(ExpoUIModule.class, null),
                new Pair(expo.modules.yanalyticsrn.f.class, null), new Pair(expo.modules.yanalyticsrn.c.class, null),
                new Pair(expo.modules.yanalyticsrn.b.class, null), new Pair(expo.modules.yanalyticsrn.g.class, null),
                new Pair(expo.modules.smsdk.d.class, null), new Pair(NativeAppLifecycleModule.class, null),
                new Pair(FcmDiagnosticsModule.class, null), new Pair(WebViewInfoModule.class, null),
                new Pair(WebViewWarmUpModule.class, null), new Pair(NativeAppUpdateModule.class, null),
                new Pair(NativeAuthModule.class, null), new Pair(NativeCommentsAnalyticsModule.class, null),
                new Pair(NativeConsentModule.class, null), new Pair(NativeIdentityModule.class, null),
                new Pair(NativeInAppMessagingModule.class, null), new Pair(NativeLaunchFlagsModule.class, null),
                new Pair(NativeOaSignalsModule.class, null), new Pair(RemoteConfigModule.class, null),
                new Pair(TaboolaAdsModule.class, null), new Pair(TopStoriesWidgetModule.class, null),
                new Pair(expo.modules.fetch.i.class, null), new Pair(expo.modules.application.d.class, null),
                new Pair(AssetModule.class, null), new Pair(ClipboardModule.class, null),
                new Pair(expo.modules.constants.a.class, null), new Pair(expo.modules.crypto.e.class, null),
                new Pair(expo.modules.crypto.aes.e.class, null), new Pair(expo.modules.devlauncher.modules.d.class, null),
                new Pair(expo.modules.devmenu.modules.a.class, null), new Pair(DeviceModule.class, null),
                new Pair(expo.modules.easclient.b.class, null), new Pair(FileSystemModule.class, null),
                new Pair(FileSystemLegacyModule.class, null), new Pair(expo.modules.font.c.class, null),
                new Pair(expo.modules.font.e.class, null), new Pair(expo.modules.haptics.e.class, null),
                new Pair(ExpoImageModule.class, null), new Pair(expo.modules.keepawake.e.class, null),
                new Pair(expo.modules.lineargradient.c.class, null), new Pair(expo.modules.linking.c.class, null),
                new Pair(LocationModule.class, null), new Pair(expo.modules.navigationbar.NavigationBarModule.class, null),
                new Pair(BadgeModule.class, null),
                new Pair(ExpoBackgroundNotificationTasksModule.class, null), new Pair(ExpoNotificationCategoriesModule.class, null),
                new Pair(NotificationChannelGroupManagerModule.class, null), new Pair(NotificationChannelManagerModule.class, null),
                new Pair(NotificationsEmitter.class, null), new Pair(NotificationsHandler.class, null),
                new Pair(NotificationPermissionsModule.class, null), new Pair(ExpoNotificationPresentationModule.class, null),
                new Pair(NotificationScheduler.class, null), new Pair(ServerRegistrationModule.class, null),
                new Pair(PushTokenModule.class, null), new Pair(TopicSubscriptionModule.class, null),
                new Pair(AndroidXNotificationsChannelsProvider.class, null), new Pair(expo.modules.router.c.class, null),
                new Pair(SecureStoreModule.class, null),
                new Pair(expo.modules.sensors.modules.a.class, null), new Pair(expo.modules.sensors.modules.b.class, null),
                new Pair(expo.modules.sensors.modules.j.class, null), new Pair(expo.modules.sensors.modules.k.class, null),
                new Pair(expo.modules.sensors.modules.h.class, null), new Pair(m.class, null), new Pair(n.class, null),
                new Pair(s.class, null), new Pair(ExpoSpeechRecognitionModule.class, null), new Pair(SplashScreenModule.class, null),
                new Pair(expo.modules.storereview.c.class, null), new Pair(expo.modules.systemui.d.class, null),
                new Pair(expo.modules.trackingtransparency.a.class, null), new Pair(UpdatesModule.class, null),
                new Pair(VideoModule.class, null), new Pair(expo.modules.webbrowser.i.class, null),
                new Pair(RnVideoModule.class, null));
    }
}
