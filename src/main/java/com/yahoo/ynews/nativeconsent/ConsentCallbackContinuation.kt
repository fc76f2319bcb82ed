/*
 * Bridges consent-record and cookie-loader callbacks into a coroutine continuation, or wraps a
 * main-looper Handler for delayed posts. The single callbackTarget holds whichever object the
 * chosen constructor supplied, and each method casts it back. So a callback on a Handler-built
 * instance, or postDelayed on a continuation-built one, fails its cast.
 */
package com.yahoo.ynews.nativeconsent

import android.os.Handler
import android.os.Looper
import com.quatador.mobile.privacy.ConsentRecord as q
import com.quatador.mobile.privacy.PrivacyResultCallback as r
import com.evnolin.mobile.acookieprovider.CookieLoadListener as b
import com.evnolin.mobile.acookieprovider.ACookieData as d
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class ConsentCallbackContinuation private constructor(
  @JvmField val callbackTarget: Any,
  ) : r, b {

  constructor(continuation: CancellableContinuation<*>) : this(continuation as Any)

  /**
   * With no arguments, the target is a Handler on the main looper, so posted actions run on the
   * main thread.
   */
  constructor() : this(Handler(Looper.getMainLooper()))

  /** Posts [action] on the main Handler after [delayMs]; the returned task (kind 21) cancels it. */
  fun postDelayed(delayMs: Long, action: () -> Unit): com.google.firebase.inappmessaging.internal.t {
    val runnable = CallbackRunnable(action, 0)
    (callbackTarget as Handler).postDelayed(runnable, delayMs)
    return com.google.firebase.inappmessaging.internal.t(21, this, runnable)
  }

  override fun onSuccess(consentRecord: q) {
    val continuation = callbackTarget as CancellableContinuation<q?>
    // The isActive check drops callbacks arriving after cancellation or an earlier resume.
    if (continuation.isActive) {
      continuation.resumeWith(Result.success(consentRecord))
    }
  }

  override fun onError(exception: Exception) {
    val continuation = callbackTarget as CancellableContinuation<q?>
    if (continuation.isActive) {
      // Errors resume with null instead of an exception, so callers cannot tell a failure from an
      // empty result.
      continuation.resumeWith(Result.success(null))
    }
  }

  override fun onCookieLoaded(aCookieData: d) {
    val continuation = callbackTarget as CancellableContinuation<String?>
    if (continuation.isActive) {
      // A missing cookie resumes with null.
      continuation.resumeWith(Result.success(aCookieData.a3CookieHttpCookie?.toString()))
    }
  }

}
