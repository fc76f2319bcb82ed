/*
 * Runs the module call picked by caseIndex, with the promise passed as args[0] in the promise
 * cases. Those cases settle the promise through module.authManager. Case 1 stores the promise in
 * module.pendingPromise, so only one sign-in can be outstanding. The default case uses no promise
 * and returns a value directly.
 */
package com.yahoo.ynews.nativeauth

import com.yahoo.mobile.client.android.event.AnalyticsListener
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeauth.appauth.CustodyUnreadableException
import expo.modules.kotlin.Promise
import kotlin.jvm.functions.Function1

// Module functions that receive their promise as the first argument, selected by caseIndex;
// the default case is synchronous and returns the current guid.
internal class AuthCallFunction(
  private val module: NativeAuthModule,
  private val caseIndex: Int,
) : Function1<Array<out Any?>, Any?> {
  /**
   * The builder is ignored; this constructor always selects case 1, the sign-in launch.
   */
  constructor(module: NativeAuthModule, builder: expo.modules.kotlin.modules.ModuleDefinitionBuilder) : this(module, 1)

  override fun invoke(p1: Array<out Any?>): Any? {
    val args = p1
    when (caseIndex) {
      0 -> {
        val promise = args[0] as Promise
        val result = AnalyticsListener(module.requireApplicationContext(), module.authManager).runMigration()
        promise.resolve(
          mapOf(
            "outcome" to result.outcome,
            "audMatchesConfigured" to result.audMatchesConfigured,
          ),
        )
      }

      1 -> {
        val promise = args[0] as Promise
        // The checks run in order, so a missing configuration is reported before an in-progress
        // sign-in or a missing Activity.
        if (!module.authManager.isConfigured) {
          promise.reject(
            "E_NOT_CONFIGURED",
            "The auth backend has no client registration configured",
            null,
          )
        } else if (module.pendingPromise != null) {
          promise.reject("E_SIGNIN_IN_PROGRESS", "A sign-in is already in progress", null)
        } else if (module.appContext.currentActivity == null) {
          promise.reject("E_NO_ACTIVITY", "No current Activity to launch sign-in from", null)
        } else {
          // The promise is stored before the launch; if signIn throws, the slot is cleared again
          // so the next call is not rejected with E_SIGNIN_IN_PROGRESS.
          module.pendingPromise = promise
          runCatching {
            module.authManager.signIn(
              NativeAuthModule.createCompletionPendingIntent(module, 7402),
              NativeAuthModule.createCompletionPendingIntent(module, 7403),
            )
          }.onFailure { e ->
            module.pendingPromise = null
            promise.reject("E_SIGNIN_LAUNCH", e.message, e)
          }
        }
      }

      2 -> {
        val promise = args[0] as Promise
        promise.resolve(module.authManager.isConfigured)
      }

      3 -> {
        val promise = args[0] as Promise
        try {
          val record = module.authManager.tokenStore.j()
          // No stored record resolves the promise with null instead of rejecting it.
          promise.resolve(record?.let { AppAuthManager.buildUserInfo(it) })
        } catch (e: CustodyUnreadableException) {
          promise.reject("E_CUSTODY_UNREADABLE", e.message, e)
        }
      }

      4 -> {
        val promise = args[0] as Promise
        promise.resolve(
          AnalyticsListener(module.requireApplicationContext(), module.authManager).isMigrationNeeded(),
        )
      }

      else ->
        return module.authManager.tokenStore.let { ts ->
          if (ts.b() != null) ts.s().getString("current_guid", null) else null
        }
    }
    // Only the default case returns early, with the current guid, or null when b() is null; every
    // promise case ends here with Unit.
    return Unit
  }
}
