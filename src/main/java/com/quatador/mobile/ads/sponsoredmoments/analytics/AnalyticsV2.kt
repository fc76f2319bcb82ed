/*
 * Gathers analytics for ad loads into one MessageContainer per session and posts it as JSON in
 * sampled, batched requests. startSession opens a session with a new message, empty impression and
 * bid lists, page id and sample roll. startAuction then creates the client impression, and each
 * stage method appends a timed event whose latency is the elapsed time minus the earlier stage
 * latencies. Each stage calls scheduleFlush, which for a sampled session marks data pending and
 * keeps one loop that every two seconds drains it through buildJson and posts it.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.os.Bundle
import android.util.Log
import com.google.android.exoplayer2.source.hls.k
import com.google.gson.Gson
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsConfig
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents as SponsoredMomentsSdk
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.GAMRenderEndEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.GamClientImpression
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.MessageContainer
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.PrebidBidTransaction
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.UserIdStatusList
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.EnvironmentContainer
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.UxConfig
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.ClientGAMImpressionPrebidData
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.AuctionStartEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.ClientGAMImpressionGAMResultData
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.GAMImpressionEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.GAMRenderStartEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.GAMRequestEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.GAMResponseEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.ImpressionEventTimings
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.ImpressionInitializationEvent
import com.quatador.mobile.ads.sponsoredmoments.models.analytics.ScreenSize
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import kotlin.random.Random
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.CancellationException

@OptIn(ExperimentalUuidApi::class)
class AnalyticsV2(private val timeProvider: k) {
  /**
   * Guards message, imps, bids, env and the pending and flush flags shared with the flushing
   * coroutine.
   */
  private val lock = Any()

  /**
   * Replaced by each startSession; buildJson stamps its duration and send count and points its
   * bids and impressions at the live lists.
   */
  lateinit var message: MessageContainer

  private lateinit var uids: UserIdStatusList
  /**
   * imps and bids hold at most one entry, at index 0: later impressions and bids overwrite that
   * slot.
   */
  lateinit var imps: ArrayList<GamClientImpression>
  lateinit var bids: ArrayList<PrebidBidTransaction>
  /**
   * The current auction's impression; startSession empties imps but keeps this object, so stage
   * methods also check imps.isEmpty() to skip stages between a new session and its auction.
   */
  lateinit var clientImpression: GamClientImpression

  private var adIndex: Int = 0
  private var floor: Double = 0.0

  /**
   * hasPendingData is set by scheduleFlush and cleared by buildJson; flushScheduled is true while
   * a flusher loop is live, so scheduleFlush launches at most one.
   */
  private var hasPendingData = false
  private var flushScheduled = false
  /**
   * Set when the kept bid changes or a counter is bumped and cleared by buildJson, so bids appear
   * only in the first batch after such a change.
   */
  private var includeBids = false
  private lateinit var scope: CoroutineScope
  var sampleRoll: Double = 0.0
  /**
   * Set by initNetworkManagerIfNeeded; runFlusher reads its a_6 as the AnalyticsApi and its b_4 as
   * the body's media type.
   */
  lateinit var analyticsV2Client: com.facebook.imagepipeline.cache.h
  /**
   * Fixed for this object's life, unlike pageId, which startSession renews.
   */
  private val sessionId = Uuid.random()
  var pageId: String = ""
  private lateinit var env: EnvironmentContainer
  /**
   * Uses the system clock, not timeProvider, and is set once, so each batch's duration counts from
   * construction rather than from the session start.
   */
  private val startTime = System.currentTimeMillis()

  /**
   * Once uids is set later calls return at once; an exception leaves it unset, so the next call
   * tries again.
   */
  fun initUids(customTargeting: Bundle) {
    if (::uids.isInitialized) return
    try {
      var sharedIdStatus = ""
      var selmemexIdStatus = ""
      var liveIntentIdStatus = ""
      var connectId = ""

      // toUidStatus maps "id" to ID, "off" to OFF and anything else, including a missing key, to
      // NO_ID.
      sharedIdStatus = customTargeting.getString("hb_app_sharedid", "").toUidStatus()
      selmemexIdStatus = customTargeting.getString("hb_app_lr", "").toUidStatus()
      liveIntentIdStatus = customTargeting.getString("hb_app_li", "").toUidStatus()
      customTargeting.getString("hb_app_pairId", "")
      connectId = customTargeting.getString("hb_app_connectId", "").toUidStatus()

      // The last argument is true when any of the four statuses is ID; e.g. NO_ID, ID, OFF, NO_ID
      // give true.
      uids = UserIdStatusList(
        liveIntentIdStatus, selmemexIdStatus, connectId, sharedIdStatus,
        sharedIdStatus == "ID" || selmemexIdStatus == "ID" || liveIntentIdStatus == "ID" || connectId == "ID",
      )
    } catch (e: Exception) {
      Log.e("AnalyticsV2", "initialize uids exception: $e")
    }
  }

  private fun String.toUidStatus(): String =
    if (this == "id") "ID" else if (this == "off") "OFF" else "NO_ID"

  /**
   * Both callers here hold lock, and it throws if message is unset. After serializing it clears
   * each impression's events and each bid's aggregations, so the next batch carries only what
   * arrives afterwards.
   */
  fun buildJson(): String {
    message.duration = System.currentTimeMillis() - startTime
    message.sendCount++
    message.bids = if (includeBids) bids else emptyList()
    // Impressions are only sent when at least one of them has events
    message.impressions = if (::imps.isInitialized && imps.any { it.events.isNotEmpty() }) imps else emptyList()
    // Serialization must come before the clearing below, since message holds the same lists that
    // are then emptied.
    val json = Gson().toJson(message)
    if (::imps.isInitialized) {
      for (imp in imps) {
        imp.events.clear()
      }
    }
    if (::bids.isInitialized) {
      for (bid in bids) {
        bid.aggs.clear()
      }
    }
    includeBids = false
    hasPendingData = false
    return json
  }

  /** Attaches prebid data to the client impression. */
  fun setImpressionDetails(
    adUnitCode: String,
    adId: String,
    loc: String,
    auctionId: String,
    uids: UserIdStatusList,
    position: Int,
    price: Double,
    closedBy: String,
    closeTime: Long,
  ) {
    clientImpression.prebid = ClientGAMImpressionPrebidData(
      adUnitCode,
      adId,
      loc,
      auctionId,
      uids,
      position,
      price,
      closedBy,
      closeTime,
    )
  }

  /**
   * A non-numeric ay_floor or hb_pb, or bids not yet created by startSession, throws inside the
   * try, and the bid is dropped with a log line.
   */
  fun addBid(customTargeting: Bundle, convertAdSizeList: List<String>, eventCode: String, priceFloor: Int) {
    val eventId = customTargeting.getString("hb_bidder", "")
    // Status 1 for the auction-start event code; otherwise 3 when hb_bidder is present and 6 when
    // it is empty or missing.
    val bidStatus = if (eventCode == "IMP_PREBID_AUCTION_STARTED") 1 else if (eventId.isNotEmpty()) 3 else 6
    try {
      adIndex = priceFloor
      floor = customTargeting.getString("ay_floor", "0.0").toDouble()

      val bidTx = PrebidBidTransaction(
        pageId,
        eventId,
        customTargeting.getString("hb_source", ""),
        customTargeting.getString("hb_format", ""),
        convertAdSizeList,
        customTargeting.getString("hb_size", ""),
        floor,
        customTargeting.getString("site", ""),
        bidStatus,
        customTargeting.getString("hb_pb", "0.0").toDouble(),
        customTargeting.getString("hb_adomain", ""),
        customTargeting.getString("hb_crid", ""),
        customTargeting.getString("hb_bidder_seatid", ""),
        customTargeting.getStringArray("iabAdvertiserCategories")?.toList(),
        customTargeting.getStringArray("iabCreativeAttributes")?.toList(),
      )
      synchronized(lock) {
        // Only one bid is kept; its aggregations carry over to the replacement
        if (bids.isEmpty()) {
          bids.add(bidTx)
        } else {
          // Example: the old bid's aggs {k=2} are copied first, so the replacement starts with k=2
          // and later counts add to it.
          bidTx.aggs.putAll(bids[0].aggs)
          bids[0] = bidTx
        }
        includeBids = true
        customTargeting.getString("hb_bidder", "")
      }
    } catch (e: Exception) {
      Log.e("AnalyticsV2", "create bid transaction exception: $e")
    }
  }

  /**
   * Only the first call takes effect, while updateEnvContainer replaces env every time;
   * startSession must have run first, because the envelope is set on message without a check.
   */
  fun initEnvironment(
    adId: String,
    spaceId: String,
    siteName: String,
    productVersion: String,
    connectionType: String,
    connectionSpeed: String,
    region: String,
    userCountry: String,
    device: String,
    lang: String,
    buckets: List<String>,
    hashtag: String,
    iabCategories: ArrayList<String>,
    limitAdTracking: Boolean,
    screenWidth: Int,
    screenHeight: Int,
    coppaApplies: Boolean,
    gppString: String?,
    gppSid: List<Int>,
    usPrivacy: String?,
    gdprApplies: Int,
    gdprConsent: String?,
    isDarkMode: Boolean,
    isRefresh: Boolean,
    ux: UxConfig,
  ) {
    if (::env.isInitialized) return
    val newEnv = EnvironmentContainer(
      sessionId.toString(),
      adId,
      sessionId.toString(),
      spaceId,
      siteName,
      productVersion,
      connectionType,
      connectionSpeed,
      region,
      userCountry,
      device,
      lang,
      buckets,
      hashtag,
      ArrayList<String?>(iabCategories),
      limitAdTracking,
      screenWidth,
      screenHeight,
      coppaApplies,
      gppString,
      gppSid,
      usPrivacy,
      gdprApplies,
      gdprConsent,
      isDarkMode,
      isRefresh,
      ArrayList(),
      ux,
    )
    synchronized(lock) {
      env = newEnv
      message.envelope = env
    }
  }

  /**
   * A missing or non-Int value counts as 0, so the first call stores 1 and the next 2. With no bid
   * it does nothing, and it schedules no flush itself, so the count goes out with the next batch.
   */
  fun logEnabledBidEvent(bidEventKey: String) {
    synchronized(lock) {
      if (::bids.isInitialized && bids.isNotEmpty()) {
        val resp = bids[0]
        resp.aggs[bidEventKey] = ((resp.aggs[bidEventKey] as? Int) ?: 0) + 1
        includeBids = true
      }
    }
  }

  fun recordRenderEnded() {
    // Elapsed is measured from message.requestTimestamp, so every stage latency below must use the same
    // origin for the subtraction to hold.
    if (!::clientImpression.isInitialized) return
    val elapsed = elapsed()
    val imp = GAMRenderEndEvent(elapsed)
    synchronized(lock) {
      if (imps.isEmpty()) return
      clientImpression.status = "IMP_GAM_RENDER_ENDED"
      // The render-end latency is whatever remains after the earlier stages
      clientImpression.latency.renderEndLatency = elapsed - (
        clientImpression.latency.renderStartLatency +
          clientImpression.latency.gamResponseLatency +
          clientImpression.latency.gamRequestLatency +
          clientImpression.latency.prebidLatency +
          clientImpression.latency.uidLatency +
          clientImpression.latency.configLatency +
          clientImpression.latency.initLatency
        )
      clientImpression.events.add(imp)

      imps[0] = clientImpression
    }
    scheduleFlush()
  }

  /**
   * sampleRoll is fixed per session, so every flush of a session is either kept or skipped. The
   * rate defaults to 0.1 and is clamped to [0, 1]; e.g. roll 0.07 under 0.1 proceeds, roll 0.3
   * returns.
   */
  fun scheduleFlush() {
    val manager = SponsoredMomentsSdk.instance
    val configManager = manager.adConfig.yconfig
    var sampleRate = 0.1
    if (configManager != null) {
      SponsoredMomentsConfig.ensureLoaded()
      sampleRate = configManager.getDomainConfig("com.yahoo.android.smsdk").getDouble("analytics_v2_sample_rate", 0.1)
    }
    if (sampleRoll >= sampleRate.coerceIn(0.0, 1.0)) return
    synchronized(lock) {
      hasPendingData = true
    }
    if (!::scope.isInitialized) {
      scope = CoroutineScope(SupervisorJob() + manager.ioDispatcher)
    }
    // hasPendingData is set before this check, so a loop already running sends the new data on its
    // next tick instead of a second loop starting.
    synchronized(lock) {
      if (flushScheduled) return
      flushScheduled = true
    }
    scope.launch { runFlusher() }
  }

  /**
   * Checking hasPendingData and clearing flushScheduled in one locked step means a scheduleFlush
   * landing after the check sees the flag cleared and starts a new loop, so pending data always
   * gets a flusher.
   */
  suspend fun runFlusher() {
    while (true) {
      var payload: String? = null
      delay(2000L)
      synchronized(lock) {
        if (!hasPendingData) {
          flushScheduled = false
          return
        }
        payload = buildJson()
      }
      if (payload == null) break
      try {
        val client = analyticsV2Client
        val body = payload!!.toRequestBody(client.b_4 as MediaType)
        (client.a_6 as AnalyticsApi).postPayload(body)
      } catch (ex: CancellationException) {
        throw ex
      } catch (ex: Exception) {
        Log.e("AnalyticsV2", "send analytics event exception: $ex")
      }
    }
  }

  /** Builds the client that posts the batches (Prebid's analytics endpoint, gzip on), once. */
  fun initNetworkManagerIfNeeded() {
    synchronized(lock) {
      // Checked under lock so concurrent callers build one client; it must run before the first
      // flush for posts to go out.
      if (::analyticsV2Client.isInitialized) return
      // The system property servers.adanalytics.url, when set, overrides the built-in base URL.
      val api = Retrofit.Builder()
        .baseUrl(System.getProperty("servers.adanalytics.url") ?: ANALYTICS_BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(NetworkInterceptor(0)).build())
        .build()
        .create(AnalyticsApi::class.java)
      analyticsV2Client = com.facebook.imagepipeline.cache.h().apply {
        a_6 = api
        b_4 = "application/json".toMediaType()
      }
    }
  }

  /**
   * Starts the session of one ad load (one auction, many bids): a new message timed from now, a
   * new page id and sample roll. What the last session still had pending is sent at once.
   */
  fun startSession() {
    var pending: String? = null
    synchronized(lock) {
      // The old session's pending batch is built from the old message before it is replaced, and
      // is posted outside the lock.
      if (hasPendingData && ::message.isInitialized) pending = buildJson()
      val now = timeProvider.currentEpochMilliseconds
      message = MessageContainer(now, now)
      if (::env.isInitialized) message.envelope = env
      imps = ArrayList()
      bids = ArrayList()
      pageId = Uuid.random().toString()
      sampleRoll = Random.nextDouble()
    }
    pending?.let { payload ->
      if (!::scope.isInitialized) {
        scope = CoroutineScope(SupervisorJob() + SponsoredMomentsSdk.instance.ioDispatcher)
      }
      scope.launch { sendDestroyPayload(payload) }
    }
  }

  /** The session's auction starts: its impression is created (initialized) and the auction start is added to the environment. */
  fun startAuction() {
    if (!::message.isInitialized) return
    val elapsed = elapsed()
    synchronized(lock) {
      val timings = ImpressionEventTimings()
      timings.created = timeProvider.currentEpochMilliseconds
      timings.initDelay = elapsed
      // A new impression replaces any from an earlier auction in this session; its init latency is
      // the time since the session started.
      clientImpression = GamClientImpression(Uuid.random().toString(), timings, arrayListOf(ImpressionInitializationEvent(elapsed)))
      clientImpression.latency.initLatency = elapsed
      if (imps.isEmpty()) imps.add(clientImpression) else imps[0] = clientImpression
      // env is kept across sessions, so its event list gathers auction starts until
      // updateEnvContainer replaces env.
      if (::env.isInitialized) env.events.add(AuctionStartEvent(elapsed))
    }
  }

  /** The ad request of the auction's impression is made. */
  fun trackRequestStarted() {
    addStage { imp, elapsed ->
      imp.timings.adRequestDelay = elapsed
      // Example: elapsed 300 with init 100 and config, uid and prebid latencies 0 gives a request
      // latency of 200.
      imp.latency.gamRequestLatency = elapsed - imp.latency.run { initLatency + configLatency + uidLatency + prebidLatency }
      GAMRequestEvent(elapsed) to GAMRequestEvent.IMP_GAM_REQUESTED
    }
  }

  /** The request is handed on to be filled and rendered: the impression's events so far go out. */
  fun trackRequestWillRender() {
    // Adds no event; it only schedules a flush of what the impression already holds.
    if (::clientImpression.isInitialized) scheduleFlush()
  }

  /**
   * The environment of the session's requests, as the loader reads it before the auction: the
   * client is the advertising id, else the app set id; the space id is the manager's. The
   * environment has no field for the screen in dp ([screenSize]); the display's pixels are its bka/bkg.
   */
  fun updateEnvContainer(
    deviceId: String,
    appSetId: String,
    siteName: String,
    productVersion: String?,
    connectionType: String?,
    connectionSpeed: String,
    region: String,
    userCountry: String,
    device: String,
    lang: String,
    buckets: List<String>,
    hashtag: String,
    iabCategories: List<Int>,
    axid: Boolean,
    displayWidth: Int,
    displayHeight: Int,
    gdprApplies: Boolean,
    gdprConsent: String?,
    gppSid: List<Int>,
    gppConsent: String?,
    uspApplies: Int,
    uspConsent: String?,
    isNPA: Boolean,
    isLimitedAds: Boolean,
    screenSize: ScreenSize,
  ) {
    // Unlike initEnvironment this always replaces env, with an empty event list and a default
    // UxConfig; categories become strings, e.g. [1, 25] to ["1", "25"].
    val newEnv = EnvironmentContainer(
      sessionId.toString(), deviceId.ifEmpty { appSetId }, sessionId.toString(), SMAdManager.getInstance().getSpaceId(),
      siteName, productVersion.orEmpty(), connectionType.orEmpty(), connectionSpeed, region, userCountry, device, lang,
      buckets, hashtag, ArrayList<String?>(iabCategories.map { it.toString() }), axid, displayWidth, displayHeight,
      gdprApplies, gdprConsent, gppSid, gppConsent, uspApplies, uspConsent, isNPA, isLimitedAds, ArrayList(), UxConfig(),
    )
    synchronized(lock) {
      env = newEnv
      if (::message.isInitialized) message.envelope = env
    }
  }

  /** GAM answered the request. */
  fun onGAMResponse() {
    addStage { imp, elapsed ->
      imp.timings.adRequestDuration = elapsed - imp.timings.adRequestDelay
      imp.latency.gamResponseLatency = elapsed - imp.latency.run { initLatency + configLatency + uidLatency + prebidLatency + gamRequestLatency }
      GAMResponseEvent(elapsed) to GAMResponseEvent.IMP_GAM_RESPONSE
    }
  }

  /** The loaded ad starts rendering; the GAM result keeps the response id. */
  fun trackGamRenderStarted(responseId: String?) {
    addStage { imp, elapsed ->
      imp.timings.renderDelay = elapsed
      imp.latency.renderStartLatency = elapsed - imp.latency.run {
        initLatency + configLatency + uidLatency + prebidLatency + gamRequestLatency + gamResponseLatency
      }
      // An existing result object is kept and only its responseIdentifier is set, even to null.
      imp.gam = (imp.gam ?: ClientGAMImpressionGAMResultData()).apply { responseIdentifier = responseId }
      GAMRenderStartEvent(elapsed) to GAMRenderStartEvent.IMP_GAM_RENDER_STARTED
    }
  }

  /** The ad's impression fired. */
  fun onImpressionFired(ad: GamAd?) {
    addStage { imp, elapsed ->
      imp.timings.impressionDelay = elapsed
      // Fills the result only when render start has not, taking the id from the ad's view, or null
      // if any link is null.
      if (imp.gam == null) {
        imp.gam = ClientGAMImpressionGAMResultData().apply { responseIdentifier = ad?.gamAdView?.responseInfo?.responseId }
      }
      GAMImpressionEvent(elapsed) to GAMImpressionEvent.IMP_GAM_IMPRESSION
    }
  }

  /**
   * Milliseconds since the session's request timestamp; throws if no session has started, so
   * callers check message or clientImpression first.
   */
  private fun elapsed(): Long = timeProvider.currentEpochMilliseconds - message.requestTimestamp

  /** Adds one stage's event to the auction's impression and schedules its send; nothing before an auction started. */
  private fun addStage(stage: (GamClientImpression, Long) -> Pair<com.datadog.android.trace.internal.net.ImpressionEvent, String>) {
    if (!::clientImpression.isInitialized) return
    synchronized(lock) {
      // A stage that arrives after a new session began and before its auction has no impression.
      if (imps.isEmpty()) return
      val (event, status) = stage(clientImpression, elapsed())
      clientImpression.status = status
      clientImpression.events.add(event)
      imps[0] = clientImpression
    }
    scheduleFlush()
  }

  private companion object {
    /** Prebid's server, whose analytics path the API posts to. */
    const val ANALYTICS_BASE_URL = "https://pbs.adserver.example/"
  }
}
