/*
 * Acts as one tagged callback adapter: each instance pairs a target object b with an integer tag
 * a_6, and whichever listener interface a library calls casts b to the type that callback expects
 * and forwards the call. Some methods branch on the tag (onSuccess, onComplete, onClose,
 * onRequestPermissionsResult, create, accept), while the rest assume one fixed target type
 * whatever the tag. A wrong pairing of tag and target therefore shows up as a ClassCastException
 * only when the callback fires. Instances also build new instances of this class to chain
 * callbacks, as subscribe does with tag 7 and the permission path does with tag 27.
 */
package com.google.firebase.inappmessaging

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.webkit.PermissionRequest

import androidx.appcompat.widget.SearchView

import app.rive.runtime.kotlin.core.FileAsset

import com.android.volley.Response
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.modules.network.ProgressListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Deferred
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar
import com.google.firebase.inappmessaging.internal.g0
import com.google.firebase.inappmessaging.internal.h0
import com.google.firebase.inappmessaging.internal.l0
import com.google.firebase.inappmessaging.internal.u0
import com.google.firebase.inappmessaging.internal.w0
import com.reactnativecommunity.webview.RNCWebChromeClient
import com.swmansion.rnscreens.CustomSearchView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.valsatec.mobile.client.android.opss.ui.GestureOutcome
import com.valsatec.mobile.client.android.opss.ui.GestureListener
import com.yahoo.mobile.client.android.yvideosdk.ui.extension.PlayerViewExtension

import expo.modules.adapters.react.permissions.PermissionsService
import expo.modules.interfaces.permissions.PermissionsResponseListener
import expo.modules.kotlin.allocators.ObjectConstructor
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ScheduledFuture

