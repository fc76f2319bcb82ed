/*
 * Runs one of many unrelated background tasks when run() is called on a thread, handler or
 * executor, choosing the task by the integer kind fixed at construction. The three untyped slots
 * d, b_4 and c_2 carry each task's inputs, and every branch casts them back to the types it needs,
 * so the slots must hold values matching that kind. Kinds 14 and 18 to 28 delegate to the private
 * helpers a() to k(). The rest run inline, along with a fallback branch for any other kind.
 * Results leave by side effects: posting to a handler, notifying a waiter, filling a list,
 * invoking callbacks or advancing a shared five-step counter.
 */
package androidx.core.provider

import android.app.Activity
import android.app.Service
import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.graphics.drawable.Drawable
import android.os.BaseBundle
import android.os.Bundle
import android.os.ConditionVariable
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.compose.foundation.pager.ConnectivityMonitor
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.work.impl.background.systemalarm.`ConstraintProxy$BatteryChargingProxy`
import androidx.work.impl.background.systemalarm.`ConstraintProxy$BatteryNotLowProxy`
import androidx.work.impl.background.systemalarm.`ConstraintProxy$NetworkStateProxy`
import androidx.work.impl.background.systemalarm.`ConstraintProxy$StorageNotLowProxy`
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import androidx.work.u
import com.android.volley.VolleyError
import com.bumptech.glide.load.DecodeFormat
import com.facebook.imagepipeline.producers.n0
import com.facebook.imagepipeline.producers.x
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.common.api.internal.r0
import com.google.android.gms.common.internal.i0
import com.google.android.gms.internal.ads.zzbmx
import com.google.android.gms.internal.ads.zzcgv
import com.google.android.gms.internal.measurement.zzaa
import com.google.android.gms.internal.measurement.zzc
import com.google.android.gms.internal.measurement.zzcs
import com.google.android.gms.internal.measurement.zzd
import com.google.android.gms.measurement.internal.b2
import com.google.android.gms.measurement.internal.d4
import com.google.android.gms.measurement.internal.e4
import com.google.android.gms.measurement.internal.f4
import com.google.android.gms.measurement.internal.g4
import com.google.android.gms.measurement.internal.k3
import com.google.android.gms.measurement.internal.n3
import com.google.android.gms.measurement.internal.r1
import com.google.android.gms.measurement.internal.w1
import com.google.android.gms.measurement.internal.x1
import com.google.android.gms.measurement.internal.y0
import com.google.android.gms.measurement.internal.zzaf
import com.google.android.gms.measurement.internal.zzah
import com.google.android.gms.measurement.internal.zzbh
import com.google.android.gms.measurement.internal.zzjk
import com.google.android.gms.measurement.internal.zzlr
import com.google.android.gms.measurement.internal.zzls
import com.google.android.gms.measurement.internal.zzpl
import com.google.android.gms.measurement.internal.zzr
import com.google.android.material.appbar.`AppBarLayout$BaseBehavior`
import com.google.firebase.inappmessaging.model.MessageType
import com.yahoo.android.yconfig.`ConfigManagerError$Category`
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.android.yconfig.internal.GsonParserResult
import com.yahoo.android.yconfig.internal.NetworkRequestType
import com.yahoo.android.yconfig.internal.Parser
import com.yahoo.android.yconfig.internal.m
import java.io.IOException
import java.io.InputStream
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class l : Runnable {
    /**
     * Kind selector read by run(), immutable once set. The no-arg constructor leaves it at 0,
     * which casts d to Handler, b_4 to e and c_2 to f, so those slots need assigning before such
     * an instance runs.
     */
    @JvmField
    val a_6: Int
    /**
     * Slot usually holding the object the task acts on or reports to, such as a service, handler,
     * latch or counter owner. It is public and mutable so it can be set after construction.
     */
    @JvmField
    var d: Any? = null
    /**
     * First input slot, typed by kind: an AtomicReference in kind 14, a URI in kind 23, the output
     * cookie list in kind 24, a new id string in the fallback branch.
     */
    @JvmField
    var b_4: Any? = null
    /**
     * Second input slot, cast per kind like b_4; kinds 9, 10, 12, 13 and 14 keep the per-app info
     * (zzr) here.
     */
    @JvmField
    var c_2: Any? = null

    /**
     * Kind 0 with all three slots null.
     */
    constructor() {
        a_6 = 0
    }

    /**
     * Stores target in d, first in b_4 and second in c_2; the boolean parameter is not stored.
     */
    constructor(kind: Int, target: Any?, first: Any?, second: Any?, marker: Boolean) {
        a_6 = kind
        d = target
        b_4 = first
        c_2 = second
    }

    /**
     * Fills the same slots as the five-argument constructor with a different parameter order:
     * first goes to b_4, second to c_2 and target to d.
     */
    constructor(first: Any?, kind: Int, second: Any?, target: Any?) {
        a_6 = kind
        b_4 = first
        c_2 = second
        d = target
    }

    /**
     * Fixes kind 14, so run() goes to a(). The reference goes to b_4, the app info to c_2 and the
     * service to d, which is the layout a() casts them back from.
     */
    constructor(service: k3, result: AtomicReference<*>, appInfo: zzr) {
        a_6 = 14
        this.b_4 = result
        this.c_2 = appInfo
        d = service
    }

    /**
     * Fetches the app instance id for kind 14 and leaves it, or null, in the shared reference.
     * With analytics storage consent denied it clears the cached id in both the identity holder
     * and the settings and sets the reference to null. With no remote service it only logs,
     * leaving the reference as it was, and a RemoteException is logged the same way. In each of
     * these paths the finally block notifies under the same lock.
     */
    private fun a() {
        val result = this.b_4 as AtomicReference<String?>
        // Locking on the reference itself is required because Object.notify() in the finally block
        // must run while holding that object's monitor, or it throws IllegalMonitorStateException.
        synchronized(result) {
            try {
                try {
                    val service = d as k3
                    val scion = service.b_4 as r1
                    val settings = scion.e
                    r1.f(settings)
                    // Consent is checked before any remote call, so a denied state does not reach
                    // the service.
                    if (!settings.c3().i(zzjk.ANALYTICS_STORAGE)) {
                        val logger = scion.f
                        r1.h(logger)
                        logger.l.a("Analytics storage consent denied; will not get app instance id")
                        val identity = (service.b_4 as r1).m
                        r1.g(identity)
                        identity.h_2.set(null)
                        val settings2 = scion.e
                        r1.f(settings2)
                        settings2.h.G(null)
                        result.set(null)
                    } else {
                        val remoteService = service.e
                        // A missing service connection skips both the remote call and i3(). The
                        // waiter is still notified but sees whatever the reference already held.
                        if (remoteService == null) {
                            val logger = scion.f
                            r1.h(logger)
                            logger.g.a("Failed to get app instance id")
                        } else {
                            // The reference is filled first and read back, so a null id from the
                            // service is published but not cached in the identity holder or
                            // settings.
                            result.set(remoteService.F(this.c_2 as zzr))
                            val id = result.get()
                            if (id != null) {
                                val identity = (service.b_4 as r1).m
                                r1.g(identity)
                                identity.h_2.set(id)
                                val settings3 = scion.e
                                r1.f(settings3)
                                settings3.h.G(id)
                            }
                            // i3() runs after every completed remote call, whether or not it
                            // returned an id.
                            service.i3()
                        }
                    }
                } catch (ex: RemoteException) {
                    // Only RemoteException is caught here; other exceptions pass out of run(),
                    // though the finally block still notifies first.
                    val logger = ((d as k3).b_4 as r1).f
                    r1.h(logger)
                    logger.g.b(ex, "Failed to get app instance id")
                }
            } finally {
                // Wakes the thread waiting on the reference.
                (this.b_4 as Object).notify()
            }
        }
    }

    /**
     * Drives one animation frame of a header scroll for kind 18. While the scroller in the
     * behavior's d field still advances, it moves the header to the scroller's current y and
     * reposts this same instance, so frames continue until computeScrollOffset() returns false.
     * Once the scroll finishes it calls G on the app bar and, if the bar's l_2 flag is set, passes
     * D's result through h and g.
     */
    private fun b() {
        val coordinatorLayout = this.b_4 as CoordinatorLayout
        val headerBehavior = d as com.google.android.material.appbar.l<View>
        val view = this.c_2 as View?
        if (view == null || headerBehavior.d == null) {
            // A null view or a cleared scroller returns without reposting, which ends the frame
            // loop.
            return
        }
        if (headerBehavior.d.computeScrollOffset()) {
            headerBehavior.A(coordinatorLayout, view, headerBehavior.d.currY)
            // postOnAnimation queues this same runnable, with unchanged slots, for the next
            // animation frame.
            view.postOnAnimation(this)
        } else {
            // The finishing step assumes the behavior is a BaseBehavior and the view is the app
            // bar type f; any other pairing fails these casts.
            val behavior = headerBehavior as `AppBarLayout$BaseBehavior`<com.google.android.material.appbar.f>
            val appBarLayout = view as com.google.android.material.appbar.f
            behavior.G(coordinatorLayout, appBarLayout)
            if (appBarLayout.l_2) {
                appBarLayout.g(
                    appBarLayout.h(
                        `AppBarLayout$BaseBehavior`.D(coordinatorLayout)
                    )
                )
            }
        }
    }

    /**
     * Shows the current in-app message for kind 19. It builds one click listener per action and
     * asks the binding to set up its views. It then either starts an image load whose callback b
     * continues the display or, with no usable image URL, calls the callback's e() directly.
     * Nothing happens when the current message j is null.
     */
    private fun c() {
        val inAppDisplay = d as com.google.firebase.inappmessaging.display.d
        val activity = this.b_4 as Activity
        val binding = this.c_2 as androidx.compose.runtime.SapiRequesterBase
        if (inAppDisplay.j == null) {
            return
        }
        // Shared dismiss listener, used for every action without a URL and also passed to the
        // binding as its dismiss handler.
        val dismissListener = com.google.android.material.datepicker.k(2, inAppDisplay, activity)
        val map = HashMap<com.google.firebase.inappmessaging.model.a?, View.OnClickListener>()
        val message = inAppDisplay.j
        val actions = ArrayList<com.google.firebase.inappmessaging.model.a?>()
        // Banner, modal and image-only messages contribute one action each and cards two. Any
        // other type gets an action built from two nulls, which falls into the dismiss case below.
        when (message.a) {
            MessageType.BANNER -> actions.add((message as com.google.firebase.inappmessaging.model.c).f)
            MessageType.MODAL -> actions.add((message as com.google.firebase.inappmessaging.model.i).f)
            MessageType.IMAGE_ONLY -> actions.add((message as com.google.firebase.inappmessaging.model.g).d)
            MessageType.CARD -> {
                val card = message as com.google.firebase.inappmessaging.model.e
                actions.add(card.f)
                actions.add(card.g)
            }
            else -> actions.add(com.google.firebase.inappmessaging.model.a(null, null))
        }
        for (action in actions) {
            val listener: View.OnClickListener
            // An action counts only if it is non-null with a non-empty a; otherwise it is mapped
            // to the dismiss listener. Because the map is keyed by action, a card whose two
            // actions are both null ends up with a single null key.
            if (action != null && !TextUtils.isEmpty(action.a)) {
                listener = com.google.firebase.inappmessaging.display.a(inAppDisplay, action, activity)
            } else {
                com.google.firebase.inappmessaging.display.internal.e.e("No action url found for action. Treating as dismiss.")
                listener = dismissListener
            }
            map[action] = listener
        }
        // The binding may return a global layout listener. It is registered on the view tree
        // observer of the binding's r() view only when non-null, and the same value is handed to
        // the image callback.
        val foregroundActivityListener = binding.w(map, dismissListener)
        if (foregroundActivityListener != null) {
            binding.r().viewTreeObserver.addOnGlobalLayoutListener(foregroundActivityListener)
        }
        val message2 = inAppDisplay.j
        var imageData: com.google.firebase.inappmessaging.model.f?
        if (message2.a == MessageType.CARD) {
            val card = message2 as com.google.firebase.inappmessaging.model.e
            imageData = card.h
            val landscapeImageData = card.i
            // Portrait prefers the first image; landscape prefers the second when it has a URL.
            val useLandscapeImage = if (inAppDisplay.h.resources.configuration.orientation == 1) {
                imageData == null || TextUtils.isEmpty(imageData.a)
            } else {
                landscapeImageData != null && !TextUtils.isEmpty(landscapeImageData.a)
            }
            if (useLandscapeImage) {
                imageData = landscapeImageData
            }
        } else {
            // Non-card messages supply their single image through a().
            imageData = message2.a()
        }
        val callback = com.google.firebase.inappmessaging.display.b(
            inAppDisplay,
            binding,
            activity,
            foregroundActivityListener
        )
        // Only a non-empty image URL starts a load; otherwise control skips to callback.e().
        if (imageData != null && !TextUtils.isEmpty(imageData.a)) {
            val imageLoader = inAppDisplay.c_2
            val imageUrl = imageData.a
            com.google.firebase.inappmessaging.display.internal.e.a("Starting Downloading Image : " + imageUrl)
            val headers = com.bumptech.glide.load.model.j()
            // The Glide URL carries an Accept header asking for any image type.
            headers.a("Accept", "image/*")
            headers.a = true
            val glideUrl = com.bumptech.glide.load.model.h(imageUrl, com.bumptech.glide.load.model.l(headers.b))
            val options = imageLoader.a.e(Drawable::class.java).C(glideUrl)
            // The same ARGB_8888 preference is set on both the bitmap and the GIF decode options
            // of the request.
            val format = DecodeFormat.PREFER_ARGB_8888
            com.bumptech.glide.util.e.b(format)
            val requestBuilder = options.p(com.bumptech.glide.load.resource.bitmap.n.f_2, format)
                .p(com.bumptech.glide.load.resource.gif.i.a, format) as com.bumptech.glide.l<Drawable>
            val request = android.support.v4.media.session.s()
            request.c_2 = imageLoader
            // A request listener bound to the current message and k is attached before the load
            // starts.
            requestBuilder.w(com.google.firebase.inappmessaging.display.internal.j(inAppDisplay.j, inAppDisplay.k))
            request.b = activity.javaClass.simpleName
            request.j()
            val placeholder = com.google.firebase.inappmessaging.display.f.image_placeholder
            requestBuilder.l(placeholder)
            com.google.firebase.inappmessaging.display.internal.e.a("Downloading Image Placeholder : " + placeholder)
            val imageView = binding.r()
            com.google.firebase.inappmessaging.display.internal.e.a("Downloading Image Callback : " + callback)
            // The target image view is stored on the callback before A() hands the callback to the
            // load.
            callback.d = imageView
            requestBuilder.A(callback, null, com.bumptech.glide.util.e.a)
            request.a_6 = callback
            request.j()
            return
        }
        // With no image to load, the callback continues the display right away.
        callback.e()
    }

    // Kinds 20 and 21 (force refresh, loading the original snapshot) live in ConfigManagerImpl.
    private fun d() {
        (d as ConfigManagerImpl).refreshFromCacheThenFetch(this.b_4 as com.yahoo.android.yconfig.RefreshCallback?, c_2 as NetworkRequestType)
    }

    /**
     * Kind 21: the boolean array in b_4 and the latch in c_2 are passed through unchanged. This
     * runnable neither reads the array nor waits on the latch.
     */
    private fun e() {
        (d as ConfigManagerImpl).loadOriginalSnapshot(this.b_4 as BooleanArray, c_2 as CountDownLatch)
    }

    /**
     * Kind 23: adds the cookie in c_2 to the jar's store i under the URI in b_4.
     */
    private fun f() {
        (d as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.f).i.add(b_4 as URI, c_2 as HttpCookie)
    }

    /**
     * Kind 24: gathers the cookies for the URI in c_2 into the list in b_4. When the jar's l flag
     * is set it copies the store's cookies and stops. Otherwise it asks the cookie provider for
     * the host's cookies and blocks this thread on the condition. It then adds up to three cookies
     * from the result and, for hosts matching the fixed domain fragment, the jar's own unexpired
     * cookies and extras.
     */
    private fun g() {
        val cookieJar = d as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.f
        if (cookieJar.l) {
            (b_4 as ArrayList<HttpCookie>).addAll(cookieJar.i.get(this.c_2 as URI))
            return
        }
        val uri = this.c_2 as URI
        val condition = ConditionVariable()
        val results = arrayOfNulls<com.evnolin.mobile.acookieprovider.d>(1)
        val aCookieProvider = cookieJar.j
        val url = uri.toString()
        val resultHandler = com.facebook.imagepipeline.cache.h(results, condition, false)
        try {
            var host: String = URI(url).host
            if (host.startsWith("www.", false)) {
                host = host.substring(4)
            }
            aCookieProvider.g(host, resultHandler)
        } catch (ex: URISyntaxException) {
            // A URL that cannot be reparsed is logged only when the debug flag h.c is set. The
            // result handler is then passed to the provider's executor instead of to a lookup.
            val tag = aCookieProvider.e
            val message = "Syntax error for URL: " + url
            if (com.evnolin.mobile.acookieprovider.h.c) {
                Log.d(tag, message)
            }
            com.evnolin.mobile.acookieprovider.f.a().execute(com.swmansion.gesturehandler.core.w(resultHandler, 15))
        }
        // Waits until the result handler has filled the array.
        condition.block()
        // A null result adds nothing from the provider, but the domain-based cookies below are
        // still considered.
        val aCookie = results[0]
        if (aCookie != null) {
            val yBCookie = aCookie.a()
            val yACookie = aCookie.c()
            if (yBCookie != null) {
                (b_4 as ArrayList<HttpCookie>).add(yBCookie)
            }
            if (yACookie != null) {
                (b_4 as ArrayList<HttpCookie>).add(yACookie)
            }
            // The third value is a cookie header string. Only the first parsed cookie is kept, and
            // an unparsable or null string is logged and skipped.
            val a1sString = aCookie.b()
            try {
                val cookieList = HttpCookie.parse(a1sString)
                if (!cookieList.isEmpty()) {
                    (b_4 as ArrayList<HttpCookie>).add(cookieList[0])
                }
            } catch (ex: IllegalArgumentException) {
                Log.d("BCookieProvider", "Invalid A1SCookie string")
            } catch (ex: NullPointerException) {
                Log.d("BCookieProvider", "A1SCookie string is null")
            }
        }
        // This is a plain substring test on the host, so any host containing the fragment
        // qualifies. Expired jar cookies m and n are left out, while the extra list o is added in
        // full without an expiry check.
        if ((this.c_2 as URI).host.contains(".yahoo.com")) {
            val firstCookie: HttpCookie? = cookieJar.m
            if (firstCookie != null && !firstCookie.hasExpired()) {
                (b_4 as ArrayList<HttpCookie>).add(cookieJar.m)
            }
            val secondCookie: HttpCookie? = cookieJar.n
            if (secondCookie != null && !secondCookie.hasExpired()) {
                (b_4 as ArrayList<HttpCookie>).add(cookieJar.n)
            }
            val extraCookies = cookieJar.o
            if (extraCookies != null) {
                (b_4 as ArrayList<HttpCookie>).addAll(extraCookies as ArrayList<HttpCookie>)
            }
        }
    }

    /**
     * Kind 25: records the identifier and cookie list on the player's provider, rebuilds its
     * snapshot v with p(), then calls o() with a null second argument. E and G are set before p()
     * receives the provider, so p() sees the new values.
     */
    private fun h() {
        val player = d as com.doublesymmetry.kotlinaudio.players.d
        val provider = player.c_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        provider.E = b_4 as String
        provider.G = this.c_2 as List<HttpCookie>?
        val cookieData = com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i.p(provider, provider.v)
        // Reads the provider from the player again instead of reusing the earlier local; both
        // refer to whatever c_2 holds at that moment.
        val currentProvider = player.c_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        currentProvider.v = cookieData
        com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i.o(currentProvider, null)
    }

    /**
     * Kind 26: handles a cookie change. It first decides whether the account cookies are ready and
     * resumes the paused work queue once they are. Then, unless the queue is still paused, it
     * sends a fresh snapshot either to the single observer in b_4 or to every registered observer.
     */
    private fun i() {
        val changedProvider = this.c_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        Log.d("BCookieProvider", "Cookie did change notification received")
        val provider = d as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        // Readiness w is sticky: once true it is not rechecked here.
        if (!provider.w) {
            val cookieData = provider.v
            // Readiness needs every listed snapshot field to be non-null and n to differ from -1.
            // A single null field leaves w false for this notification.
            if (cookieData.a != null && cookieData.b_4 != null && cookieData.c != null && cookieData.e != null && cookieData.f != null && cookieData.g != null && cookieData.h != null && cookieData.m != null && cookieData.i != null && cookieData.j != null && cookieData.k != null && cookieData.l != null && cookieData.n != -1 && cookieData.d != null && cookieData.r != null && cookieData.o != null && cookieData.p != null && cookieData.q != null) {
                val cookieStore = cookieData.s
                // An identity comparison excludes the shared f.t store. Within any other store,
                // readiness is set on the first cookie named A1 or A3.
                if (cookieStore != com.yahoo.data.bcookieprovider.f.t) {
                    for (httpCookie in cookieStore.cookies) {
                        if (httpCookie.name == "A1" || httpCookie.name == "A3") {
                            provider.w = true
                            break
                        }
                    }
                }
            }
        }
        // The queue is resumed at most once per pause, because k is cleared right after j.l().
        if (provider.w && provider.k) {
            provider.j.l()
            provider.k = false
            Log.d("BCookieProvider", "Cookies available queue resumed")
        }
        if (provider.k) {
            Log.d("BCookieProvider", "Cookies available queue is still paused")
        } else {
            val snapshot = com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i.p(provider, provider.v)
            // A null observer means broadcasting to every observer in provider.i. Each call
            // receives the provider from c_2, not the one in d, together with the same snapshot.
            val observer = this.b_4 as com.yahoo.data.bcookieprovider.c?
            if (observer == null) {
                for (externalObserver in provider.i as ArrayList<com.yahoo.data.bcookieprovider.c>) {
                    Log.d(
                        "BCookieProvider",
                        "Going through the external observers to send out notifications"
                    )
                    externalObserver.c(changedProvider, snapshot)
                }
            } else {
                observer.c(changedProvider, snapshot)
            }
        }
    }

    /**
     * Kind 27: merges the forced-refresh result in b_4 into the provider's current snapshot v.
     * Every non-null refreshed field overrides its stored value, a zero number keeps the stored
     * one, and the first difference found sets changed. A new in-memory cookie store is then built
     * and the snapshot replaced. The pending callbacks in y run once and are cleared, and
     * observers are notified through o() when notifyObservers stays true.
     */
    private fun j() {
        Log.d("BCookieProvider", "Async force refresh finished")
        val provider = d as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        val arrayList = provider.y
        val cookieData = provider.v
        var bCookie: HttpCookie? = cookieData.b_4
        var yAOCookie: HttpCookie? = cookieData.a
        var firstFlag: Boolean? = cookieData.c
        var textValue: String? = cookieData.e
        var secondFlag: Boolean? = cookieData.f
        var primaryId: String? = cookieData.g
        var primaryIdHash: String? = cookieData.h
        var pairedId: String? = cookieData.m
        var secondaryId: String? = cookieData.i
        var secondaryIdHash: String? = cookieData.j
        var extraValue: String? = cookieData.k
        var otherValue: String? = cookieData.l
        val storedNumber = cookieData.n
        var thirdFlag: Boolean? = cookieData.d
        val compareValue: String? = cookieData.r
        val refreshed = this.b_4 as com.facebook.imagepipeline.core.BCookieRefresh
        // Observers are notified unless nothing changed.
        var notifyObservers = true
        // Once changed is true, later fields skip their comparison but are still copied.
        var changed = false
        // The AO cookie is replaced only when w() reports a difference, while a non-null refreshed
        // B cookie is always copied. Either counts as a change only when w() reports a difference.
        val refreshedAOCookie = refreshed.c as HttpCookie?
        if (refreshedAOCookie != null && !com.facebook.imagepipeline.nativecode.b.w(refreshedAOCookie, yAOCookie)) {
            yAOCookie = refreshed.c as HttpCookie?
            changed = true
        }
        val refreshedBCookie = refreshed.d as HttpCookie?
        if (refreshedBCookie != null) {
            if (!changed && !com.facebook.imagepipeline.nativecode.b.w(refreshedBCookie, bCookie)) {
                changed = true
            }
            bCookie = refreshed.d as HttpCookie?
        }
        val refreshedPrimaryId = refreshed.h as String?
        if (refreshedPrimaryId != null) {
            if (!changed && refreshedPrimaryId != primaryId) {
                changed = true
            }
            // A replaced primary id also resets its hash: an empty string when x() holds for the
            // new id, otherwise G() of it. The secondary id below follows the same rule.
            primaryId = refreshed.h as String?
            primaryIdHash = if (com.facebook.imagepipeline.nativecode.b.x(primaryId)) "" else com.facebook.imagepipeline.nativecode.b.G(primaryId)
        }
        val refreshedPairedId = refreshed.i as String?
        if (refreshedPairedId != null) {
            if (!changed && refreshedPairedId != pairedId) {
                changed = true
            }
            pairedId = refreshed.i as String?
        }
        val refreshedSecondFlag = refreshed.j as Boolean?
        if (refreshedSecondFlag != null) {
            if (!changed && refreshedSecondFlag != secondFlag) {
                changed = true
            }
            secondFlag = refreshed.j as Boolean?
        }
        val refreshedFirstFlag = refreshed.g as Boolean?
        if (refreshedFirstFlag != null) {
            if (!changed && refreshedFirstFlag != firstFlag) {
                changed = true
            }
            firstFlag = refreshed.g as Boolean?
        }
        val refreshedText = refreshed.f as String?
        if (refreshedText != null) {
            if (!changed && refreshedText != textValue) {
                changed = true
            }
            textValue = refreshed.f as String?
        }
        val refreshedSecondaryId = refreshed.k as String?
        if (refreshedSecondaryId != null) {
            if (!changed && refreshedSecondaryId != secondaryId) {
                changed = true
            }
            secondaryId = refreshed.k as String?
            secondaryIdHash = if (com.facebook.imagepipeline.nativecode.b.x(secondaryId)) "" else com.facebook.imagepipeline.nativecode.b.G(secondaryId)
        }
        val refreshedExtra = refreshed.l as String?
        if (refreshedExtra != null) {
            if (!changed && refreshedExtra != extraValue) {
                changed = true
            }
            extraValue = refreshed.l as String?
        }
        val refreshedOther = refreshed.m as String?
        if (refreshedOther != null) {
            if (!changed && refreshedOther != otherValue) {
                changed = true
            }
            otherValue = refreshed.m as String?
        }
        // Zero means the refresh carried no number. Example: stored 7 with refreshed 0 keeps 7 and
        // marks no change, while stored 7 with refreshed 9 takes 9 and marks a change.
        var number = refreshed.a
        if (number != 0) {
            if (!changed && number != storedNumber) {
                changed = true
            }
        } else {
            number = storedNumber
        }
        val refreshedThirdFlag = refreshed.n as Boolean?
        if (refreshedThirdFlag != null) {
            if (!changed && refreshedThirdFlag != thirdFlag) {
                changed = true
            }
            thirdFlag = refreshed.n as Boolean?
        }
        // The refreshed o value is compared with the stored r only to detect a change; it is not
        // copied into the new snapshot.
        val refreshedCompare = refreshed.o as String?
        if (refreshedCompare != null && !changed && refreshedCompare != compareValue) {
            changed = true
        }
        // When nothing else changed and the refresh carries an A1 cookie, that cookie is compared
        // with the A1 cookie stored for the fixed URI. Notification is suppressed only if w()
        // finds them matching. Without a refreshed A1, notification simply follows changed.
        val refreshedA1Cookie = refreshed.q as HttpCookie?
        if (refreshedA1Cookie != null && !changed) {
            val store = provider.v.s
            var storedA1Cookie: HttpCookie? = null
            if (store != null) {
                for (httpCookie in store.get(URI.create("https://www.yahoo.com"))) {
                    if ("A1" == httpCookie.name) {
                        storedA1Cookie = httpCookie
                        break
                    }
                }
            }
            if (com.facebook.imagepipeline.nativecode.b.w(refreshedA1Cookie, storedA1Cookie)) {
                notifyObservers = changed
            }
        } else {
            notifyObservers = changed
        }
        // Each refresh starts from a new in-memory store, so cookies absent from all four sources
        // below are not carried over. Each one is added with a null URI.
        val cookieStore = CookieManager().cookieStore
        if (bCookie != null) {
            cookieStore.add(null, bCookie)
        }
        if (yAOCookie != null) {
            cookieStore.add(null, yAOCookie)
        }
        val extraCookies = provider.G
        if (extraCookies != null) {
            for (httpCookie in extraCookies as List<HttpCookie>) {
                cookieStore.add(null, httpCookie)
            }
        }
        for (httpCookie in provider.H.cookies) {
            cookieStore.add(null, httpCookie)
        }
        provider.q(cookieStore)
        // Arguments 15 to 19 of the new snapshot come from provider fields A to E, not from the
        // refresh.
        provider.v = com.yahoo.data.bcookieprovider.f(
            yAOCookie,
            bCookie,
            firstFlag,
            textValue,
            secondFlag,
            primaryId,
            primaryIdHash,
            pairedId,
            secondaryId,
            secondaryIdHash,
            extraValue,
            otherValue,
            number,
            thirdFlag,
            provider.A,
            provider.B,
            provider.C,
            provider.D,
            provider.E,
            cookieStore
        )
        // Each pending force-refresh callback receives 0 and the provider held in c_2.
        if (arrayList != null) {
            Log.d("BCookieProvider", "Force refresh finished. Callback triggered.")
            for (callback in arrayList as ArrayList<com.yahoo.data.bcookieprovider.b>) {
                callback.a(
                    0,
                    c_2 as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
                )
            }
        }
        // Clearing the list makes each registered callback fire for this refresh only.
        arrayList.clear()
        // Observers hear about the refresh after the callbacks have run.
        if (notifyObservers) {
            com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i.o(provider, null)
        }
    }

    /**
     * Kind 28: one of five refresh steps. It stores the identifier and cookie list both on the
     * provider (E, G) and on the shared refresh result (o, p), then counts itself as finished.
     */
    private fun k() {
        val counterOwner = d as com.facebook.imagepipeline.memory.r
        val state = counterOwner.c_2 as w1
        val provider = state.b as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
        val identifier = b_4 as String
        provider.E = identifier
        val cookies = this.c_2 as List<HttpCookie>?
        provider.G = cookies
        val refreshed = state.e as com.facebook.imagepipeline.core.BCookieRefresh
        refreshed.o = identifier
        refreshed.p = cookies
        // Locking the counter array makes the increment and the comparison atomic against any
        // other step that locks the same array.
        synchronized(counterOwner.b_4 as IntArray) {
            val owner = d as com.facebook.imagepipeline.memory.r
            val counts = owner.b_4 as IntArray
            // The fifth finished step hands the result back.
            if (++counts[0] == 5) {
                val ownerState = owner.c_2 as w1
                (ownerState.c as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i).h(ownerState.f as l)
            }
        }
    }

    /**
     * Dispatches on a_6. Each branch returns when done, and any kind outside 0 to 28 falls into
     * the last branch.
     */
    override fun run() {
        when (this.a_6) {
            // Kind 0: runs the callable in b_4, turning any exception into a null result. It then
            // posts a runnable built from the consumer in c_2 and that result to the handler in d,
            // so a failure still produces a post.
            0 -> {
                var result: Any? = null
                try {
                    result = (this.b_4 as e).call()
                } catch (ex: Exception) {
                }
                val consumer = this.c_2 as f
                (d as Handler).post(androidx.biometric.h(consumer, 5, result, false))
                return
            }
            // Kind 1: applies a broadcast that switches the four constraint proxies. Each flag is
            // read from the intent, logged, and passed to j.a together with its proxy class.
            // pendingResult.finish() sits in finally so the broadcast is completed even if an
            // update throws.
            1 -> {
                val pendingResult = d as BroadcastReceiver.PendingResult
                val context = this.c_2 as Context
                val intent = this.b_4 as Intent
                try {
                    // An absent extra reads as false.
                    val batteryNotLow =
                        intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val batteryCharging =
                        intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val storageNotLow =
                        intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val networkState =
                        intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)
                    StringBuilder().apply {
                        append("Updating proxies: (BatteryNotLowProxy (")
                        append(batteryNotLow)
                        append("), BatteryChargingProxy (")
                        append(batteryCharging)
                        append("), StorageNotLowProxy (")
                        append(storageNotLow)
                        append("), NetworkStateProxy (")
                        append(networkState)
                        append("), ")
                    }.also {
                        u.e().a(ConstraintProxyUpdateReceiver.a, it.toString())
                    }
                    androidx.work.impl.utils.j.a(context, `ConstraintProxy$BatteryNotLowProxy`::class.java, batteryNotLow)
                    androidx.work.impl.utils.j.a(context, `ConstraintProxy$BatteryChargingProxy`::class.java, batteryCharging)
                    androidx.work.impl.utils.j.a(context, `ConstraintProxy$StorageNotLowProxy`::class.java, storageNotLow)
                    androidx.work.impl.utils.j.a(context, `ConstraintProxy$NetworkStateProxy`::class.java, networkState)
                } finally {
                    pendingResult.finish()
                }
                return
            }
            // Kind 2: runs the continuation in c_2 over the task in d and stores the outcome in
            // the completion's task. The IllegalStateException thrown for an already-completed
            // task is caught by the generic handler below and passed to completion.A. The one
            // thrown for a failed cancel propagates out of run().
            2 -> {
                val completion = this.b_4 as com.airbnb.lottie.network.d
                val task = completion.a_6 as bolts.e<Any?>
                try {
                    val continuationResult = (this.c_2 as bolts.c<Any?, Any?>).a(d as bolts.e<Any?>)
                    // g() returns false when the task already has a result, which is reported
                    // as an IllegalStateException.
                    if (!task.g(continuationResult)) {
                        throw IllegalStateException("Cannot set the result of a completed task.")
                    }
                } catch (ex: CancellationException) {
                    if (!task.f()) {
                        throw IllegalStateException("Cannot cancel a completed task.")
                    }
                } catch (ex: Exception) {
                    completion.A(ex)
                }
                return
            }
            // Kind 3: delivers a network response. A request already cancelled is finished without
            // delivery and without the post action. Otherwise an error, if present, is delivered
            // instead of the result. An intermediate response leaves the request open with a
            // marker, a final one finishes it with "done", and the optional post action in d runs
            // last.
            3 -> {
                val response = this.c_2 as com.android.volley.l<Any?>
                val request = this.b_4 as com.android.volley.h<Any?>
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery")
                } else {
                    val error: VolleyError? = response.c
                    if (error == null) {
                        request.deliverResponse(response.a)
                    } else {
                        request.deliverError(error)
                    }
                    if (response.d) {
                        request.addMarker("intermediate-response")
                    } else {
                        request.finish("done")
                    }
                    val postAction = d as Runnable?
                    if (postAction != null) {
                        postAction.run()
                    }
                }
                return
            }
            // Kind 4: performs a blocking fetch. It opens the connection through the fetcher,
            // records the fetcher clock's time in the fetch state, and hands the input stream to
            // the callback with -1 as the second argument. An IOException goes to the callback's
            // b(). A null connection reports nothing to the callback.
            4 -> {
                val fetcher = this.d as x
                val fetchState = this.b_4 as com.facebook.imagepipeline.producers.w
                val callback = this.c_2 as n0
                var inputStream: InputStream? = null
                var connection: HttpURLConnection? = null
                try {
                    connection = fetcher.J(
                        (fetchState.b as com.facebook.imagepipeline.producers.d).a.b_4,
                        5
                    )
                    fetchState.g = fetcher.d.now()
                    if (connection != null) {
                        inputStream = connection.inputStream
                        callback.c(inputStream, -1)
                    }
                } catch (ex: IOException) {
                    callback.b(ex)
                } finally {
                    // The stream and connection are released in every case, and an error while
                    // closing the stream is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (ex: IOException) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect()
                    }
                }
                return
            }
            // Kind 5: forwards the event name and parameter map to the listener held by the pager
            // state, and does nothing when none is set.
            5 -> {
                val pagerState = this.b_4 as ConnectivityMonitor
                val eventName = this.c_2 as String
                val params = this.d as HashMap<String, String>
                val listener: zzbmx? = pagerState.e_2 as zzcgv?
                if (listener != null) {
                    listener.zzd(eventName, params)
                }
                return
            }
            // Kind 6: writes into the given bundle whether third-party cookies are accepted for
            // info.b, using false when no cookie manager is available. It then attaches that
            // bundle as AdMob network extras to a new request, and passes the banner format, the
            // built request and the signal callback to n().
            6 -> {
                val info = this.b_4 as com.google.android.gms.ads.nonagon.signalgeneration.a
                val bundle = this.c_2 as Bundle
                val signalCallback = this.d as com.google.android.gms.ads.nonagon.signalgeneration.h
                val adUtils = com.google.android.gms.ads.internal.j.B.e
                val applicationContext = info.a
                val cookieManager = adUtils.a0()
                bundle.putBoolean(
                    "accept_3p_cookie",
                    if (cookieManager != null) cookieManager.acceptThirdPartyCookies(info.b) else false
                )
                val format = AdFormat.BANNER
                val builder = com.google.android.gms.ads.f()
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                com.google.android.play.core.appupdate.c.n(
                    applicationContext,
                    format,
                    com.google.android.gms.ads.g(builder),
                    signalCallback
                )
                return
            }
            // Kind 7: acknowledges a received cloud message. With no message id under either key
            // it uses the task from B(null). Otherwise it sends, through the messenger, a bundle
            // holding the id, the product id when present and the supports_message_handled flag.
            // In both cases a listener built around the latch in d is added to the task.
            7 -> {
                val cloudMessage = this.c_2 as CloudMessage
                val intent = cloudMessage.a
                val messageId = intent.getStringExtra("google.message_id")
                // google.message_id is preferred and message_id is the fallback.
                val empty = TextUtils.isEmpty(messageId ?: intent.getStringExtra("message_id"))
                var productId: Int? = null
                val task = if (empty) {
                    expo.modules.kotlin.records.formatters.a.B(null)
                } else {
                    val bundle = Bundle()
                    val intent2 = cloudMessage.a
                    val messageId2 = intent2.getStringExtra("google.message_id")
                    bundle.putString(
                        "google.message_id",
                        messageId2 ?: intent2.getStringExtra("message_id")
                    )
                    val intent3 = cloudMessage.a
                    // The product id is included only when the intent carries that extra, so the
                    // default 0 does not reach the bundle.
                    if (intent3.hasExtra("google.product_id")) {
                        productId = intent3.getIntExtra("google.product_id", 0)
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId)
                    }
                    val applicationContext = this.b_4 as Context
                    bundle.putBoolean("supports_message_handled", true)
                    val messenger = com.google.android.gms.cloudmessaging.l.i(applicationContext)
                    // Request ids come from a post-increment under the messenger's lock: with a at
                    // 3, this request uses 3 and leaves a at 4, so concurrent senders get distinct
                    // ids.
                    val requestId = synchronized(messenger) {
                        messenger.a++
                    }
                    messenger.j(com.google.android.gms.cloudmessaging.k(requestId, 2, bundle, 0))
                }
                val latch = d as CountDownLatch
                task.b(
                    com.google.android.gms.cloudmessaging.g.b,
                    com.google.android.gms.cloudmessaging.h(latch)
                )
                return
            }
            // Kind 8: replays lifecycle calls up to the stage recorded in state.b. A stage above 0
            // gives onCreate with the saved bundle under the key in c_2, or null when there is no
            // saved state. Stages 2, 3, 4 and 5 add onStart, onResume, onStop and onDestroy in
            // turn. Example: a stage of 3 calls onCreate, onStart and onResume only.
            8 -> {
                val lifecycleCallback = this.b_4 as LifecycleCallback
                val state = d as r0
                if (state.b > 0) {
                    val savedState = state.c
                    lifecycleCallback.onCreate(
                        savedState?.getBundle(
                            this.c_2 as String
                        )
                    )
                }
                if (state.b >= 2) {
                    lifecycleCallback.onStart()
                }
                if (state.b >= 3) {
                    lifecycleCallback.onResume()
                }
                if (state.b >= 4) {
                    lifecycleCallback.onStop()
                }
                if (state.b >= 5) {
                    lifecycleCallback.onDestroy()
                }
                return
            }
            // Kind 9: the handler's R() runs first. A null from c.a() routes the property to W,
            // any other value to V.
            9 -> {
                val appInfo = this.c_2 as zzr
                val handler = (d as x1).a
                handler.R()
                val conditionalProperty = this.b_4 as zzah
                if (conditionalProperty.c.a() == null) {
                    handler.W(conditionalProperty, appInfo)
                } else {
                    handler.V(conditionalProperty, appInfo)
                }
                return
            }
            // Kind 10: logs an analytics event, optionally passed through the app's EES runner.
            // _cmp events from the two referrer sources are renamed first. With no runner for the
            // app id, or an empty id, the event is logged as is. With a runner, an unapplied run
            // logs the original and an edited run logs the edited event instead. Any events the
            // runner created are logged after that.
            10 -> {
                var event = this.b_4 as zzbh
                val appInfo = this.c_2 as zzr
                val service = d as x1
                val handler = service.a
                if ("_cmp" == event.a) {
                    val params = event.b
                    if (params != null) {
                        val paramBundle: BaseBundle = params.a
                        // Only a non-empty parameter bundle is inspected; an empty or missing one
                        // leaves the event unchanged.
                        if (paramBundle.size() != 0) {
                            val source = paramBundle.getString("_cis")
                            if ("referrer broadcast" == source || "referrer API" == source) {
                                handler.f0().m.b(event.toString(), "Event has been filtered ")
                                // The renamed _cmpx event keeps the original parameters and the
                                // other three fields.
                                event = zzbh("_cmpx", params, event.c_2, event.d_2, event.e)
                            }
                        }
                    }
                }
                val eventName = event.a
                val configStore = handler.a_6
                val eventUtils = handler.g
                e4.P(configStore)
                val appId = appInfo.a
                val eesRunner: zzc? = if (TextUtils.isEmpty(appId)) null else configStore.l.get(appId) as zzc?
                if (eesRunner != null) {
                    var applied = false
                    try {
                        e4.P(eventUtils)
                        val paramMap = g4.J3(event.b.u2(), true)
                        // The runner sees the name mapped by b2.g when a mapping exists, otherwise
                        // the original name.
                        val mappedName = b2.g(eventName, b2.f, b2.a)
                        val eesName = mappedName ?: eventName
                        applied = eesRunner.zzb(zzaa(eesName, event.d_2, paramMap))
                    } catch (ex: zzd) {
                        // A zzd thrown by the runner is logged, and the event is treated as not
                        // applied.
                        handler.f0().g.c(appInfo.b_4, "EES error. appId, eventName", eventName)
                    }
                    // When the runner was not applied, the original event is logged and the return
                    // skips the created-event step.
                    if (!applied) {
                        handler.f0().o.b(eventName, "EES was not applied to event")
                        handler.R()
                        handler.e(event, appInfo)
                        return
                    }
                    if (eesRunner.zzc()) {
                        handler.f0().o.b(eventName, "EES edited event")
                        e4.P(eventUtils)
                        val editedEvent = g4.Z2(eesRunner.zze().zzc())
                        handler.R()
                        handler.e(editedEvent, appInfo)
                    } else {
                        handler.R()
                        handler.e(event, appInfo)
                    }
                    // Created events are logged even when the runner did not edit the original.
                    if (eesRunner.zzd()) {
                        for (createdEvent in eesRunner.zze().zzf() as List<zzaa>) {
                            handler.f0().o.b(createdEvent.zzb(), "EES logging created event")
                            e4.P(eventUtils)
                            val loggedEvent = g4.Z2(createdEvent)
                            handler.R()
                            handler.e(loggedEvent, appInfo)
                        }
                    }
                } else {
                    handler.f0().o.b(appInfo.a, "EES not loaded for")
                    handler.R()
                    handler.e(event, appInfo)
                }
                return
            }
            // Kind 11: calls the handler's R() and then c() with the event and the string in c_2.
            11 -> {
                val service = this.d as x1
                service.a.R()
                service.a.c(this.b_4 as zzbh, this.c_2 as String)
                return
            }
            // Kind 12: a user property whose a() is null goes to T with only its b field;
            // otherwise the whole property goes to S.
            12 -> {
                val appInfo = this.c_2 as zzr
                val handler = (d as x1).a
                handler.R()
                val userProperty = this.b_4 as zzpl
                if (userProperty.a() == null) {
                    handler.T(userProperty.b, appInfo)
                } else {
                    handler.S(userProperty, appInfo)
                }
                return
            }
            // Kind 13: applies a client-reported upload status to a queued batch read from
            // upload_queue by rowId. Success deletes the row, clears any backoff for its
            // destination, and may promote a pending signal batch. Any other status raises the
            // row's retry count, first creating or extending backoff when the status is BACKOFF.
            13 -> {
                val service = this.b_4 as x1
                val appInfo = this.c_2 as zzr
                val uploadStatus = this.d as zzaf
                val handler = service.a
                handler.R()
                val appId = appInfo.a
                i0.i(appId)
                val backoffs = handler.E as HashMap<String, d4>
                handler.T0().V2()
                handler.j0()
                val store = handler.c
                e4.P(store)
                val rowId = uploadStatus.a
                val signalRowId = uploadStatus.c
                val status = uploadStatus.b_4
                store.V2()
                store.W2()
                var batch: f4? = null
                var cursor: Cursor? = null
                try {
                    // Columns are read by position, so this list and the getters below must stay
                    // in the same order. Index 0 is queried but not read, and the query is limited
                    // to one row.
                    cursor = store.M3().query(
                        "upload_queue",
                        arrayOf("rowId", "app_id", "measurement_batch", "upload_uri",
                            "upload_headers", "upload_type", "retry_count",
                            "creation_timestamp", "associated_row_id", "last_upload_timestamp"),
                        "rowId=?", arrayOf(rowId.toString()), null, null, null, "1"
                    )
                    if (cursor.moveToFirst()) {
                        val batchAppId = cursor.getString(1)
                        i0.i(batchAppId)
                        val measurementBatch = cursor.getBlob(2)
                        val uploadUrl = cursor.getString(3)
                        val headers = cursor.getString(4)
                        val uploadType = cursor.getInt(5)
                        val retryCount = cursor.getInt(6)
                        val creationTimestamp = cursor.getLong(7)
                        val associatedRowId = cursor.getLong(8)
                        val lastUploadTimestamp = cursor.getLong(9)
                        batch = store.y3(batchAppId, rowId, measurementBatch,
                            uploadUrl, headers, uploadType, retryCount,
                            creationTimestamp, associatedRowId, lastUploadTimestamp)
                    }
                } catch (ex: SQLiteException) {
                    // A query error is logged and leaves batch null, which is then reported as a
                    // missing batch.
                    val logger = (store.b_4 as r1).f
                    r1.h(logger)
                    logger.g.c(rowId, "Error to querying MeasurementBatch from upload_queue. rowId", ex)
                } finally {
                    if (cursor != null) {
                        cursor.close()
                    }
                }

                if (batch == null) {
                    handler.f0().j.c(appId, "[sgtm] Queued batch doesn't exist. appId, rowId", rowId)
                } else {
                    val destination = batch.c
                    // Statuses are compared as the integer codes of zzlr values.
                    if (status == zzlr.SUCCESS.zza()) {
                        if (backoffs.containsKey(destination)) {
                            backoffs.remove(destination)
                        }
                        val batchStore = handler.c
                        e4.P(batchStore)
                        batchStore.c3(rowId)
                        handler.f0().o.c(
                            appId, "[sgtm] queued batch deleted after successful client upload. appId, rowId", rowId)
                        // Only a positive signalRowId names a pending signal batch to promote.
                        if (signalRowId > 0L) {
                            val signalStore = handler.c
                            e4.P(signalStore)
                            val scion = signalStore.b_4 as r1
                            signalStore.V2()
                            signalStore.W2()
                            val contentValues = ContentValues()
                            contentValues.put("upload_type", zzls.GOOGLE_SIGNAL.zza())
                            val logger = scion.f
                            contentValues.put("creation_timestamp", System.currentTimeMillis())
                            try {
                                // The WHERE clause limits the update to this app's row while it
                                // still has the pending type. A row already promoted yields 0
                                // updated rows and a log entry, with no second change.
                                val updated = signalStore.M3().update(
                                    "upload_queue",
                                    contentValues,
                                    "rowid=? AND app_id=? AND upload_type=?",
                                    arrayOf(
                                        signalRowId.toString(),
                                        appId,
                                        zzls.GOOGLE_SIGNAL_PENDING.zza().toString()
                                    )
                                )
                                if (updated.toLong() != 1L) {
                                    r1.h(logger)
                                    logger.j.c(appId, "Google Signal pending batch not updated. appId, rowId", signalRowId)
                                }
                            } catch (ex: SQLiteException) {
                                r1.h(logger)
                                logger.g.d(
                                    "Failed to update google Signal pending batch. appid, rowId", appId, signalRowId, ex)
                                // Unlike the read above, a write failure here is rethrown out of
                                // run(), skipping the log and o() below.
                                throw ex
                            }

                            handler.f0().o.c(appId, "[sgtm] queued Google Signal batch updated. appId, signalRowId", signalRowId)
                            handler.o(appId)
                        }
                    } else {
                        if (status == zzlr.BACKOFF.zza()) {
                            // A destination's first BACKOFF creates a fresh d4 without touching b.
                            // Each later one increments b and recomputes c through a().
                            var backoff = backoffs[destination]
                            if (backoff == null) {
                                backoff = d4(handler)
                                backoffs[destination] = backoff
                            } else {
                                backoff.b++
                                backoff.c = backoff.a()
                            }
                            val now = System.currentTimeMillis()
                            // The delay is logged in whole seconds: c lying 45,500 ms ahead of now
                            // logs 45, because Long division truncates.
                            val retryDelay = backoff.c - now
                            handler.f0().o.d(
                                "[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds",
                                appId, destination, retryDelay / 1000L
                            )
                        }
                        // BACKOFF and every other non-success status end here, recording one more
                        // retry for the row.
                        val retryStore = handler.c
                        e4.P(retryStore)
                        val failedRowId = uploadStatus.a
                        retryStore.h3(failedRowId)
                        handler.f0().o.c(
                            appId,
                            "[sgtm] increased batch retry count after failed client upload. appId, rowId", failedRowId)
                    }
                }
                return
            }
            14 -> {
                a()
                return
            }
            // Kind 15: performs the same lookup as a(), but the app info is in b_4 and the result
            // goes to the callback in c_2 instead of a shared reference. Because I3 runs in
            // finally, the callback receives the id, or null after consent denial, a missing
            // service or a RemoteException.
            15 -> {
                val callback = this.c_2 as zzcs
                val service = this.d as k3
                var appInstanceId: String? = null
                try {
                    try {
                        val scion = service.b_4 as r1
                        val settings = scion.e
                        val logger = scion.f
                        r1.f(settings)
                        if (!settings.c3().i(zzjk.ANALYTICS_STORAGE)) {
                            r1.h(logger)
                            logger.l.a("Analytics storage consent denied; will not get app instance id")
                            val identity = scion.m
                            r1.g(identity)
                            identity.h_2.set(null)
                            r1.f(settings)
                            settings.h.G(null)
                        } else {
                            val remoteService = service.e
                            if (remoteService == null) {
                                r1.h(logger)
                                logger.g.a("Failed to get app instance id")
                            } else {
                                appInstanceId = remoteService.F(this.b_4 as zzr)
                                if (appInstanceId != null) {
                                    val identity = scion.m
                                    r1.g(identity)
                                    identity.h_2.set(appInstanceId)
                                    r1.f(settings)
                                    settings.h.G(appInstanceId)
                                }
                                service.i3()
                            }
                        }
                    } catch (ex: RemoteException) {
                        val logger = (service.b_4 as r1).f
                        r1.h(logger)
                        logger.g.b(ex, "Failed to get app instance id")
                    }
                } finally {
                    val measurementUtils = (service.b_4 as r1).i
                    r1.f(measurementUtils)
                    measurementUtils.I3(appInstanceId, callback)
                }
                return
            }
            // Kind 16: forwards a batch upload status to the remote service. Without a connection
            // the status is dropped with a log entry, and a RemoteException is logged together
            // with the batch row id.
            16 -> {
                val service = this.b_4 as k3
                val appInfo = this.c_2 as zzr
                val uploadStatus = this.d as zzaf
                val scion = service.b_4 as r1
                val remoteService = service.e
                if (remoteService == null) {
                    val logger = scion.f
                    r1.h(logger)
                    logger.g.a("[sgtm] Discarding data. Failed to update batch upload status.")
                } else {
                    try {
                        remoteService.t0(appInfo, uploadStatus)
                        // i3() follows only a successful remote call.
                        service.i3()
                    } catch (ex: RemoteException) {
                        val logger = scion.f
                        r1.h(logger)
                        logger.g.c(uploadStatus.a, "[sgtm] Failed to update batch upload status, rowId, exception", ex)
                    }
                }
                return
            }
            // Kind 17: logs the final upload, then calls b() with the job parameters on the job
            // service, which must implement n3 for the cast to hold.
            17 -> {
                val jobHandler = this.b_4 as com.google.android.gms.measurement.internal.f
                val logger = this.c_2 as y0
                val params = d as JobParameters
                logger.o.a("AppMeasurementJobService processed last upload request.")
                ((jobHandler.b as Service) as n3).b(params)
                return
            }
            18 -> {
                b()
                return
            }
            19 -> {
                c()
                return
            }
            20 -> {
                d()
                return
            }
            21 -> {
                e()
                return
            }
            // Kind 22: does not refresh directly. It wraps this instance in k with the code 22 and
            // submits a j job for it to the actor through h().
            22 -> {
                Log.d("BCookieProvider", "Account Identifiers force refresh is triggered")
                val actor: com.yahoo.actorkit.h = (d as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.b).i as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.n
                val refreshTask = com.facebook.hermes.intl.k(this, 22)
                actor.h(com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.j(3, actor, refreshTask))
                return
            }
            23 -> {
                f()
                return
            }
            24 -> {
                g()
                return
            }
            25 -> {
                h()
                return
            }
            26 -> {
                i()
                return
            }
            27 -> {
                j()
                return
            }
            28 -> {
                k()
                return
            }
            else -> {
                val countdown = d as com.facebook.imagepipeline.cache.h
                val cookieData = ((countdown.b_4 as w1).b as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i).v
                val currentId = cookieData.g
                val currentPairedId = cookieData.m
                val state = countdown.b_4 as w1
                // Worked case: equal ids, equal paired ids and F equal to refreshed.b mean nothing
                // differs, so the step only counts. If only the paired id differs and x() is false
                // for the new one, the update path is taken.
                if (((this.b_4 as String) != currentId || (this.c_2 as String) != currentPairedId
                        || (state.b as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i).F != (state.e as com.facebook.imagepipeline.core.BCookieRefresh).b)
                    && (com.facebook.imagepipeline.nativecode.b.x(currentId)
                        || !com.facebook.imagepipeline.nativecode.b.x(this.b_4 as String))
                    && (com.facebook.imagepipeline.nativecode.b.x(currentPairedId)
                        || !com.facebook.imagepipeline.nativecode.b.x(this.c_2 as String))
                ) {
                    val currentState = countdown.b_4 as w1
                    val refreshed = currentState.e as com.facebook.imagepipeline.core.BCookieRefresh
                    val newId = this.b_4 as String
                    refreshed.h = newId
                    val newPairedId = this.c_2 as String
                    refreshed.i = newPairedId
                    val provider = currentState.b as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i
                    val enabled = refreshed.b
                    provider.F = enabled
                    val metadataStore = provider.m
                    val completion = com.google.android.exoplayer2.audio.d0(this, 19)
                    metadataStore.h(com.google.android.gms.measurement.internal.i2(metadataStore, enabled, newId, newPairedId, completion))
                    return
                }
                // Uses the same five-step counter as k(), here held in the owner's a_6 array and
                // locked the same way.
                synchronized(countdown.a_6 as IntArray) {
                    val owner = d as com.facebook.imagepipeline.cache.h
                    val counts = owner.a_6 as IntArray
                    // The fifth finished step hands the result back.
                    if (++counts[0] == 5) {
                        val ownerState = owner.b_4 as w1
                        (ownerState.c as com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.i).h(ownerState.f as l)
                    }
                }
                return
            }
        }
    }
}
