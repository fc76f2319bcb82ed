/*
 * Runs one of eleven promise-based module operations chosen by caseIndex, reading arguments by
 * position from args and settling the supplied promise. The lower cases cover migration, sign-in
 * launch, configuration and stored user info. The higher cases query or change the credentials
 * stored for a given guid through authManager.tokenStore. Sign-in shares module.pendingPromise
 * with other callers, so only one sign-in can be outstanding. The two token cases pass the promise
 * to a ResultCallback, which settles it instead of this method.
 */
package com.yahoo.ynews.nativeauth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.facebook.imagepipeline.memory.r
import com.yahoo.mobile.client.android.event.AnalyticsListener
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeauth.appauth.CredentialStatus
import com.yahoo.ynews.nativeauth.appauth.CustodyUnreadableException
import com.yahoo.ynews.nativeauth.appauth.Found
import expo.modules.kotlin.Promise
import kotlin.jvm.functions.Function2

// Promise-based module functions, selected by caseIndex.
internal class AuthPromiseFunction(
  private val module: NativeAuthModule,
  private val caseIndex: Int,
) : Function2<Array<out Any?>, Promise, Unit> {
  /**
   * The builder is ignored; this constructor always selects case 1.
   */
  constructor(module: NativeAuthModule, builder: expo.modules.kotlin.modules.ModuleDefinitionBuilder) : this(module, 1)

  override fun invoke(p1: Array<out Any?>, p2: Promise) {
    val args = p1
    val promise = p2
    when (caseIndex) {
      0 -> {
        val result = AnalyticsListener(module.requireApplicationContext(), module.authManager).runMigration()
        promise.resolve(
          mapOf(
            "outcome" to result.outcome,
            "audMatchesConfigured" to result.audMatchesConfigured,
          ),
        )
      }

      1 -> {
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
          // If signIn throws, the slot is cleared again so a later sign-in is not rejected as
          // already in progress.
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
        promise.resolve(module.authManager.isConfigured)
      }

      3 -> {
        try {
          val record = module.authManager.tokenStore.j()
          promise.resolve(record?.let { AppAuthManager.buildUserInfo(it) })
        } catch (e: CustodyUnreadableException) {
          promise.reject("E_CUSTODY_UNREADABLE", e.message, e)
        }
      }

      4 -> {
        promise.resolve(
          AnalyticsListener(module.requireApplicationContext(), module.authManager).isMigrationNeeded(),
        )
      }

      5 -> {
        val guid = args[0] as String
        val status = module.authManager.tokenStore.i(guid)
        // Any status other than Found leaves record null, which reports no cookies.
        val record = (status as? CredentialStatus.Found)?.token
        val codeMap = if (record != null) AppAuthManager.parseNameValuePairs(record.ytCookies) else null
        // A null or empty map gives present false and count 0; present is true only when count is
        // at least 1.
        promise.resolve(
          mapOf(
            "present" to ((codeMap?.size ?: 0) > 0),
            "count" to (codeMap?.size ?: 0),
          ),
        )
      }

      6 -> {
        val guid = args[0] as String
        val requestedClientId = args[1] as String?
        val status = module.authManager.tokenStore.i(guid)
        val record = (status as? CredentialStatus.Found)?.token
        // A missing or blank client id falls back to the configured one; the ID token is
        // only served when the record belongs to that client id.
        promise.resolve(
          if (record != null) {
            // Example: a requested id of "  " is blank, so the configured clientId is compared
            // with record.clientId instead.
            val desiredClientId =
              requestedClientId?.takeUnless { it.isBlank() } ?: module.authManager.clientId
            // A null configured clientId never matches, and a blank idToken is not served, so both
            // cases resolve null.
            if (desiredClientId != null &&
              desiredClientId == record.clientId &&
              !record.idToken.isNullOrBlank()
            ) {
              record.idToken
            } else {
              null
            }
          } else {
            null
          },
        )
      }

      7 -> {
        val guid = args[0] as String
        // Without configuration the store is not read and the status is unknown.
        val status =
          if (!module.authManager.isConfigured) {
            "unknown"
          } else {
            // TemporaryFailure also maps to unknown, so only Unauthenticated reports invalid. This
            // when has no else, so it compiles only while every CredentialStatus case has a
            // branch.
            when (module.authManager.tokenStore.i(guid)) {
              is CredentialStatus.Found -> "valid"
              CredentialStatus.Unauthenticated -> "invalid"
              CredentialStatus.TemporaryFailure -> "unknown"
            }
          }
        promise.resolve(status)
      }

      8 -> {
        val guid = args[0] as String
        val store = module.authManager.tokenStore
        // Clearing the current guid and removing the accounts both happen while holding the lock
        // on store.c.
        synchronized(store.c) {
          val accountType = store.b()
          if (accountType != null) {
            // The current guid is cleared only when it belongs to the account being signed out.
            if (store.s().getString("current_guid", null) == guid) {
              store.s().edit().remove("current_guid").commit()
            }
            val manager = AccountManager.get(module.requireApplicationContext())
            // Only this store's accounts whose guid matches are removed.
            val matching =
              (manager.getAccountsByType(accountType) as Array<*>).filter { candidate ->
                val account = candidate as Account
                store.p(account, manager, accountType) && manager.getUserData(account, "guid") == guid
              }
            for (account in matching) {
              manager.removeAccountExplicitly(account as Account)
            }
          }
        }
        // The signedOut event is sent and the promise resolved even when b() was null and nothing
        // was removed.
        module.sendEvent("onAuthChange", mapOf("type" to "signedOut", "forced" to false))
        promise.resolve(null)
      }

      9 -> {
        val guid = args[0] as String
        val forceRefresh = args[1] as Boolean
        // The promise is handed to ResultCallback with mode 0, so it is settled there rather than
        // here.
        module.authManager.fetchAccessToken(guid, forceRefresh, ResultCallback(promise, 0))
      }

      else -> {
        val guid = args[0] as String
        val includeIdToken = args[1] as Boolean
        val manager = module.authManager
        // Every branch below settles the promise through this callback, either directly or after
        // refreshToken.
        val callback = ResultCallback(promise, 1)
        when (val status = manager.tokenStore.i(guid)) {
          is CredentialStatus.Found -> {
            val record = status.token
            val codeMap = AppAuthManager.parseNameValuePairs(record.ytCookies)
            val expiry = record.ytCookiesExpiryEpochMs
            // The cached token is used only while it has more than five minutes left.
            val valid =
              codeMap != null &&
                expiry != null &&
                (expiry - System.currentTimeMillis()) / 1_000L > 300L
            // Example: an expiry 400 000 ms ahead gives 400 s, which is over 300, so it is valid;
            // 240 000 ms gives 240 s and forces a refresh. Integer division truncates, so 300 999
            // ms counts as 300 and is not valid. Asking for the ID token always refreshes.
            if (includeIdToken || !valid) {
              manager.refreshToken(
                record,
                com.facebook.react.animated.l(callback, 17),
              )
            } else {
              // The cached cookie map is returned with false as the second argument, the same flag
              // used for TemporaryFailure.
              callback.invoke(codeMap, false)
            }
          }

          CredentialStatus.Unauthenticated -> {
            // Unauthenticated is the only status that passes true as the second argument.
            callback.invoke(null, true)
          }

          CredentialStatus.TemporaryFailure -> {
            callback.invoke(null, false)
          }
        }
      }
    }
  }
}