// a_6 selects which callback behaviour this instance implements; b is the object it acts on.
class r(
    @JvmField val b: Any,
    @JvmField val a_6: Int
) : Consumer<Any?>, ComponentFactory<Any?>,
    Deferred.DeferredHandler<Any?>, FlowableOnSubscribe<Any?>, OnCompleteListener<Any?>,
    SuccessContinuation<Any?, Any?>, OnSuccessListener<Any?>,
    OnFailureListener, com.google.android.gms.ads.formats.h,
    NativeAd.OnNativeAdLoadedListener, PermissionListener, Response.Listener<Any?>, SearchView.OnCloseListener,
    com.google.android.material.navigation.n, GestureListener,
    ProgressListener, ObjectConstructor<Any?> {

    /**
     * The module argument is not used; the asset is bound with tag 19, and onResponse is the
     * method that expects a FileAsset target.
     */
    constructor(module: com.evnotro.b0, asset: FileAsset) : this(asset, 19)

    /**
     * Wraps the bytes in a data-only event with Event.ofData and sends it through the transport
     * held in b; the generic part of the cast is unchecked at runtime.
     */
    fun i(byteArray:ByteArray) {
        @Suppress("UNCHECKED_CAST")
        (b as com.google.android.datatransport.Transport<ByteArray>).send(
            com.google.android.datatransport.Event.ofData(byteArray)
        )
    }

    /**
     * Emits nothing itself: it stores the emitter, wrapped in a new tag-7 instance, into field a
     * of the h0 reached through b's target, so each new subscription replaces the previous one.
     */
    override fun subscribe(emitter: FlowableEmitter<Any?>) {
        ((b as com.google.android.exoplayer2.audio.d).target as h0).a = r(emitter, 7)
    }

    override fun onGesture(p0: GestureOutcome) {
        val cast: PlayerViewExtension = b as PlayerViewExtension
        // Only the OPSS outcome acts; other outcomes are ignored, and the safe calls drop the
        // gesture when there is no player view or controller.
        if (p0 == GestureOutcome.OPSS) {
            cast.findPlayerView()?.opssController?.handleOpssGesture()
        }
    }

    override fun onSuccess(p0: Any?) {
        // Tag 13 and tag 25 forward the value to their own callbacks. Every other tag treats b as
        // an axid result callback (a one-value function, as AaidFetchCallback).
        @Suppress("UNCHECKED_CAST")
        when (a_6) {
            13 -> {
                val castTarget: com.facebook.react.animated.l = b as com.facebook.react.animated.l
                castTarget.invoke(p0)
            }
            25 -> {

                // Tag 25 and the default branch run the same code; a cast to a Kotlin function
                // type checks only the arity interface, so a target that takes another argument
                // type fails only inside invoke.
                val castCallback = b as (Any?) -> Unit
                castCallback.invoke(p0)
            }
            else -> {
                val castCallback = b as (Any?) -> Unit
                castCallback.invoke(p0)
            }
        }
    }

    /**
     * Ignores the tag and always treats b as l, passing the exception as the value, so an instance
     * used for both onSuccess with tag 13 and onFailure sends results and exceptions to the same
     * invoke.
     */
    override fun onFailure(p0: Exception) {
        val castTarget = b as com.facebook.react.animated.l

        castTarget.invoke(p0)

    }

    /**
     * Expects the response body as a ByteArray, and hands it together with the bound asset to the
     * static b0.o.
     */
    override fun onResponse(p0: Any?) {
        val target = b as FileAsset
        val bytes = p0 as ByteArray
        com.evnotro.b0.o(target,bytes)
    }

    /**
     * The task is never inspected, so the action picked by the tag runs alike on success, failure
     * or cancellation.
     */
    override fun onComplete(task: Task<Any?>) {
        // Tag 10 completes the bound messaging request's pending result, tag 9 passes the intent
        // to messaging.x.b, and every other tag cancels the scheduled future without interrupting it.
        if (a_6 == 10) {
            com.google.firebase.messaging.x.a(b)
        } else if (a_6 != 9) {
            (b as ScheduledFuture<*>).cancel(false)
        } else {
            com.google.firebase.messaging.x.b(b as Intent)
        }
    }

    /**
     * The argument is ignored; the returned task comes from formatters.a.B applied to the remote
     * config object, so the continuation's result depends only on b.
     */
    override fun then(p0: Any?): Task<Any?> {
        return expo.modules.kotlin.records.formatters.a
            .B(b as com.google.firebase.remoteconfig.internal.f)
    }

    /**
     * Runs once the deferred provider becomes available, and copies the provider's current value
     * into l0's field a, overwriting whatever was there.
     */
    override fun handle(p0: com.google.firebase.inject.Provider<Any?>) {
        (b as l0).a = p0.get()
    }

    override fun onClose(): Boolean {
        // For tag 20, the result comes from the search view's close listener and defaults to false
        // when it has none. The back-press callback is removed only if it is still registered, and
        // the flag is cleared so it is not removed twice.
        if (a_6 == 20) {
            val z: CustomSearchView = b as CustomSearchView

            val y2: Boolean = z.overrideOnCloseListener?.onClose() ?: false
            val addOnBackPressedCallback = z.backPressOverrider
            if (addOnBackPressedCallback.isCallbackAdded) {
                addOnBackPressedCallback.onBackPressedCallback.remove()
                addOnBackPressedCallback.isCallbackAdded = false
            }
            return y2
        } else {
            // Any tag other than 20 delegates to the static u0.j and always reports false.
            com.swmansion.rnscreens.u0.j(b as com.swmansion.rnscreens.u0)
            return false
        }
    }

    /**
     * Each loaded ad replaces the loader's nativeAd with a new GamAd whose first argument is null.
     */
    override fun onNativeAdLoaded(p0: NativeAd) {
        val castListener = b as GamAdLoader
        castListener.nativeAd = GamAd(null,p0)


    }

    /**
     * Returning true tells React Native that the listener can be removed, and false keeps it. Tag
     * 18 handles every request code, while other tags act only on code 13.
     */
    override fun onRequestPermissionsResult(
        code: Int, perms: Array<String>, grantResults: IntArray): Boolean {
        if (a_6 == 18) {

            val reactNativeWebview = b as RNCWebChromeClient
            val permissionRequests = reactNativeWebview.pendingPermissions
            reactNativeWebview.permissionsRequestShown = false
            var triggerRequest = false
            // grantResults is read at the same index as perms, so both arrays must have the same
            // length.
            for ((i, permission) in perms.withIndex()) {
                val granted = grantResults[i] == PackageManager.PERMISSION_GRANTED
                if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                        // A pending geolocation prompt is answered with its stored origin, the
                        // grant flag and false as the third argument; the callback and origin are
                        // then cleared, so the prompt is answered once.
                        if (reactNativeWebview.geolocationPermissionCallback != null && reactNativeWebview.geolocationPermissionOrigin != null) {
                        if (granted) {
                            reactNativeWebview.geolocationPermissionCallback?.invoke(reactNativeWebview.geolocationPermissionOrigin, true, false)
                        } else {
                            reactNativeWebview.geolocationPermissionCallback?.invoke(reactNativeWebview.geolocationPermissionOrigin,false, false
                            )
                        }
                        reactNativeWebview.geolocationPermissionCallback = null
                        reactNativeWebview.geolocationPermissionOrigin = null
                    }
                }
                // Audio, camera and protected media each set triggerRequest even when denied, so
                // the pending web request is granted the subset that was allowed; for example,
                // audio granted and camera denied gives grant([RESOURCE_AUDIO_CAPTURE]).
                if (permission ==
                    Manifest.permission.RECORD_AUDIO
                ) {
                    triggerRequest = true
                    if (granted) {
                        reactNativeWebview.grantedPermissions?.add(
                            PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                    }
                }
                if (permission == Manifest.permission.CAMERA) {
                    triggerRequest = true
                    if (granted) {
                        reactNativeWebview.grantedPermissions?.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                    }
                }
                if (permission == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID) {
                    triggerRequest = true
                    if (granted) {
                        reactNativeWebview.grantedPermissions?.add(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
                    }
                }
            }
            // The request and the granted list are nulled after grant so that a later result
            // cannot grant the same request twice.
            if (triggerRequest && reactNativeWebview.permissionRequest != null && reactNativeWebview.grantedPermissions != null
            ) {
                reactNativeWebview.permissionRequest?.grant(reactNativeWebview.grantedPermissions?.toTypedArray<String>())
                reactNativeWebview.permissionRequest = null
                reactNativeWebview.grantedPermissions = null
            }
            // Permissions still pending are requested again, and false keeps this listener
            // registered for their result.
            if (permissionRequests.isNotEmpty()) {
                reactNativeWebview.requestPermissions(permissionRequests)
                return false
            }
            return true
        } else if (code != 13) {
            // Other request codes are left to other listeners.
            return false
        } else {
            var ret = false
            val castTarget = b as PermissionsService
            // Locking the service makes the hand-off of the listener and the queue polling one
            // step for any other code that locks the same object.
            synchronized(castTarget) {
                // requireNotNull throws IllegalArgumentException when no listener is waiting; the
                // listener is cleared once it has its parsed result.
                requireNotNull(castTarget.askAsyncListener).onResult(castTarget.parseNativeResult(perms, grantResults))
                castTarget.askAsyncListener = null

                // Queue entries are pairs of a permission array and its listener; poll gives null
                // on an empty queue, and the safe cast also turns a non-Pair entry into null.
                val nextPermissions = (castTarget.pendingPermissionsRequests.poll() as? Pair<*, *>)

                if (nextPermissions != null) {
                    val currentActivity = castTarget.context?.currentActivity
                    // The next pair becomes the active listener and is requested with code 13
                    // through a new tag-27 instance, which comes back through this code branch
                    // because 27 is not 18.
                    if (currentActivity is PermissionAwareActivity) {
                        castTarget.askAsyncListener = nextPermissions.second as PermissionsResponseListener
                        currentActivity.requestPermissions(
                            nextPermissions.first as Array<String>,
                            13,
                            r(castTarget, 27)
                        )
                        return false
                    } else {
                        (nextPermissions.second as PermissionsResponseListener)
                            .onResult(
                                castTarget.parseNativeResult(nextPermissions.first as Array<String>, IntArray((nextPermissions.first as Array<String>).size) { -1 })
                            )

                        // Without a permission-aware activity, the request polled above and every
                        // request still queued are answered with -1 for each permission, the value
                        // of PERMISSION_DENIED; for example, a two-permission request gets [-1,
                        // -1]. The queue is cleared after the loop and not during it.
                        for (queuedPair in castTarget.pendingPermissionsRequests) {
                            val pair = queuedPair as Pair<*, *>
                            (pair.second as PermissionsResponseListener).onResult(
                                castTarget.parseNativeResult(pair.first as Array<String>, IntArray((pair.first as Array<String>).size) { -1 }))
                        }
                        castTarget.pendingPermissionsRequests.clear()
                    }
                }
                // Reached when the queue was empty or has been drained, so the listener can be
                // removed.
                ret = true
            }
            return ret        }

    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun construct(): Any? {

        // Delegates to the allocator's a(); the declared exceptions cover a reflective
        // construction failing.
        return (b as expo.modules.kotlin.allocators.c).a()

    }

    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        (b as expo.modules.image.okhttp.b).b?.c(bytesRead, contentLength, done)
    }

    override fun create(p0: ComponentContainer): Any?
    {
        // Tag 1 builds through the in-app messaging registrar; any other tag builds through the
        // display registrar.
        if (a_6 == 1) {
            val castRegistry = b as FirebaseInAppMessagingRegistrar
            return FirebaseInAppMessagingRegistrar.a(castRegistry, p0)
        } else {
            val castRegistry = b as FirebaseInAppMessagingDisplayRegistrar
            return FirebaseInAppMessagingDisplayRegistrar.a(castRegistry, p0)
        }
    }

    override fun accept(p0: Any?) {
        when (a_6) {
            // Tag 0 shows the message only when a display component is registered, and otherwise
            // drops it; the callbacks object is built from the seven factory fields plus the
            // message and n.b.
            0 -> {
                val displayCallback = b as FirebaseInAppMessaging
                val n = p0 as com.google.firebase.inappmessaging.model.n
                val listener = displayCallback.messageDisplayComponent
                if (listener != null) {
                    val message = n.a

                    val ch = displayCallback.displayCallbacksFactory
                    listener.displayMessage(message, com.google.firebase.inappmessaging.internal.p(
                        ch.a_6 as com.google.firebase.inappmessaging.internal.w,
                        ch.b as com.google.firebase.inappmessaging.internal.time.a,
                        ch.c as w0,
                        ch.d as u0,
                        ch.e as com.google.firebase.inappmessaging.model.b,
                        ch.f_2 as g0,
                        ch.g_2 as com.facebook.imagepipeline.cache.h,
                        message,
                        n.b)
                    )
                }
            }
            3 -> {
                val castManager = b as com.google.firebase.inappmessaging.internal.b
                val config = p0 as com.google.internal.firebase.inappmessaging.v1.sdkserving.o

                // A hash set keeps only distinct, non-empty trigger names gathered across all
                // campaigns and their checks.
                val contextualTriggers = hashSetOf<String>()
                for (campaign in config.q()) {
                    for (check in campaign.t()) {
                        if (!TextUtils.isEmpty(check.n().o())) {
                            contextualTriggers.add(check.n().o())
                        }
                    }
                }

                // The line is logged only above 50 names, so exactly 50 stays silent.
                if (contextualTriggers.size > 50) {
                    Log.i(LOG_TAG, "Too many contextual triggers defined - limiting to 50")
                }
                Log.d(
                    LOG_TAG, "Updating contextual triggers for the following analytics events: $contextualTriggers"
                )
                castManager.c_2.c(contextualTriggers)
            }
            else -> {
                // Any other tag runs test-device detection on the w0 state, saving flags through
                // s.C.
                val castManager = b as com.google.android.gms.measurement.internal.w0
                val config = p0 as com.google.internal.firebase.inappmessaging.v1.sdkserving.o
                val s = castManager.d as com.google.android.material.snackbar.e
                // Once a is true, the whole block is skipped for all later configurations.
                if (!castManager.a) {
                    // While b is set, each call counts up c; on the fifth call (c reaching 5), b
                    // is cleared and fresh_install is saved as false, so counting stops.
                    if (castManager.b) {
                        castManager.c++
                        if (castManager.c >= 5) {
                            castManager.b = false
                            s.C("fresh_install", false)
                        }
                    }
                    for (check in config.q()) {
                        // The first campaign whose q() is true marks the device as a test device,
                        // and the break keeps the flag from being saved more than once per call.
                        if (check.q()) {
                            castManager.a = true
                            s.C("test_device", true)
                            Log.i(LOG_TAG, "Setting this device as a test device")

                            break
                        }
                    }
                }
            }
        }
    }

    private companion object {
        /** The tag of in-app messaging's headless log lines. */
        const val LOG_TAG = "FIAM.Headless"
    }
}
