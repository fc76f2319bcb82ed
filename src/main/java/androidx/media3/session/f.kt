/*
 * Packs a task id and up to four captured values into one Runnable, so a single class can stand in
 * for many small tasks posted to executors and handlers. Each constructor fixes the id in a and
 * stores its values in b_4, c_2, d and e_2, sometimes out of parameter order. When the task runs,
 * run switches on a, casts the four fields back to the types that branch expects and does that
 * branch's work. The branches share no state through this class: each reads only its own task's
 * fields. Any shared effect goes through the objects those fields point to, such as atomics, maps
 * on a bridge or singletons. Ids 0 to 18 each have a branch, and every other id falls to the last
 * one.
 */
package androidx.media3.session

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager

import androidx.media3.session.legacy.MediaDescriptionCompat
import androidx.media3.session.legacy.MediaMetadataCompat
import androidx.media3.session.legacy.MediaSessionCompat.QueueItem
import androidx.work.impl.WorkDatabase

import com.appsflyer.internal.AFd1zSDK
import com.appsflyer.internal.AFj1rSDK
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.camera.ImageStoreManager
import com.google.common.util.concurrent.ListenableFuture
import com.quatador.mobile.ads.yahooaxidmanager.PrivacyCallbackAdapter
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.ads.yahooaxidmanager.CookieResetCallback
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.analytics.AnalyticsManager
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.Config.ReasonCode
import com.quatador.mobile.privacy.ConsentCallback
import com.quatador.mobile.privacy.AccountConsentListener
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentEventTypeKey
import com.quatador.mobile.privacy.ConsentEventTypeValue
import com.quatador.mobile.privacy.PrivacyAccount
import com.quatador.mobile.privacy.PrivacyEvent
import com.quatador.mobile.privacy.UpdateConsentLambda
import com.quatador.mobile.privacy.DidomiManager
import com.quatador.mobile.privacy.NotShownReporter
import com.yahoo.ynews.nativeauth.ResultCallback

import expo.modules.smsdk.bridge.PendingAdView
import expo.modules.smsdk.bridge.SMAdBridge
import expo.modules.smsdk.config.AdConfig

import io.didomi.sdk.Didomi
import io.didomi.sdk.tj

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

// Runs one of several captured tasks, selected by [a], on the values held in the other fields.
class f : Runnable {
    /**
     * Task id set once by the constructor. The when in run picks the branch from it, and an id
     * with no branch of its own runs the final else branch.
     */
    @JvmField
    val a: Int
    /**
     * First captured value. Like c_2, d and e_2, it is typed Any? and checked only when run casts
     * it. A value of the wrong type, or a null where a branch casts to a non-null type, therefore
     * fails when the task runs, not when it is built.
     */
    @JvmField
    val b_4: Any?
    @JvmField
    val c_2: Any?
    @JvmField
    val d: Any?
    @JvmField
    val e_2: Any?

    constructor(host: androidx.appcompat.app.KeyValuePair?, text: String?, firstValue: Double?, secondValue: Double?, flag: Boolean?) {
        a = 8
        b_4 = text
        c_2 = firstValue
        d = secondValue
        e_2 = flag
    }

    /**
     * The record goes into e_2 and the flag into d, the reverse of the parameter order,
     * because branch 0 reads them from those fields. The manager is media3's
     * ConnectedControllersManager and the record its ConnectedControllerRecord, types this public
     * constructor cannot name.
     */
    constructor(manager: Any?, runningSynchronously: AtomicBoolean?, record: Any?, continueRunning: AtomicBoolean?) {
        // Branch 0 talks back to its caller only by reading runningSynchronously and setting
        // continueRunning. The caller must therefore pass the same AtomicBoolean instances it
        // watches, not copies.
        a = 0
        b_4 = manager
        c_2 = runningSynchronously
        e_2 = record
        d = continueRunning
    }

    /**
     * Id 16: layoutId is passed on to resolveAdSize unchanged, null included. The pending view is
     * looked up by a key derived from config.
     */
    constructor(bridge: SMAdBridge?, config: AdConfig?, container: ViewGroup?, layoutId: Int?, ignored: String?) {
        a = 16
        b_4 = bridge
        c_2 = config
        d = container
        e_2 = layoutId
    }

