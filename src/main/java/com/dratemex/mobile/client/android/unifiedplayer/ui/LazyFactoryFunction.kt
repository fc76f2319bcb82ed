/*
 * Runs one of thirty branches, chosen by the integer fixed at construction, against a receiver
 * that it casts to the type that branch expects. Each branch builds or fetches one value: HTTP
 * clients, an auth manager, a stored client UUID, a restored Bundle, module objects or sensor
 * handles. A few branches only cause a side effect and return Unit, and branch 22 returns null.
 * Because the selector never changes, an instance always runs the same branch, and a receiver of
 * the wrong type makes invoke throw ClassCastException. Selectors 0 to 28 match their own branch,
 * and every other value falls to the else branch.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Trace
import android.util.Base64
import android.util.TypedValue

import com.datadog.android.trace.TracingHeaderType
import com.facebook.imagepipeline.memory.r
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.datadog.android.okhttp.DatadogEventListener
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.quatador.mobile.ads.sponsoredmoments.analytics.NetworkInterceptor
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RetrofitClients
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.TracingInterceptorWrapper
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.yahoo.ynews.nativeauth.NativeAuthModule
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeinappmessaging.FiamDisplayComponent
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigModule

import expo.modules.clipboard.ClipboardModule
import expo.modules.kotlin.ExpoBridgeModule
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.jni.JavaScriptModuleObject
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject
import expo.modules.kotlin.types.j0
import expo.modules.location.LocationModule
import expo.modules.location.TaskManagerNotFoundException
import expo.modules.navigationbar.k
import expo.modules.notifications.notifications.background.ExpoBackgroundNotificationTasksModule
import expo.modules.notifications.service.ExpoFirebaseMessagingService

import java.io.BufferedOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.reflect.KType

import okhttp3.OkHttpClient

/**
 * Function whose body is chosen by [type]; [target] is the receiver it works on.
 */
