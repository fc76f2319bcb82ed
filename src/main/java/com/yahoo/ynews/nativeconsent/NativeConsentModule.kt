package com.yahoo.ynews.nativeconsent

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentCallbackRunnable
import com.quatador.mobile.privacy.ConsentEventTypeKey
import com.quatador.mobile.privacy.ConsentEventTypeValue
import com.quatador.mobile.privacy.PrivacyApiClient
import com.quatador.mobile.privacy.PrivacyNetwork
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class NativeConsentModule : Module() {
    /** React Native host context; throws if it is not available. */
    private fun requireReactContext(): Context {
        // Throws when the React context is gone, so every ConsentApi call below fails the same way
        // at teardown.
        return appContext.reactContext
            ?: throw IllegalArgumentException("React context is not available")
    }

    fun getApplicationContext2(): Context {
        return requireReactContext().applicationContext
    }

    private fun getConsentManager(): ConsentApi {
        return ConsentApi.getInstance(getApplicationContext2())
    }

    internal var consentState: ConsentChangeListener? = null
    internal val consentListener: NativeConsentModuleRef = NativeConsentModuleRef(this)

    /** Signed in when the account carries a GUID, signed out otherwise. */
    internal fun applyTrapAccount(record: TrapAccountRecord?) {
        val guid = record?.guid
        // `guid` is non-null on a record, so any account passed in, even with an empty GUID,
        // counts as signed in; only a null account is signed out.
        val trapState: ConsentTrapState = if (guid != null) {
            SignedInState(guid)
        } else {
            SignedOutState
        }
        // The trap state is applied on the main thread; the call itself does not wait for it.
        ConsentUiUtil.runOnMainThread { ConsentUiUtil.setTrapState(trapState) }
    }


    override fun definition() = ModuleDefinition {
        Name("NativeConsent")

        Events(
            "onConsentChange",
            "onConsentTrapSignIn",
            "onPrivacyLinksDismissed",
            "onConsentUi"
        )

        OnCreate {
            Log.d(
                "NativeConsentModule",
                "OnCreate — module initialized"
            )
            // Connects the consent UI store to this module and registers the Didomi listener.
            ModuleTaskLambda(this@NativeConsentModule, 3).invoke()
        }

        
        OnDestroy {
            Log.d("NativeConsentModule",
                "OnDestroy — remove consent observer")
            consentState?.let { listener ->
                getConsentManager().let { consentApi ->
                    consentApi.accountConsentListeners.remove(listener)
                    Log.d("NativeConsentModule",
                        "OnDestroy — consent listener detached")
                }
            }
            // Cleared after detaching, so a module created later starts without a stale listener.
            consentState = null
            ModuleTaskLambda(this@NativeConsentModule, 4).invoke()
        }

        Function("getConsentUiState") {
            Log.d("NativeConsentModule",
                "JS -> getConsentUiState")
            ViewActionHandler(0).invoke(null)
        }

        OnStartObserving("onConsentChange") {
            Log.d(
                "NativeConsentModule",
                "OnStartObserving — attach consent listener"
            )
            // One listener instance is reused, so each detach and attach in OnStopObserving,
            // OnDestroy and refreshConsentRecord acts on the same object the ConsentApi already
            // holds.
            if (consentState == null) {
                consentState = ConsentChangeListener(this@NativeConsentModule)
            }
            getConsentManager().let { consentApi ->
                try {
                    consentApi.addAccountConsentListener(consentState!!)
                    Log.d(
                        "NativeConsentModule",
                        "OnStartObserving — consent change listener attached to ConsentApi"
                    )
                } catch (cause: Throwable) {
                    Log.e("NativeConsentModule", "Exception caught: ", cause)
                }
            }
        }

        // Detaches the listener but keeps the consent state.
        OnStopObserving("onConsentChange") {
            Log.d("NativeConsentModule", "OnStopObserving — detach consent listener")
            // The listener stays in consentState, so the next OnStartObserving attaches the same
            // instance again and does not build a new one.
            consentState?.let { listener ->
                getConsentManager().accountConsentListeners.remove(listener)
            }
        }

        /**
         * Fetches the current account's consent record asynchronously from the native SDK and
         * resolves with its consent-state map (the default states when it cannot be had).
         */
        AsyncFunction("getConsentRecord") { promise: Promise ->
            Log.d("NativeConsentModule", "getConsentRecord: ")
            getConsentManager().getConsentRecordAsync(ConsentPromiseCallback(promise, 1))
        }

        AsyncFunction("refreshConsentRecord") { account: TrapAccountRecord?, promise: Promise ->
            getConsentManager().let { consentApi ->
                // Only set up a new listener if there isn't already one active
                if (consentState == null) {
                    consentState = ConsentChangeListener(this@NativeConsentModule)
                }
                // This attaches the listener even when nothing observes "onConsentChange", and it
                // can run again on a listener that OnStartObserving already attached.
                consentApi.addAccountConsentListener(consentState!!)
                // Fetches the account's record again; a change reaches the listener above.
                PrivacyApiClient.executorHolder.executeTask(
                    ConsentCallbackRunnable(consentApi, account?.toConsentAccount(), null)
                )
            }
            // Resolves right away; the record refresh finishes later on its own thread, and the JS
            // side is not told when.
            promise.resolve(null)
        }



        AsyncFunction("getTaboolaAxid") { promise: Promise ->
            TaboolaAxidFetcher.fetch(getApplicationContext2()) { promise.resolve(it) }
        }



        // The body of the shrunk version's kind 4 (NativeActionHandler).
        AsyncFunction("checkConsentTrap") { account: TrapAccountRecord?, promise: Promise ->
            val store = ConsentStore.sharedInstance.value
            // The generation is captured before the lookup; the launch task later increments it,
            // marking this id as older.
            val requestId = synchronized(store.lock) { store.trapGeneration }
            applyTrapAccount(account)
            // A trap already on screen answers the check without a new lookup.
            if (ConsentTrapActivity.trapActive) {
                ConsentUiUtil.runOnMainThread(
                    com.dratemex.mobile.client.android.player.DeferredPlayerAction(requestId, TrapCheckFalse.TRAP_SHOWING, promise),
                )
                return@AsyncFunction
            }
            val parameters = mapOf(
                "signInUrl" to "https://consent.example/signIn",
                "doneUrl" to "https://consent.example/dismiss",
            )
            // A null account is passed through as a null consent account.
            ConsentApi.getInstance(getApplicationContext2()).checkConsentAsync(
                account?.toConsentAccount(),
                parameters,
                TrapCheckCallback(this@NativeConsentModule, account, promise, requestId),
            )
        }

        /** Shows the privacy links dialog (PrivacySettingsFragment) over the current activity. */
        AsyncFunction("showPrivacyLinks") { account: TrapAccountRecord?, promise: Promise ->
            val activity = appContext.currentActivity as? FragmentActivity ?: run {
                promise.resolve(null)
                return@AsyncFunction
            }
            ConsentUiUtil.runOnMainThread {
                // A fragment transaction committed after the activity saved its state would throw,
                // so the banner is skipped instead of shown while the activity is stopping or
                // being recreated.
                if (!activity.supportFragmentManager.isStateSaved) {
                    PrivacyApiClient(account?.toConsentAccount(), 3).showPrivacySettings(activity)
                }
            }
            // Resolves before the main-thread block runs, so success does not mean the fragment is
            // on screen.
            promise.resolve(null)
        }

        AsyncFunction("optInSellPersonalInformation") { promise: Promise ->
            PrivacyNetwork.updateConsent(
                getApplicationContext2(),
                mapOf(ConsentEventTypeKey.SELL_PERSONAL_INFORMATION.actual to ConsentEventTypeValue.OPTED_IN.actual),
                OptInPromiseCallback(promise),
            )
        }


        View(PrivacyBannerHostView::class) {
            Events("onHeightChange", "onClose")

            // Account record: { guid, accessToken }
            Prop("account", AccountBannerBinder)

            // Force-banner record: { id, version, htmlUrl, htmlContent }
            Prop("forceBanner", ForceBannerBinder)

            // Request key from JS
            Prop("requestKey", RequestKeyBinder)

            OnViewDidUpdateProps { view: PrivacyBannerHostView ->
                Log.d("NativeConsentModule",
                    "trapViewUpdate run: ${view}")
                view.propsDidUpdate()
            }

            OnViewDestroys { view: PrivacyBannerHostView -> view.tearDown() }
        }
    }

    /** Force-banner record from JS; `htmlUrl` / `htmlContent` are optional. */
    @expo.modules.kotlin.types.OptimizedRecord
    class ForceBannerRecord : Record {
        @Field
        var id: String = ""

        @Field
        var version: String = ""

        @Field
        var htmlUrl: String? = null

        @Field
        var htmlContent: String? = null

        /** Identity key from id, version, URL and content length. */
        fun identity(): String =
            "$id|$version|${htmlUrl ?: ""}|${htmlContent?.length ?: 0}"

        /** Record as a string map; optional fields only when set. */
        fun wireMap(): Map<String, String> {
            return buildMap {
                put("id", id)
                put("version", version)
                // Fields left null are left out of the map and are never sent as empty strings.
                htmlContent?.let { put("htmlContent", it) }
                htmlUrl?.let { put("htmlUrl", it) }
            }
        }
    }

    @expo.modules.kotlin.types.OptimizedRecord
    class TrapAccountRecord : Record {
        @Field
        var accessToken: String = ""

        @Field
        var guid: String = ""
    }



}
