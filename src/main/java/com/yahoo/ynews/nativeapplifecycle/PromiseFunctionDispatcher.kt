/*
 * Holds the bodies of several module functions and composable lambdas in one Function2. caseIndex
 * picks the body, and each case casts receiver, p1 and p2 to the types that body expects. A
 * caseIndex paired with the wrong receiver or arguments fails with a ClassCastException. Cases 3
 * to 11 have their own branches, and every other index, including 0 to 2, runs the analytics
 * branch.
 */
package com.yahoo.ynews.nativeapplifecycle

import android.content.ClipData
import android.content.Context
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.f0
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.messaging.FirebaseMessaging
import expo.modules.clipboard.ClipboardModule
import expo.modules.clipboard.GetStringOptions
import expo.modules.clipboard.StringFormat
import expo.modules.device.DeviceModule
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.views.ExpoComposeView
import expo.modules.smsdk.SmsdkModule
import expo.modules.yanalyticsrn.AnalyticsModule
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Shared body for several module functions and composable lambdas; [caseIndex] selects which one runs.
 * (Case 0, diagnoseTokenFailure, moved into FcmDiagnosticsModule; case 1, warmUpWebView, into
 * WebViewWarmUpModule; case 2, the widget's refresh icon, into the widget's Header.)
 */
class PromiseFunctionDispatcher(
    @JvmField val receiver: Any,
    @JvmField val caseIndex: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * p1 is read only by the composable cases 6 and 11; every other case takes its argument from
     * p2.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (caseIndex) {
            3 -> {
                val promise = p2 as expo.modules.kotlin.l
                val referrer = StringBuilder()
                val handled = Ref.BooleanRef()
                // The client is built from the context returned by the receiver's a(). The flag,
                // the client, the string buffer and the promise all go to the listener passed to
                // startConnection, which settles the promise.
                val client = InstallReferrerClient.newBuilder((receiver as expo.modules.application.d).a()).build()
                client.startConnection(com.google.firebase.messaging.o(handled, client, referrer, promise))
            }
            4 -> {
                val options = p2 as GetStringOptions
                val module = receiver as ClipboardModule
                // The item comes from ClipboardModule.a applied to the module and its b(), and it
                // may be null.
                val item: ClipData.Item? = ClipboardModule.a(module, module.b())
                when (options.preferredFormat) {
                    StringFormat.PLAIN -> if (item != null) {
                        val context: ReactApplicationContext = module.c()
                        // When the item holds only HTML, PLAIN output strips the markup with
                        // Html.fromHtml in mode 0 and copies the characters into a String.
                        // Otherwise coerceToText converts whatever the item holds.
                        if (item.text == null && item.htmlText != null) {
                            val htmlText = item.htmlText
                            val sequence = Html.fromHtml(htmlText, 0)
                            val chars = CharArray(sequence.length)
                            TextUtils.getChars(sequence, 0, sequence.length, chars, 0)
                            String(chars)
                        } else {
                            item.coerceToText(context).toString()
                        }
                    }
                    // HTML output uses coerceToHtmlText and gives null when there is no item.
                    StringFormat.HTML -> item?.coerceToHtmlText(module.c())
                }
            }
            5 -> {
                // p2 is the feature name passed to PackageManager.hasSystemFeature.
                val feature = p2 as String
                (receiver as DeviceModule).a().applicationContext.packageManager.hasSystemFeature(feature)
            }
            6 -> {
                val composer = p1 as Composer
                // Only the two low bits of p2 count. For example, 6 and 3 is 2, so the composer's
                // A() is consulted, while 5 and 3 is 1, so Content renders directly. R() is called
                // only when A() also returns true.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as f0).A()) {
                    (composer as f0).R()
                } else {
                    (receiver as ExpoComposeView).Content(expo.modules.kotlin.views.k.a, composer, 0)
                }
            }
            7 -> {
                // The receiver is called on each run to get its target, and the interval is
                // written to field d of that target's a() result.
                val interval = p2 as Int
                @Suppress("UNCHECKED_CAST")
                ((receiver as () -> Any?).invoke() as expo.modules.sensors.a).a().d = interval
            }
            8 -> {
                val promise = p2 as expo.modules.kotlin.l
                SmsdkModule.handlePromise(receiver as SmsdkModule, promise)
            }
            9 -> {
                val promise = p2 as expo.modules.kotlin.l
                expo.modules.storereview.c.a(receiver as expo.modules.storereview.c, promise)
            }
            10 -> {
                val color = p2 as Int
                val module = receiver as expo.modules.systemui.d
                // The colour is written under "expoRootBackgroundColor" before it is passed to d.b
                // with the same module.
                expo.modules.systemui.d.a(module).edit().putInt("expoRootBackgroundColor", color).apply()
                expo.modules.systemui.d.b(module, color)
            }
            11 -> {
                val composer = p1 as Composer
                // This is the same two-bit test as case 6. Otherwise the receiver composable is
                // invoked with 0 as its second argument.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as f0).A()) {
                    (composer as f0).R()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (receiver as (Composer, Int) -> Unit).invoke(composer, 0)
                }
            }
            else -> {
                val promise = p2 as expo.modules.kotlin.l
                // When Play services are flagged unavailable, the promise gets a CodedException
                // through h() and no work is queued.
                if ((receiver as AnalyticsModule).playServicesUnavailable) {
                    promise.h(
                        CodedException(
                            "ERR_AD_INFO_UNAVAILABLE",
                            "Google Play services is not available on this device",
                            null
                        )
                    )
                } else {
                    val module = receiver as AnalyticsModule
                    // The lookup runs as a task on the module's executor, off the calling thread,
                    // and that task gets the promise.
                    module.executor.execute(expo.modules.navigationbar.b(2, module, promise))
                }
            }
        }
    }
}