    /**
     * taskId goes into a with no range check, and the four values fill b_4, c_2, d and e_2 in
     * parameter order. This is the only constructor that yields ids other than 0, 8, 11, 16 and
     * 17. Its callers must pass values in the order that the matching branch of run casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, taskId: Int) {
        a = taskId
        b_4 = first
        c_2 = second
        d = third
        e_2 = fourth
    }

    constructor(cpPath: String?, eventType: EventType?, hpsComponent: Long, requiresHPS: Boolean, key: Map<*, *>?, instrumentationRule: List<*>?, reason: ReasonCode?, extra: String?, eventTrigger: EventTrigger?) {
        a = 11
        b_4 = cpPath
        c_2 = eventType
        d = instrumentationRule
        e_2 = eventTrigger
    }

    /**
     * Id 17: the context goes into d and the flag into c_2, the reverse of the parameter order.
     * Branch 17 reads them back from those fields and hands them on as expiry, context, flag,
     * promise.
     */
    constructor(expiry: Ref.ObjectRef<*>?, objectKey: ReactApplicationContext?, sharedLibPath: AtomicBoolean?, initCallback: expo.modules.kotlin.Promise?) {
        a = 17
        b_4 = expiry
        d = objectKey
        c_2 = sharedLibPath
        e_2 = initCallback
    }

