/*
 * A single Runnable type whose run() chooses its behaviour from the integer kind. The kinds
 * install a system UI visibility listener, send a device motion event, report advertising info to
 * a promise-like l, capture a view snapshot, complete an observer, call kotlinx coroutine helpers,
 * run queued tasks in a loop, or resume a Continuation with a failure. target and arg mean
 * something different for each kind, so callers must pass the exact types that branch casts to, or
 * run() throws. target is a var because kind 7 swaps in each next task while it loops.
 */
package expo.modules.navigationbar

import android.net.Uri
import android.util.Log
import android.view.View
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions.ReactContextLost
import expo.modules.kotlin.l
import expo.modules.yanalyticsrn.AdTrackingModule
import kotlinx.coroutines.d0
import kotlinx.coroutines.y0
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.min
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class ActionRunnable(@JvmField val kind: Int, @JvmField var target: Any?, @JvmField val arg: Any?) : Runnable {
  override fun run() {
    when (kind) {
      // Kind 0 uses target as the view and passes arg, the NavigationBarModule, to a to build the
      // listener. A null view throws on the !! operator.
      0 -> (target as View?)!!.setOnSystemUiVisibilityChangeListener(
        a(
          arg as NavigationBarModule?
        )
      )

      // Kind 1 holds the module through a weak reference, so if the module has already been
      // collected, no event is sent.
      1 -> {
        (target as WeakReference<expo.modules.sensors.modules.h?>).get()?.sendEvent("deviceMotionDidUpdate",
          expo.modules.sensors.modules.h.a(arg as expo.modules.sensors.modules.h?)
        )
      }

      2 -> {
        val info = try {
          // Kind 2 reads the advertising info with the current context. If there is no context,
          // ReactContextLost is thrown.
          com.google.android.gms.ads.identifier.b.a(
            ((target as AdTrackingModule?)!!.appContext.b.f() ?: throw ReactContextLost())
          )
        } catch (e: Exception) {
          // Only GooglePlayServicesNotAvailableException sets the flag. Every other Exception is
          // still reported as ERR_AD_INFO_UNAVAILABLE, and when there is no message the text falls
          // back to the exception's simple class name.
          if (e is GooglePlayServicesNotAvailableException) {
            (target as AdTrackingModule?)!!.playServicesUnavailable = true
          }
          (arg as l).h(
            CodedException(
              "ERR_AD_INFO_UNAVAILABLE",
              e.message ?: ("Advertising id read failed: " + e.javaClass.getSimpleName()),
              e
            )
          )
          // Returning here keeps arg.f from running after a failure. The LinkageError catch that
          // follows handles an Error, which the Exception catch does not catch, and it always sets
          // the flag.
          return
        } catch (e: LinkageError) {
          (target as AdTrackingModule?)!!.playServicesUnavailable = true
          (arg as l).h(
            CodedException(
              "ERR_AD_INFO_UNAVAILABLE",
              e.message ?: ("Advertising id read failed: " + e.javaClass.getSimpleName()),
              e
            )
          )
          return
        }
        (arg as l).f(
          mapOf(
            Pair("advertisingId", info.a),
            Pair("limitAdTracking", info.b)
          )
        )
      }

      3 -> {
        val view = target as View?
        val capture = arg as fr.greweb.reactnativeviewshot.e
        val promise = capture.i
        val format = capture.h
        try {
          val bounder = fr.greweb.reactnativeviewshot.d(fr.greweb.reactnativeviewshot.e.n)
          // The value is min(width * height * 4, 32). For example, a 100x50 view gives 20000,
          // which is clamped to 32. The result goes to bounder.d, and e.n is then replaced by the
          // value bounder.b() returns.
          bounder.d(
            min((view!!.width * (view.height * 4)).toDouble(), 32.0)
              .toInt()
          )
          fr.greweb.reactnativeviewshot.e.n = bounder.b()

          // For tmpfile, a capture.c of -1 takes the e.c path. Any other value writes into the
          // file capture.g and resolves with that file's URI.
          if ("tmpfile" == format && -1 == capture.c) {
            fr.greweb.reactnativeviewshot.e.c(capture, view)
          } else if ("tmpfile" == format && -1 != capture.c) {
            val file = capture.g
            val fos = FileOutputStream(file)

            // The finally block closes the stream even when f throws. The outer catch then rejects
            // the promise.
            try {
              capture.f(view, fos)
            } finally {
              fos.close()
            }

            promise.resolve(Uri.fromFile(file).toString())
          } else if ("base64" == format || "zip-base64" == format) {
            fr.greweb.reactnativeviewshot.e.a(capture, view)
          } else if ("data-uri" == format) {
            fr.greweb.reactnativeviewshot.e.b(capture, view)
          }
        } catch (e: Throwable) {
          // Any failure, including a null view, is logged and rejected with E_UNABLE_TO_SNAPSHOT.
          // When the error has no message, its toString() is used instead.
          Log.e("e", "Failed to capture view snapshot", e)
          promise.reject(
            "E_UNABLE_TO_SNAPSHOT",
            "Failed to capture view snapshot: " + (e.message ?: e.toString()),
            e
          )
        }
      }

      // Kind 4 calls arg.b with target.
      4 -> (arg as io.reactivex.i?)!!.b(target as io.reactivex.k?)
      5 -> {
        val observer = target as io.reactivex.b?
        try {
          (arg as Runnable).run()
        } catch (e: Throwable) {
          // A throwing action is reported through onError, so the observer is always signalled.
          observer!!.onError(e)
          return
        }
        // This line is reached only when the action returns normally, so onComplete and onError
        // are never both called.
        observer!!.onComplete()
      }

      // Kind 6 calls arg.C with target and Unit.
      6 -> (arg as kotlinx.coroutines.k?)!!.C(target as y0?, Unit)
      // Kind 7 runs target, asks arg.E() for the next task, and repeats until E() returns null.
      7 -> {
        var targets = 0
        try {
          while (true) {
            try {
              (target as Runnable).run()
            } catch (e: Throwable) {
              // A task's exception is passed to d0.w with an empty context, so one failing task
              // does not end the loop.
              d0.w(e, EmptyCoroutineContext)
            }
            val nextRunnable: Runnable? = (arg as kotlinx.coroutines.internal.g).E()
            if (nextRunnable == null) {
              return
            }

            // target is reassigned so that this same object carries the fetched task if it is
            // handed to b.i.
            target = nextRunnable
            targets++
            if (targets >= 16) {
              val dispatcher = arg as kotlinx.coroutines.internal.g
              // After 16 tasks in a row, hand this worker back to the dispatcher if it accepts it
              if (kotlinx.coroutines.internal.b.j(dispatcher.d, dispatcher)) {
                // If b.j returns false, the loop keeps running tasks here and checks again after
                // every later task, because targets keeps growing past 16.
                kotlinx.coroutines.internal.b.i(dispatcher.d, dispatcher, this)
                return
              }
            }
          }
        } catch (e: Throwable) {
          // If the loop itself throws, the counter on arg is decremented while holding the lock on
          // arg.h, and the exception is then rethrown.
          val dispatcher = arg as kotlinx.coroutines.internal.g
          synchronized(dispatcher.h) { kotlinx.coroutines.internal.g.i.decrementAndGet(dispatcher) }
          throw e
        }
      }

      else -> (target as Continuation<Any?>).intercepted().resumeWith(Result.failure(arg as Throwable))
    }
  }

  // Same fields as the primary constructor, taken in another order; the flag is not used.
  constructor(arg: Any?, kind: Int, target: Any?, flag: Boolean) : this(kind, target, arg)

  /**
   * Builds a kind 1 action in which the weak reference becomes target and the module instance
   * becomes arg.
   */
  constructor(instance: expo.modules.sensors.modules.h?, weakReference: WeakReference<*>) : this(
    1,
    weakReference,
    instance
  )
}