class LazyFactoryFunction(
    private val target: Any?,
    private val type: Int
) : () -> Any? {

    /**
     * Nothing is cached, so the branch runs again on every call; branch 1, for example, builds a
     * fresh OkHttpClient each time.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                (target as UnifiedPlayerManager).featureManager.isCrashManagerEnabled()
            }
            1 -> {
                // The receiver is used only to derive the first argument of the debug log call;
                // the client built below does not depend on it.
                val owner = target as com.google.android.gms.ads.internal.overlay.b
                SponsoredMomentsLogger.debug(com.facebook.soloader.nativeloader.a.q(owner), "createOkHttpClient")
                // Each build() freezes a builder; the timeout builder starts from the
                // interceptor-bearing client, so both the interceptor and the 10000 ms timeouts
                // end up in the result.
                val baseBuilder = OkHttpClient().newBuilder()
                baseBuilder.addInterceptor(NetworkInterceptor(3))
                val timeoutBuilder = baseBuilder.build().newBuilder()
                val unit = TimeUnit.MILLISECONDS
                timeoutBuilder.readTimeout(10000L, unit)
                timeoutBuilder.connectTimeout(10000L, unit)
                timeoutBuilder.build()
            }
            2 -> {
                // The receiver is cast only so that a wrong receiver type still fails here. The
                // client comes from RetrofitClients.
                target as r
                val client = RetrofitClients.okHttpClient
                // No client is created as a fallback; until RetrofitClients.okHttpClient has been
                // set, every call throws.
                if (client == null) {
                    throw IllegalArgumentException("SapiOkHttp.init() must be called before accessing client")
                }
                client
            }
            3 -> {
                val updateInfo = target as AppUpdateInfo
                // Required-property check of the update options; both flags are always set.
                val setFlags = ((0 or 1) or 2).toByte()
                if (setFlags.toInt() != 3) {
                    val builder = StringBuilder()
                    if ((setFlags.toInt() and 1) == 0) {
                        builder.append(" appUpdateType")
                    }
                    if ((2 and setFlags.toInt()) == 0) {
                        builder.append(" allowAssetPackDeletion")
                    }
                    throw IllegalStateException("Missing required properties:" + builder.toString())
                }
                // The options' update intent is there (AppUpdateInfo reads it for the options).
                updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
            }
            4 -> {
                // Each call builds a new AppAuthManager on the module's application context, so
                // callers that need one shared instance must keep the result.
                val context = (target as NativeAuthModule).requireApplicationContext()
                AppAuthManager(context)
            }
            5 -> {
                target as SnoopyManager
                val builder = OkHttpClient.Builder()
                // The host list is empty, so the map passed to the interceptor builder is empty
                // too. Any host added here would be mapped to both the DATADOG and TRACECONTEXT
                // header types.
                val tracedHosts = emptyList<String>()
                val tracedHostsWithHeaderType = tracedHosts.associateWith {
                    setOf(TracingHeaderType.DATADOG, TracingHeaderType.TRACECONTEXT)
                }
                // The builder's own trace config and sampler go into the interceptor.
                val tracingInterceptor = TracingInterceptor.Builder(tracedHostsWithHeaderType).build()
                builder.addInterceptor(TracingInterceptorWrapper(tracingInterceptor))
                // Besides the interceptor, the client gets a Datadog event listener factory, so
                // its calls are also reported as events.
                val eventListenerFactory = DatadogEventListener.Factory()
                builder.eventListenerFactory(eventListenerFactory)
                builder.build()
            }
            // Clears the component's current message. The result is Unit, not the cleared message.
            6 -> {
                (target as FiamDisplayComponent).currentMessage = null
                Unit
            }
            7 -> {
                val module = target as RemoteConfigModule
                // Every call emits "configRefreshed" with fresh set to true; the refresh result is
                // not checked here.
                module.sendEvent("configRefreshed", mapOf("fresh" to true))
                Unit
            }
            // Any IOException thrown by flush propagates to the caller of invoke.
            8 -> {
                (target as BufferedOutputStream).flush()
                Unit
            }
            9 -> {
                val cacheDir = (target as ClipboardModule).c().cacheDir
                // The ".clipboard" path is created as a directory. mkdirs returns false when the
                // directory already exists, and that result is ignored, so the File is returned in
                // either case.
                val file = File(cacheDir, ".clipboard")
                file.mkdirs()
                file
            }
            10 -> {
                // The receiver's b field must be a Context; otherwise the cast throws before any
                // preference is read.
                val sharedPreferences = ((target as r).b as Context)
                    .getSharedPreferences("dev.expo.EASSharedPreferences", Context.MODE_PRIVATE)
                var clientId = sharedPreferences.getString("eas-client-id", null)
                // On the first call no id is stored, so a random UUID is generated and saved with
                // apply, which writes asynchronously. Later calls read back the same string, so
                // the returned UUID stays stable across launches.
                if (clientId == null) {
                    clientId = UUID.randomUUID().toString()
                    val editor = sharedPreferences.edit()
                    editor.putString("eas-client-id", clientId)
                    editor.apply()
                }
                // If the stored string is not in UUID form, fromString throws
                // IllegalArgumentException.
                UUID.fromString(clientId)
            }
            11 -> {
                (target as expo.modules.filesystem.a).b.a()
            }
            12 -> {
                (target as expo.modules.filesystem.unifiedfile.d).length()
            }
            13 -> {
                val appContext = (target as expo.modules.keepawake.e).appContext
                expo.modules.keepawake.a(appContext)
            }
            14 -> {
                ExpoBridgeModule.a(target as ExpoBridgeModule)
            }
            15 -> {
                // The flag d is set to true before the JavaScript object is built, and it is not
                // reset if building throws.
                val holder = target as expo.modules.kotlin.ModuleHolder
                holder.d = true
                val module = holder.a
                com.google.android.gms.internal.pal.a.s(
                    "[ExpoModulesCore] ",
                    androidx.compose.foundation.contextmenu.l.o(holder.c(), ".jsObject")
                )
                // Trace.endSection runs in finally, whether the build succeeds or throws.
                try {
                    val appContext = module.appContext
                    val runtime = appContext.runtime
                    val deallocator = runtime.c()
                    val decorators = JSDecoratorsBridgingObject(deallocator)
                    expo.modules.kotlin.ModuleHolder.a(holder, decorators, appContext, runtime)
                    // The decorators object is filled by the holder's a(...) call first and only
                    // then applied to the new module object, so this order must be kept.
                    val jsObject = JavaScriptModuleObject(deallocator, holder.c())
                    jsObject.decorate(decorators)
                    jsObject
                } finally {
                    Trace.endSection()
                }
            }
            16 -> {
                val store = target as expo.modules.kotlin.activityresult.j
                // Starts from an empty Bundle, which is the result when nothing valid is stored.
                var bundle = Bundle()
                val preferences = store.a
                // A stored bundle is used only while "expire" is later than now. A missing
                // "expire" reads as 0, which is never later than now, so the result is the empty
                // Bundle.
                if (preferences.getLong("expire", 0L) > Date().time) {
                    val encoded = preferences.getString("bundle", null)
                    if (encoded != null) {
                        val bytes = Base64.decode(encoded, Base64.DEFAULT)
                        val parcel = Parcel.obtain()
                        // The stored Base64 text is decoded to parcel bytes. The position is
                        // rewound to 0 before readBundle, and the Parcel is recycled after the
                        // read.
                        parcel.unmarshall(bytes, 0, bytes.size)
                        parcel.setDataPosition(0)
                        val restored = parcel.readBundle(expo.modules.kotlin.activityresult.j::class.java.classLoader)
                        parcel.recycle()
                        if (restored != null) {
                            bundle = restored
                        }
                    }
                }
                // The store is cleared whether or not a bundle was restored or expired. commit
                // writes synchronously, so a saved bundle can be returned at most once.
                val editor = preferences.edit()
                editor.clear()
                editor.commit()
                bundle
            }
            17 -> {
                val module = target as expo.modules.kotlin.modules.a
                module.appContext.definitionOf(module)
            }
            18 -> {
                val typeInfo = target as expo.modules.kotlin.types.a
                val converterProvider = typeInfo.b
                val descriptor = typeInfo.a
                // The converter provider's result is used when the provider is set and returns
                // non-null. Otherwise the lookup falls back to j0.a.a for the same descriptor.
                converterProvider?.a(descriptor) ?: j0.a.a(descriptor)
            }
            19 -> {
                // Returns the receiver itself, typed as KType.
                target as KType
            }
            20 -> {
                val appContext = (target as LocationModule).appContext
                var taskManager: Any? = null
                try {
                    // Any exception during the lookup is swallowed, so it is treated the same as a
                    // missing task manager.
                    taskManager = appContext.legacyModules[expo.modules.interfaces.taskManager.d::class.java]
                } catch (e: Exception) {
                }
                if (taskManager == null) {
                    throw TaskManagerNotFoundException()
                }
                // Reached only when a task manager was found; the found task manager is returned.
                taskManager
            }
            21 -> {
                val navigationBar = target as expo.modules.navigationbar.NavigationBarModule
                val theme = navigationBar.a().theme
                val value = TypedValue()
                val attribute = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    k.expoEnforceNavigationBarContrast
                } else {
                    android.R.attr.enforceNavigationBarContrast
                }
                // Returns true when the attribute does not resolve or resolves to a non-zero
                // value, and false only when it resolves to 0. Below API 29 the attribute comes
                // from the navigation bar library, not from the platform.
                !theme.resolveAttribute(attribute, value, true) || value.data != 0
            }
            22 -> {
                ExpoBackgroundNotificationTasksModule.a(target as ExpoBackgroundNotificationTasksModule)
                null
            }
            23 -> {
                ExpoFirebaseMessagingService.b(target as ExpoFirebaseMessagingService)
            }
            24 -> {
                val sensor = target as expo.modules.sensors.a
                // If the weakly held app context has been collected or has no React context, the
                // branch throws ReactContextLost. Otherwise it returns straight from invoke with
                // 100L as the last argument.
                val appContext = sensor.c.get()
                if (appContext != null) {
                    val reactContext = appContext.reactContext
                    if (reactContext != null) {
                        return expo.modules.sensors.f(reactContext, sensor.a, sensor, 100L)
                    }
                }
                throw Exceptions.ReactContextLost()
            }
            25 -> {
                val module = target as expo.modules.sensors.modules.a
                // Branches 25, 26, 28 and the else branch differ only in the module type, the
                // integer given with the WeakReference, and the first argument of
                // expo.modules.sensors.a.
                val listener = expo.modules.linking.a(WeakReference(module), 1)
                expo.modules.sensors.a(1, module.appContext, listener)
            }
            26 -> {
                val module = target as expo.modules.sensors.modules.b
                val listener = expo.modules.linking.a(WeakReference(module), 2)
                expo.modules.sensors.a(6, module.appContext, listener)
            }
            27 -> {
                val module = target as expo.modules.sensors.modules.h
                val reactContext = module.appContext.reactContext ?: throw Exceptions.ReactContextLost()
                // Builds one object per entry in the list, with 0L as the last argument. Each
                // entry must be a Number, or the cast throws.
                expo.modules.sensors.modules.i.a.map {
                    expo.modules.sensors.f(reactContext, (it as Number).toInt(), module, 0L)
                }
            }
            28 -> {
                val module = target as expo.modules.sensors.modules.j
                val listener = expo.modules.linking.a(WeakReference(module), 3)
                expo.modules.sensors.a(4, module.appContext, listener)
            }
            else -> {
                val module = target as expo.modules.sensors.modules.k
                val listener = expo.modules.linking.a(WeakReference(module), 4)
                expo.modules.sensors.a(5, module.appContext, listener)
            }
        }
    }
}