    /**
     * Each branch casts its fields before its main work. A task built with mismatched values
     * therefore stops at a cast before that work starts. Exceptions are not caught here, except
     * where a branch catches its own, so they reach whatever thread or executor runs the task.
     */
    override fun run() {
        when (a) {
            0 -> {
                // media3's ConnectedControllersManager: a queued command of the controller record
                // in e_2 has completed. Its lock and record flush are private, so they are reached
                // by reflection.
                val manager = b_4 as ConnectedControllersManager<*>
                val runningSynchronously = c_2 as AtomicBoolean
                val record = e_2
                val continueRunning = d as AtomicBoolean
                val managerClass = ConnectedControllersManager::class.java
                // The field is looked up by its exact private name. If the name differs,
                // NoSuchFieldException is thrown here, before any locking, and the !! turns a null
                // lock into an exception as well.
                val lock = managerClass.getDeclaredField("lock").apply { isAccessible = true }.get(manager)!!
                // The check and the flush share the manager's lock, so the flush loop cannot end
                // between them.
                synchronized(lock) {
                    if (!runningSynchronously.get()) {
                        // The loop has already returned, so the rest of the queue is flushed here.
                        val recordClass = Class.forName("androidx.media3.session.ConnectedControllersManager\$ConnectedControllerRecord")
                        // The nested record class is loaded by name so the parameter type matches
                        // flushCommandQueue's signature. getDeclaredMethod throws if either name
                        // differs.
                        val flush = managerClass.getDeclaredMethod("flushCommandQueue", recordClass).apply { isAccessible = true }
                        try {
                            flush.invoke(manager, record)
                        } catch (e: java.lang.reflect.InvocationTargetException) {
                            // The exception thrown by the flush is rethrown itself rather than
                            // inside the reflection wrapper, so callers see what a direct call
                            // would throw.
                            throw e.targetException
                        }
                    } else {
                        // The command completed while the loop still runs; the flag tells the loop
                        // to go on with the next command.
                        continueRunning.set(true)
                    }
                }
            }
            // Each finished bitmap load posts one of these tasks, and they all share the counter.
            // Only the run that brings it to initializers.size builds the queue. For example, with
            // three items the runs see 1, 2 and 3, and only the third sets the queue, after every
            // future is done.
            1 -> {
                // The legacy session stub whose session gets the queue.
                val creator = b_4 as MediaSessionLegacyStub
                val completedCount = c_2 as AtomicInteger
                val initializers = d as java.util.ArrayList<*>
                val deferredResults = e_2 as java.util.ArrayList<*>

                if (completedCount.incrementAndGet() == initializers.size) {
                    val queue = java.util.ArrayList<QueueItem>()
                    for (index in deferredResults.indices) {
                        val future = deferredResults[index] as ListenableFuture<*>?
                        val bitmap = future?.let {
                            try {
                                // getDone throws if the future is not done; the counter check
                                // above is what makes that hold here. A cancelled or failed load
                                // is logged and the item simply has no icon.
                                com.google.common.util.concurrent.Futures.getDone(it) as Bitmap?
                            } catch (cause: CancellationException) {
                                androidx.media3.common.util.Log.d("MediaSessionLegacyStub", "Failed to get bitmap", cause)
                                null
                            } catch (cause: ExecutionException) {
                                androidx.media3.common.util.Log.d("MediaSessionLegacyStub", "Failed to get bitmap", cause)
                                null
                            }
                        }
                        val initializer = initializers[index] as androidx.media3.common.MediaItem
                        // An empty media id is sent as null rather than as an empty string.
                        val mediaId = if (initializer.mediaId == "") null else initializer.mediaId
                        val mediaItem = initializer.mediaMetadata
                        var extras: Bundle? = mediaItem.extras
                        val title = mediaItem.title
                        var description: CharSequence? = mediaItem.description
                        var subtitle: CharSequence? = mediaItem.subtitle
                        val builtInList = mediaItem.supportedCommands
                        val mediaType = mediaItem.mediaType
                        val folderType = mediaItem.folderType
                        if (extras != null) {
                            // The extras are copied before keys are added, so the puts below
                            // change the copy and not the metadata's own Bundle.
                            extras = Bundle(extras)
                        }

                        // A folder type of -1 counts as absent, the same as null, and no folder
                        // key is written for it.
                        val hasFolderType = folderType != null && folderType != -1
                        val hasMediaType = mediaType != null
                        if (hasFolderType || hasMediaType) {
                            if (extras == null) {
                                extras = Bundle()
                            }
                            if (hasFolderType) {
                                extras.putLong("android.media.extra.BT_FOLDER_TYPE", LegacyFolderTypes.a(folderType))
                            }
                            if (hasMediaType) {
                                extras.putLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT", mediaType.toLong())
                            }
                        }
                        // extras stays null unless one of these keys, or the title further down,
                        // is written. An item with none of them gets no extras Bundle at all.
                        if (!builtInList.isEmpty()) {
                            if (extras == null) {
                                extras = Bundle()
                            }
                            extras.putStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST", java.util.ArrayList(builtInList))
                        }

                        // With no display title, the first three non-empty texts, in the key order
                        // of MediaMetadataCompat.PREFERRED_DESCRIPTION_ORDER, become title, subtitle and description. For
                        // example, if only two keys have text, the first two slots are filled in
                        // that order and description ends up null.
                        var displayTitle: CharSequence? = mediaItem.displayTitle
                        if (displayTitle == null) {
                            // Fill title, subtitle and description from the first three non-empty metadata texts.
                            val textValues = arrayOfNulls<CharSequence>(3)
                            var strIndex = 0
                            var keyIndex = 0
                            // The loop stops once three texts are found or the key list runs out.
                            // Keys not matched in the when, and keys whose text is null or empty,
                            // fill no slot.
                            while (strIndex < 3 && keyIndex < MediaMetadataCompat.PREFERRED_DESCRIPTION_ORDER.size) {
                                val key = MediaMetadataCompat.PREFERRED_DESCRIPTION_ORDER[keyIndex]
                                keyIndex++

                                val text: CharSequence? = when (key) {
                                    "android.media.metadata.ARTIST" -> mediaItem.artist
                                    "android.media.metadata.WRITER" -> mediaItem.writer
                                    "android.media.metadata.DISPLAY_SUBTITLE" -> subtitle
                                    "android.media.metadata.DISPLAY_DESCRIPTION" -> description
                                    "android.media.metadata.COMPOSER" -> mediaItem.composer
                                    "android.media.metadata.ALBUM" -> mediaItem.albumTitle
                                    "android.media.metadata.TITLE" -> title
                                    "android.media.metadata.ALBUM_ARTIST" -> mediaItem.albumArtist
                                    else -> null
                                }

                                if (!TextUtils.isEmpty(text)) {
                                    textValues[strIndex] = text
                                    strIndex++
                                }
                            }
                            // The subtitle and description read above are only candidates. Both
                            // are overwritten with whatever landed in the second and third slots,
                            // which may be null.
                            displayTitle = textValues[0]
                            subtitle = textValues[1]
                            description = textValues[2]
                        } else {
                            if (extras == null) {
                                extras = Bundle()
                            }
                            // With a display title, the description's title slot holds the display
                            // title, so the plain title is kept in extras under this key.
                            extras.putCharSequence("androidx.media3.mediadescriptioncompat.title", title)
                        }

                        val description3 = MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(displayTitle).setSubtitle(subtitle)
                            .setDescription(description).setIconBitmap(bitmap).setIconUri(mediaItem.artworkUri).setExtras(extras)
                            .setMediaUri(initializer.requestMetadata.mediaUri).build()
                        // Queue ids are positions in the list, so the first item gets id 0 and the
                        // third gets id 2.
                        val id = if (index == -1) -1L else index.toLong()
                        queue.add(QueueItem(description3, id))
                    }

                    // The session's queue is replaced in one call, with items in the order of
                    // initializers.
                    creator.sessionCompat.setQueue(queue)
                }
            }
            2 -> {
                // media3's MediaSessionStub connect task: the stub's public connect does this work
                // (the pending request dropped, the session asked, the controller connected or
                // disconnected) on the application thread of the stub's own session, d.
                val stub = b_4 as MediaSessionStub
                val controller = c_2 as androidx.media3.session.MediaSession.ControllerInfo
                d as MediaSessionImpl
                val caller = e_2 as IMediaController

                stub.connect(caller, controller)
            }
            3 -> {
                val ref = b_4 as MediaSessionImpl
                val onComplete = c_2 as com.google.common.util.concurrent.SettableFuture<Any?>
                val onRun = d as androidx.media3.common.util.Consumer<ListenableFuture<*>>
                val onDelegateCall = e_2 as ListenableFuture<*>

                // The future is always completed. A released session completes it with null
                // without calling the consumer. Otherwise any throwable from the consumer becomes
                // the future's failure instead of escaping the runnable.
                if (ref.isReleased()) {
                    onComplete.set(null)
                } else {
                    try {
                        onRun.accept(onDelegateCall)
                        onComplete.set(null)
                    } catch (e: Throwable) {
                        onComplete.setException(e)
                    }
                }
            }
            4 -> {
                val autoContract = b_4 as MediaSessionImpl
                // media3's MediaSessionStub.MediaItemPlayerTask: private in the source but package
                // level in the class file, so its run is called by reflection from this package.
                val feature = c_2
                val child = d as androidx.media3.session.MediaSession.ControllerInfo?
                val useCase = e_2 as List<androidx.media3.common.MediaItem>?

                if (!autoContract.isReleased()) {
                    // getMethod finds only public methods. feature is the receiver, and the
                    // session's player wrapper, the controller and the item list are its
                    // arguments.
                    val run = Class.forName("androidx.media3.session.MediaSessionStub\$MediaItemPlayerTask")
                        .getMethod("run", PlayerWrapper::class.java, androidx.media3.session.MediaSession.ControllerInfo::class.java, List::class.java)
                    try {
                        run.invoke(feature, autoContract.playerWrapper, child, useCase)
                    } catch (e: java.lang.reflect.InvocationTargetException) {
                        throw e.targetException
                    }
                }
            }
            5 -> {
                val successResults = b_4 as List<*>
                val contractResults = c_2 as androidx.work.impl.model.WorkGenerationalId
                val subscription = d as androidx.work.Configuration
                val list = e_2 as WorkDatabase

                // Each scheduler cancels this generation's work spec id first, and only then is
                // the same list handed to Schedulers.schedule. Both steps run in order on this one
                // thread.
                for (testContext in successResults as List<androidx.work.impl.Scheduler>) {
                    testContext.cancel(contractResults.workSpecId)
                }
                androidx.work.impl.Schedulers.schedule(subscription, list, successResults)
            }
            6 -> {
                // AFj1rSDK.c(owner, context, task, request) is of another AppsFlyer SDK version: the
                // served 6.13.0's AFj1rSDK lacks it, so it is looked up by that name and signature.
                val call = AFj1rSDK::class.java.getDeclaredMethod("c", AFj1rSDK::class.java, Context::class.java, Runnable::class.java, AFd1zSDK::class.java)
                // setAccessible lets the call reach the method whatever its visibility. The
                // receiver passed to invoke is null, so the method must be static or the call
                // throws.
                call.isAccessible = true
                try {
                    call.invoke(null, b_4 as AFj1rSDK?, c_2 as Context?, d as Runnable?, e_2 as AFd1zSDK<*>?)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    throw e.targetException
                }
            }
            7 -> {
                // The SDK core's account info: id, name and extra info.
                val logWriter = b_4 as com.datadog.android.api.SdkCore
                // c_2 is cast to a non-null String, so a null id fails at the cast, while the name
                // in d may be null.
                val value = c_2 as String
                val content = d as String?
                val entryKey = e_2 as Map<String, Any?>

                logWriter.setAccountInfo(value, content, entryKey)
            }
            8 -> {
                throw NullPointerException()
            }
            9 -> {
                ImageStoreManager.a(b_4 as ImageStoreManager?, c_2 as String?, d as Callback?, e_2 as Callback?)
            }
            10 -> {
                val mediaPeriodHolder = b_4 as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val callbacks = c_2
                val response = d as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
                val error = e_2 as com.google.android.exoplayer2.source.MediaLoadData

                (callbacks as com.google.android.exoplayer2.source.MediaSourceEventListener).onUpstreamDiscarded(mediaPeriodHolder.windowIndex, response, error)
            }
            11 -> {
                val cpPath = b_4 as String?
                val eventType = c_2 as EventType?
                val eventTrigger = e_2 as EventTrigger?

                // lateinit: throws UninitializedPropertyAccessException before the SDK has started.
                val analytics = AnalyticsManager.instance
                val iterator = analytics.eventLoggingListeners.iterator()
                if (iterator.hasNext()) {
                    checkNotNull(iterator.next())
                    // a registered listener cannot be cast to the expected listener type
                    throw ClassCastException()
                }
            }
            12 -> {
                val didomi = b_4 as Didomi
                val privacyManagerActivity = c_2 as Activity?
                val path = d as String?
                val onDidomiError = e_2 as Function1<Throwable?, Unit>

                try {
                    // The previous request's flag is cleared and its timeout cancelled without
                    // interrupting. Its reporter then either never runs or runs with its flag
                    // already false.
                    DidomiManager.preferencesCancelFlag?.set(false)
                    DidomiManager.preferencesTimeout?.cancel(false)

                    val cancelOnError = AtomicBoolean(true)
                    // Each call gets a fresh flag, kept in DidomiManager so that the next call can
                    // clear it.
                    DidomiManager.preferencesCancelFlag = cancelOnError

                    // If the dashboard has not finished within 10000 ms, the scheduled
                    // NotShownReporter runs with this request's flag.
                    val showTimeLimit = 10000L
                    DidomiManager.preferencesTimeout = DidomiManager.scheduler.schedule(NotShownReporter(cancelOnError, 0), showTimeLimit, TimeUnit.MILLISECONDS)
                    DidomiManager.initLogCallback?.invoke("privacy_didomi_dashboard_init")

                    didomi.showPreferences(privacyManagerActivity as androidx.fragment.app.FragmentActivity?, path)
                    // The callback gets null once showPreferences returns. If any step in the
                    // block throws, it gets the throwable instead, including a ClassCastException
                    // when the activity is not a FragmentActivity.
                    onDidomiError.invoke(null)
                } catch (e: Throwable) {
                    onDidomiError.invoke(e)
                }
            }
            13 -> {
                val orchestrator = b_4 as AccountConsentListener
                val list = c_2 as ConsentRecord
                val config = d as String
                val configToProcess = e_2 as String?

                // The ad identity manager's listener refetches; any other listener is told the
                // record when it is for the current account.
                if (orchestrator is PrivacyCallbackAdapter) {
                    val account = orchestrator.delegate
                    Log.d(AxidManager.tag, "Consent change due to account change")
                    // An account change clears all cached ids and cookies before new ones are
                    // requested below: with no cookie kept for a guid, its axids are generated
                    // again.
                    YahooAxidManager.aCookieMapByGuid.clear()
                    AxidManager.instance.cookieProvider?.resetCookies(CookieResetCallback())
                    // Null, and logged, while the manager has no consent source yet.
                    val consentRecord: ConsentRecord? = YahooAxidHelper.currentConsentRecord
                    val regulatoryStatusCode = consentRecord?.regionCode
                    for (configListItem in YahooAxidManager.yahooAxidConfigList as List<YahooAxidConfig>) {
                        val iterator = configListItem.guids.iterator()
                        while (iterator.hasNext()) {
                            var regulation = iterator.next() as String
                            // A guid equal to DEFAULT_GUID is replaced by the region code only
                            // when a consent record exists. With no record it is fetched as it
                            // stands.
                            if (regulation == AxidManager.DEFAULT_GUID && regulatoryStatusCode != null) {
                                regulation = regulatoryStatusCode
                            }
                            // The guid's cached cookie, or null, goes to the cookie listener along
                            // with the guid and config it was requested for.
                            val cachedAxid = YahooAxidManager.aCookieMapByGuid[regulation] as String?
                            AxidManager.instance.cookieProvider?.fetchCookie(regulation, YahooAxidManager.AxidCookieUpdateListener(cachedAxid, regulation, configListItem))
                        }
                    }
                    // The adapter is told of the new record only after every cookie fetch for
                    // every config and guid has been requested.
                    orchestrator.onConsentRecordChanged(list)
                } else if (config == configToProcess) {
                    orchestrator.onConsentRecordChanged(list)
                }
            }
            14 -> {
                // The consent service's inline update for an account, without the consent
                // platform (the update lambda's false case); a missing account goes as an empty one.
                val strAdRef = b_4 as ConsentApi
                val from = c_2 as PrivacyEvent?
                val to = d as Map<ConsentEventTypeKey, ConsentEventTypeValue>
                val originalConfig = e_2 as ConsentCallback

                UpdateConsentLambda(from ?: PrivacyAccount("", "", emptyMap()), strAdRef.context, to, originalConfig).invoke(false)
            }
            15 -> {
                val version = b_4 as SMAdBridge
                val strAdRef = c_2 as String
                val data = d as expo.modules.smsdk.ResultCallback?
                val result = e_2 as ResultCallback

                // The bridge keeps the adRefs whose refresh is running in activeIds and the
                // completions in completions.
                val sAdListeners = version.activeIds
                val sAdInstances = version.completions
                // remove returns true only while the adRef is still in activeIds, so a timeout for
                // an adRef no longer there does nothing. Otherwise the adRef leaves both activeIds
                // and pendingIds before anything is reported.
                if (sAdListeners.remove(strAdRef)) {
                    version.pendingIds.remove(strAdRef)
                    // A given callback is stored in completions under the adRef. With none, any
                    // completion already stored for it is dropped.
                    if (data != null) {
                        sAdInstances.put(strAdRef, data)
                    } else {
                        sAdInstances.remove(strAdRef)
                    }
                    Log.w("SMAdBridgeImpl", "On-demand refresh timed out for adRef: $strAdRef")
                    // The caller's result gets false and the same message that is logged.
                    result.invoke(false, "On-demand refresh timed out for adRef: $strAdRef")
                }
            }
            16 -> {
                val act = b_4 as SMAdBridge
                val config = c_2 as AdConfig
                val container = d as ViewGroup
                val layoutId = e_2 as Int?

                val item = act.pendingAdViews.get(com.bumptech.glide.f.W(config)) as PendingAdView?
                if (item != null) {
                    // getAndSet empties viewRef, so a view is only ever taken once. A missing
                    // entry, or a view already taken, ends the task without completing the pending
                    // view.
                    val action = item.viewRef.getAndSet(null) as View?
                    if (action != null) {
                        try {
                            container.removeAllViews()

                            val strAdRef = com.bumptech.glide.f.W(config)
                            val context = container.context
                            val key = act.resolveAdSize(strAdRef, context, layoutId)
                            val adView: View
                            // With a layout resource, the inflated root wraps the ad view if it is
                            // a ViewGroup. Otherwise, or with no resource, the ad view goes
                            // straight into the container. Inflating with attachToRoot false
                            // leaves attaching to the explicit addView calls and their layout
                            // params.
                            if (key != null) {
                                val result = LayoutInflater.from(container.context).inflate(key, container, false)
                                val wrapper = result as? ViewGroup
                                if (wrapper != null) {
                                    container.addView(wrapper, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                    wrapper.addView(action, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                    adView = wrapper
                                } else {
                                    container.addView(action, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                    adView = action
                                }
                            } else {
                                container.addView(action, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                adView = action
                            }

                            action.setBackgroundColor(Color.TRANSPARENT)

                            // The added view, wrapper or ad view, is measured and laid out in the
                            // container. The resulting pair is passed back with it unchanged.
                            val pair = SMAdBridge.measureAndLayout(container, adView)
                            item.complete(Result.success(Pair(adView, pair)))
                        } catch (e: Exception) {
                            item.complete(Result.failure(e))
                        }
                    }
                }
            }
            17 -> {
                val expiry = b_4 as Ref.ObjectRef<*>?
                val sharedLibPath = c_2 as AtomicBoolean?
                val objectKey = d as ReactApplicationContext?
                val initCallback = e_2 as expo.modules.kotlin.Promise?

                expo.modules.speechrecognition.ExpoSpeechRecognitionModule.a(expiry, objectKey, sharedLibPath, initCallback)
            }
            18 -> {
                val view = b_4 as View?
                val accessibilityManager = c_2 as AccessibilityManager?
                val action = d as String?
                val text = e_2 as String?

                tj.e(view, accessibilityManager, action, text)
            }
            else -> {
                val root = b_4 as View?
                val nodeInfo = c_2 as String?
                val className = d as String?
                val message = e_2 as String?

                tj.b(root, nodeInfo, className, message)
            }
        }
    }
}
