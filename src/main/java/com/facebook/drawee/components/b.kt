/*
 * Holds one of several unrelated kinds of state, depending on which constructor built it: a
 * JavaScript-driven ad measurement session service for a WebView, a timed-text result that turns
 * sorted event times into cues, a paragraph splitter that measures text per paragraph style, an
 * HTTP client builder, a token response parser, and a key-value store that pushes updates into
 * flows. The five untyped slots a_6, b_4, c_2, d and e_2 mean something different in each role.
 * Methods cast those slots to the types their own constructor stored, so a method called on an
 * instance built for another role fails with a ClassCastException or a NullPointerException.
 */
package com.facebook.drawee.components

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.q0
import androidx.appcompat.widget.x3
import androidx.compose.ui.text.font.k
import androidx.compose.ui.text.TextRanges
import androidx.compose.ui.text.r
import androidx.compose.ui.text.r0
import androidx.compose.ui.text.s
import com.facebook.imagepipeline.core.e
import com.facebook.imagepipeline.memory.t
import com.google.ads.interactivemedia.omid.library.adsession.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.omid.library.adsession.zzi
import com.google.ads.interactivemedia.omid.library.adsession.zzk
import com.google.ads.interactivemedia.omid.library.adsession.zzm
import com.google.ads.interactivemedia.v3.internal.zzbz
import com.google.ads.interactivemedia.v3.internal.zzcx
import com.google.ads.interactivemedia.v3.internal.zzcy
import com.google.ads.interactivemedia.v3.internal.zzdg
import com.google.ads.interactivemedia.v3.internal.zzdh
import com.google.ads.interactivemedia.v3.internal.zzdx
import com.google.ads.interactivemedia.v3.internal.zzer
import com.google.android.exoplayer2.text.f
import com.google.android.exoplayer2.text.ttml.d
import com.google.android.exoplayer2.util.v
import com.google.android.material.shape.x
import kotlin.reflect.jvm.internal.impl.load.kotlin.p
import kotlin.reflect.jvm.internal.impl.load.kotlin.q
import kotlin.reflect.jvm.internal.impl.name.g
import kotlinx.coroutines.flow.e2
import kotlinx.coroutines.flow.t2
import okhttp3.i0
import okhttp3.j
import okhttp3.z
import org.json.JSONException
import org.json.JSONObject
import retrofit2.h0
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Implements five interfaces at once. Each constructor fills only the slots its role reads, and
 * leaves the rest null.
 */
class b : s, e, zzdh, f, p {

  /**
   * Partner object, timed-text root node, lazily computed value, state map, or lock object,
   * depending on the constructor.
   */
  @JvmField
  var a_6: Any? = null

  /**
   * Obstruction registry, image map, lazily computed value, lazy state helper, or token extra
   * parameters, depending on the constructor.
   */
  @JvmField
  var e_2: Any? = null

  /**
   * Main view reference, read-only global styles, per-paragraph info list, or list storage,
   * depending on the constructor.
   */
  @JvmField
  var c_2: Any? = null

  /**
   * Active sessions by id, region map, placeholder list, or saved-state flows, depending on the
   * constructor.
   */
  @JvmField
  var d: Any? = null

  /**
   * WebView, sorted event times, annotated string, base URL, or main-thread handler, depending on
   * the constructor.
   */
  @JvmField
  var b_4: Any? = null

  companion object {

    /**
     * A shared instance slot on the companion. It stays null until some caller assigns it.
     */
    @JvmField
    var f: b? = null
  }

  /**
   * Builds the WebView session service. The activation check runs before the WebView null check,
   * so an inactive SDK reports that error even when webView is null.
   */
  constructor(
      partner: t,
      webView: WebView?) {
    // Both containers are created before either check can throw. f later reads d as the map of
    // sessions by id and e_2 as the obstruction registry.
    d = HashMap<Any?, Any?>()
    e_2 = zzcy()
    if (!zzbz.a.a) {
      throw IllegalStateException("Method called before OM SDK activation")
    }
    if (webView == null) {
      throw IllegalArgumentException("WebView is null")
    }
    this.a_6 = partner
    this.b_4 = webView
    // Runs last, after partner and webView are stored, because f later reads both when a session
    // starts.
    zzdg(webView, this).a()
  }

  /**
   * Calls O on the object in b_4. Then passes e_2, together with a constant wrapped around p0() of
   * the list in c_2, to e on the object in d.
   */
  override fun O() {
    (b_4 as x3).O()
    (d as x3).e(
        e_2 as g,
        kotlin.reflect.jvm.internal.impl.resolve.constants.a(
            (c_2 as ArrayList<*>).p0() as kotlin.reflect.jvm.internal.impl.descriptors.annotations.b))
  }

  /**
   * This callback and the next four each forward their arguments unchanged to the object held in
   * a_6 and return its result.
   */
  override fun P(classId: kotlin.reflect.jvm.internal.impl.name.b, name: g?): p? {
    return (a_6 as x3).P(classId, name)
  }

  override fun Q(name: g?, enumClassId: kotlin.reflect.jvm.internal.impl.name.b, enumEntryName: g) {
    (a_6 as x3).Q(name, enumClassId, enumEntryName)
  }

  override fun R(name: g?, value: kotlin.reflect.jvm.internal.impl.resolve.constants.f) {
    (a_6 as x3).R(name, value)
  }

  override fun S(name: g?, value: Any?) {
    (a_6 as x3).S(name, value)
  }

  override fun T(name: g?): q? {
    return (a_6 as x3).T(name)
  }

  /**
   * Uses the per-paragraph info built by the text constructor. It returns true at the first
   * paragraph whose intrinsics report true, and false when the list is empty or none do.
   */
  override fun a(): Boolean {
    val paragraphs = c_2 as ArrayList<*>
    val size = paragraphs.size
    for (index in 0 until size) {
      if ((paragraphs[index] as r).a.a()) {
        return true
      }
    }
    return false
  }

  /**
   * Turns the index v.b gives for timeUs within the sorted event times into -1 when it is not a
   * valid position. For example, with times [0, 5], a result of 2 gives -1.
   */
  override fun b(timeUs: Long): Int {
    val eventTimes = b_4 as LongArray
    val index = v.b(eventTimes, timeUs, false)
    if (index < eventTimes.size) {
      return index
    }
    return -1
  }

  /**
   * Builds the cues for one timestamp. It first gathers region and image-id pairs and per-region
   * builders from the root node, then emits all image cues, then text cues in region-name order,
   * since a TreeMap sorts its keys.
   */
  override fun c(timeUs: Long): List<com.google.android.exoplayer2.text.b> {
    val root = a_6 as d
    val globalStyles = c_2 as Map<String, Any?>
    val regions = d as HashMap<String, com.google.android.exoplayer2.text.ttml.e>
    val images = e_2 as HashMap<String, String>
    val imageRegions = ArrayList<Pair<String, String>>()
    root.g(timeUs, root.h, imageRegions)
    val regionOutputs = TreeMap<String, com.google.android.exoplayer2.text.a>()
    root.i(timeUs, false, root.h, regionOutputs)
    root.h(timeUs, globalStyles, regions, root.h, regionOutputs)
    val cues = ArrayList<com.google.android.exoplayer2.text.b>()
    for (pair in imageRegions) {
      // An image id with no entry in the image map is skipped, so that image gets no cue.
      val encodedImage = images[pair.second] ?: continue
      // Flag 0 is Base64.DEFAULT. BitmapFactory returns null for bytes it cannot decode, and the
      // cue is still added with that null bitmap.
      val imageBytes = Base64.decode(encodedImage, 0)
      val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
      // A region name missing from the map yields null, and this non-null cast then throws.
      val region = regions[pair.first] as com.google.android.exoplayer2.text.ttml.e
      val position = region.b
      val line = region.c
      val lineAnchor = region.e
      val width = region.f
      val height = region.g
      val verticalType = region.j
      // The slots not taken from the region are filled with Int.MIN_VALUE and -Float.MAX_VALUE.
      // The colour -16777216 equals 0xFF000000 as ARGB.
      cues.add(
          com.google.android.exoplayer2.text.b(
              null, null, null, bitmap, line, 0, lineAnchor, position, 0,
              Int.MIN_VALUE, -3.4028235E38f, width, height, false, -16777216, verticalType, 0.0f))
    }
    for (entry in regionOutputs.entries) {
      val region = regions[entry.key] as com.google.android.exoplayer2.text.ttml.e
      val cueBuilder = entry.value
      val builder = cueBuilder.a as SpannableStringBuilder
      // Deletes the text covered by every span of that type. The span array is fetched once up
      // front, while each span's start and end are read fresh after earlier deletions.
      for (span in builder.getSpans(0, builder.length, com.google.android.exoplayer2.text.ttml.a::class.java)) {
        builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
      }
      // Collapse runs of spaces into one.
      var index = 0
      // The loop keeps the last space of each run. For "a   b", index 1 finds runEnd 4, so
      // extraSpaces is 2 and delete(1, 3) leaves "a b".
      while (index < builder.length) {
        if (builder[index] == ' ') {
          val runStart = index + 1
          var runEnd = runStart
          while (runEnd < builder.length && builder[runEnd] == ' ') {
            runEnd++
          }
          val extraSpaces = runEnd - runStart
          if (extraSpaces > 0) {
            builder.delete(index, extraSpaces + index)
          }
        }
        index++
      }
      // After collapsing, at most one leading space can remain, so one deletion is enough.
      if (builder.length > 0 && builder[0] == ' ') {
        builder.delete(0, 1)
      }
      // Drop spaces directly after line breaks.
      index = 0
      // For "x\n y", index 1 sees a space at 2 and deletes it. The bound length - 1 keeps
      // builder[next] in range.
      while (index < builder.length - 1) {
        if (builder[index] == '\n') {
          val next = index + 1
          if (builder[next] == ' ') {
            builder.delete(next, index + 2)
          }
        }
        index++
      }
      // Runs of spaces were collapsed, so one trailing space at most is left to remove.
      if (builder.length > 0 && builder[builder.length - 1] == ' ') {
        builder.delete(builder.length - 1, builder.length)
      }
      // Drop spaces directly before line breaks.
      index = 0
      // For "x \ny", index 1 is a space followed by a line break, so delete(1, 2) removes the
      // space.
      while (index < builder.length - 1) {
        if (builder[index] == ' ') {
          val next = index + 1
          if (builder[next] == '\n') {
            builder.delete(index, next)
          }
        }
        index++
      }
      // Removes only one trailing line break, because line breaks are never collapsed.
      if (builder.length > 0 && builder[builder.length - 1] == '\n') {
        builder.delete(builder.length - 1, builder.length)
      }
      // The region's position, size, text size and vertical type are copied onto the builder
      // before a() builds the cue.
      val line = region.c
      val lineType = region.d
      cueBuilder.e = line
      cueBuilder.f = lineType
      cueBuilder.g = region.e
      cueBuilder.h = region.b
      cueBuilder.l = region.f
      val textSize = region.i
      val textSizeType = region.h
      cueBuilder.k = textSize
      cueBuilder.j = textSizeType
      cueBuilder.p = region.j
      cues.add(cueBuilder.a())
    }
    return cues
  }

  /**
   * There is no range check beyond the array's own: an index outside 0 until e() throws
   * ArrayIndexOutOfBoundsException.
   */
  override fun d(index: Int): Long {
    return (b_4 as LongArray)[index]
  }

  override fun e(): Int {
    return (b_4 as LongArray).size
  }

  /**
   * Handles one JavaScript message. A missing adSessionId throws JSONException, which is caught
   * and logged, so the message is ignored. Commands other than the two handled below are ignored
   * once the id has been read.
   */
  override fun f(command: String, message: JSONObject) {
    val activeSessions = d as HashMap<String, Any?>
    try {
      val adSessionId = message.getString("adSessionId")
      if (command == "startSession") {
        val owner = zzm.JAVASCRIPT
        val session = com.google.ads.interactivemedia.omid.library.adsession.a(
            com.facebook.fresco.animation.bitmap.wrapper.DataPurgeConfig.G(
                zzi.DEFINED_BY_JAVASCRIPT, zzk.DEFINED_BY_JAVASCRIPT, owner, owner, false),
            com.google.android.gms.ads.internal.client.p.X(a_6 as t, b_4 as WebView, null),
            adSessionId)
        // The session is stored before any view is attached. A repeated startSession with the same
        // id replaces the map entry without calling c() on the earlier session.
        activeSessions[adSessionId] = session
        val mainView = c_2 as zzer?
        session.b(if (mainView != null) mainView.get() as View? else null)
        for (obstruction in (e_2 as zzcy).a as ArrayList<zzcx>) {
          val view = obstruction.a.get() as View?
          val purpose: FriendlyObstructionPurpose = obstruction.c
          val detailedReason = obstruction.d
          // Once session.f is true, every remaining obstruction is skipped rather than registered.
          if (session.f) {
            continue
          }
          session.b.a(view, purpose, detailedReason)
        }
        session.a()
        return
      }
      // An unknown id does nothing. A known id is finished with c() and then removed, so a second
      // finish for that id is a no-op.
      if (command == "finishSession") {
        val session = activeSessions[adSessionId] as com.google.ads.interactivemedia.omid.library.adsession.a?
        if (session != null) {
          session.c()
          activeSessions.remove(adSessionId)
        }
      }
      return
    } catch (exception: JSONException) {
      zzdx.a("Error parsing JS message in JavaScriptSessionService.", exception)
      return
    }
  }

  /**
   * Reads a value computed by the text constructor's lazy on first access. With
   * LazyThreadSafetyMode.NONE it has no locking, so it must be read from one thread only.
   */
  override fun g(): Float {
    return ((e_2 as Lazy<*>).value as Number).toFloat()
  }

  override fun h(): Float {
    return ((a_6 as Lazy<*>).value as Number).toFloat()
  }

  /**
   * Appends a pair. i and j keep insertion order, since each adds to the end of its ArrayList.
   */
  fun i(fetcherFactory: coil.fetch.g, type: Class<*>) {
    (b_4 as ArrayList<Any?>).add(kotlin.Pair(fetcherFactory, type))
  }

  fun j(mapper: coil.map.a, type: Class<*>) {
    (d as ArrayList<Any?>).add(kotlin.Pair(mapper, type))
  }

  /**
   * A null baseUrl throws NullPointerException with the given message. The parsed URL is accepted
   * only when the last entry of its segment list is the empty string, and anything else throws
   * before b_4 is changed.
   */
  fun k(baseUrl: String?) {
    Objects.requireNonNull(baseUrl, "baseUrl == null")
    val urlBuilder = x(1)
    urlBuilder.f(null, baseUrl)
    val url = urlBuilder.c()
    val pathSegments = url.f
    if ("" != pathSegments[pathSegments.size - 1]) {
      throw IllegalArgumentException("baseUrl must end in /: $url")
    }
    b_4 = url
  }

  /**
   * Requires a base URL set by k. When no call factory or executor was given, it falls back to
   * i0() and h0.a. Custom call adapters come before the platform defaults. Converters are
   * retrofit2.b(0) first, then custom ones, then the defaults. For example, 2 custom and 3 default
   * converters give capacity 6, exactly the final size.
   */
  fun l(): com.google.android.gms.ads.internal.client.p {
    val converterFactories = c_2 as ArrayList<Any?>
    if ((b_4 as z?) == null) {
      throw IllegalStateException("Base URL required.")
    }
    val configuredCallFactory = a_6 as j?
    val callFactory: j = configuredCallFactory ?: i0()
    val configuredExecutor: Executor? = e_2 as ExecutorService?
    val callbackExecutor: Executor = configuredExecutor ?: h0.a
    val platform = h0.c
    val callAdapterFactories = d as ArrayList<Any?>
    val allCallAdapters = ArrayList<Any?>(callAdapterFactories)
    val defaultCallAdapters = platform.a(callbackExecutor)
    allCallAdapters.addAll(defaultCallAdapters)
    val defaultConverters = platform.b()
    val defaultConverterCount = defaultConverters.size
    val capacity = converterFactories.size + 1 + defaultConverterCount
    val allConverters = ArrayList<Any?>(capacity)
    allConverters.add(retrofit2.b(0))
    allConverters.addAll(converterFactories)
    allConverters.addAll(defaultConverters)
    val baseUrl = b_4 as z
    // The lists are wrapped as unmodifiable views over fresh lists, so later i, j or k calls do
    // not change an already built client.
    val converters = Collections.unmodifiableList(allConverters)
    val callAdapters = Collections.unmodifiableList(allCallAdapters)
    defaultCallAdapters.size
    return com.google.android.gms.ads.internal.client.p(callFactory, baseUrl, converters, callAdapters, callbackExecutor)
  }

  /**
   * Removes the entry while holding the lock object in a_6. Only the default variant of the
   * (variant, flag) constructor sets that lock, and on any other instance a_6!! throws.
   */
  fun m(releasable: a) {
    synchronized(a_6!!) {
      (c_2 as ArrayList<*>).remove(releasable)
      return
    }
  }

  /**
   * Parses a token response. A present but empty token field is rejected with the message given
   * for it. b_4 first takes the value from e.p(json), then, when expires_in exists, the absolute
   * time: expires_in 3600 at time T gives T + 3,600,000 ms.
   */
  @Throws(JSONException::class)
  fun n(json: JSONObject) {
    com.google.android.play.core.appupdate.c.i(
        com.google.android.gms.dynamite.e.z("token_type", json),
        "token type must not be empty if defined")
    val accessToken = com.google.android.gms.dynamite.e.B("access_token", json)
    if (accessToken != null) {
      com.google.android.play.core.appupdate.c.i(accessToken, "access token cannot be empty if specified")
    }
    a_6 = accessToken
    b_4 = com.google.android.gms.dynamite.e.p(json)
    if (json.has("expires_in")) {
      val expiresInSeconds = json.getLong("expires_in")
      val currentTimeMillis = System.currentTimeMillis()
      b_4 = TimeUnit.SECONDS.toMillis(expiresInSeconds) + currentTimeMillis
    }
    val refreshToken = com.google.android.gms.dynamite.e.B("refresh_token", json)
    if (refreshToken != null) {
      com.google.android.play.core.appupdate.c.i(refreshToken, "refresh token must not be empty if defined")
    }
    d = refreshToken
    val idToken = com.google.android.gms.dynamite.e.B("id_token", json)
    if (idToken != null) {
      com.google.android.play.core.appupdate.c.i(idToken, "id token must not be empty if defined")
    }
    c_2 = idToken
    val scope = com.google.android.gms.dynamite.e.B("scope", json)
    if (!TextUtils.isEmpty(scope)) {
      // Scopes are split on runs of one or more spaces, so "a  b" gives ["a", "b"].
      val scopes = Pattern.compile(" +").split(scope)
      com.facebook.react.defaults.c.s(Arrays.asList(*scopes))
    }
    val builtInParams = net.openid.appauth.r.f
    // Every key outside the built-in set is kept as its string value, in key iteration order,
    // before the map is handed to SignalExpirations.g.
    val additionalParameters: MutableMap<String, String> = LinkedHashMap()
    val keys = json.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      if (!builtInParams.contains(key)) {
        additionalParameters[key] = json.get(key).toString()
      }
    }
    e_2 = com.facebook.imagepipeline.systrace.SignalExpirations.g(additionalParameters, net.openid.appauth.r.f)
  }

  /**
   * Stores the value first, so a reader of the map sees it before either flow is notified. Then it
   * passes the value to whichever of the regular and saved flows exist for the key, and a key with
   * no flow only updates the map.
   */
  fun o(value: Any?, key: String) {
    (a_6 as LinkedHashMap<String, Any?>)[key] = value
    val regularFlow = (c_2 as LinkedHashMap<*, *>)[key] as e2<*>?
    if (regularFlow != null) {
      (regularFlow as t2<Any?>).i(value)
    }
    val savedFlow = (d as LinkedHashMap<*, *>)[key] as e2<*>?
    if (savedFlow != null) {
      (savedFlow as t2<Any?>).i(value)
    }
  }

  /**
   * Throws on every call, whatever the state of the instance.
   */
  override fun zzf() {
    throw UnsupportedOperationException("The JavaScriptSessionService cannot be supported in this WebView version.")
  }

  /**
   * Returns the same fixed name on every call, for every instance.
   */
  override fun zzh(): String {
    return "omidJsSessionService"
  }

  constructor(initialState: Map<String, Any?>) {
    // toMutableMap copies the entries, so later writes through o leave the caller's map unchanged.
    a_6 = initialState.toMutableMap()
    b_4 = LinkedHashMap<Any?, Any?>()
    c_2 = LinkedHashMap<Any?, Any?>()
    d = LinkedHashMap<Any?, Any?>()
    e_2 = androidx.activity.f(this, 2)
  }

  // The variant selects which set of fields gets initialised.
  constructor(variant: Int, flag: Boolean) {
    // Variant 13 gives five int arrays of length 10 each, and variant 14 gives two empty lists.
    // Any other value builds the lock object, a main-looper Handler and two lists, which is the
    // only setup that m can use.
    when (variant) {
      13 -> {
        a_6 = IntArray(10)
        b_4 = IntArray(10)
        c_2 = IntArray(10)
        d = IntArray(10)
        e_2 = IntArray(10)
        return
      }
      14 -> {
        c_2 = ArrayList<Any?>()
        d = ArrayList<Any?>()
        return
      }
      else -> {
        a_6 = Any()
        e_2 = q0(this, 17)
        c_2 = ArrayList<Any?>()
        d = ArrayList<Any?>()
        b_4 = Handler(Looper.getMainLooper())
        return
      }
    }
  }

  /**
   * Splits the text at paragraph style ranges and measures each part. Ranges come out contiguous
   * and non-overlapping: with text length 10, A on [0,10) and B on [2,5) give A on [0,2), A.a(B)
   * on [2,5), and A on [5,10). Gaps are filled with the default paragraph style.
   */
  constructor(
      annotatedString: androidx.compose.ui.text.g,
      style: r0,
      placeholders: List<*>,
      density: androidx.compose.ui.unit.c,
      fontFamilyResolver: k) {
    this.b_4 = annotatedString
    d = placeholders
    val mode = LazyThreadSafetyMode.NONE
    this.a_6 = lazy(mode, androidx.compose.ui.text.p(this, 0))
    this.e_2 = lazy(mode, androidx.compose.ui.text.p(this, 1))
    val paragraphStyle = style.b
    val emptyText = TextRanges.a
    val paragraphStyles = annotatedString.d
    val text = annotatedString.b
    val sortedStyles: List<*> = paragraphStyles?.sortedWith(androidx.compose.ui.text.f(1)) ?: emptyList<Any?>()
    // Split overlapping paragraph styles into non-overlapping ranges, merging nested ones.
    val normalized = ArrayList<androidx.compose.ui.text.e<*>>()
    val stack = ArrayDeque<androidx.compose.ui.text.e<*>>()
    val styleCount = sortedStyles.size
    var lastAdded = 0
    for (styleIndex in 0 until styleCount) {
      val range = sortedStyles[styleIndex] as androidx.compose.ui.text.e<*>
      val merged = androidx.compose.ui.text.e.a(
          range, paragraphStyle.a(range.a_6 as androidx.compose.ui.text.t), 0, 0, 14)
      val item = merged.a_6
      val end = merged.c
      val start = merged.b
      // Closes ranges on the stack up to the new start. A top that still covers start is emitted
      // up to start, while a top that ends earlier is emitted in full and popped with every range
      // sharing its end.
      while (lastAdded < start && !stack.isEmpty()) {
        val top = stack.last()
        val topEnd = top.c
        val topItem = top.a_6
        if (start < topEnd) {
          normalized.add(androidx.compose.ui.text.e(topItem, lastAdded, start))
          lastAdded = start
          continue
        }
        normalized.add(androidx.compose.ui.text.e(topItem, lastAdded, topEnd))
        lastAdded = top.c
        while (!stack.isEmpty() && lastAdded == stack.last().c) {
          stack.removeLast()
        }
      }
      if (lastAdded < start) {
        normalized.add(androidx.compose.ui.text.e(paragraphStyle, lastAdded, start))
        lastAdded = start
      }
      val top = stack.i()
      if (top != null) {
        val topEnd = top.c
        val topItem = top.a_6
        val topStart = top.b
        // A range with the same bounds as the top replaces it with the two combined. Otherwise the
        // new range nests inside the top.
        if (topStart == start && topEnd == end) {
          stack.removeLast()
          val combined = (topItem as androidx.compose.ui.text.t).a(item as androidx.compose.ui.text.t)
          stack.addLast(androidx.compose.ui.text.e(combined, start, end))
        } else if (topStart == topEnd) {
          normalized.add(androidx.compose.ui.text.e(topItem, topStart, topEnd))
          stack.removeLast()
          stack.addLast(androidx.compose.ui.text.e(item, start, end))
        } else {
          // A range that starts inside the top but ends after it throws IllegalArgumentException,
          // since partial overlaps are rejected.
          if (topEnd < end) {
            throw IllegalArgumentException()
          }
          val combined = (topItem as androidx.compose.ui.text.t).a(item as androidx.compose.ui.text.t)
          stack.addLast(androidx.compose.ui.text.e(combined, start, end))
        }
      } else {
        stack.addLast(androidx.compose.ui.text.e(item, start, end))
      }
    }
    // Emits every range still open up to its end, popping all ranges that share that end.
    while (lastAdded <= text.length && !stack.isEmpty()) {
      val top = stack.last()
      val topItem = top.a_6
      val topEnd = top.c
      normalized.add(androidx.compose.ui.text.e(topItem, lastAdded, topEnd))
      while (!stack.isEmpty() && topEnd == stack.last().c) {
        stack.removeLast()
      }
      lastAdded = topEnd
    }
    if (lastAdded < text.length) {
      val length = text.length
      normalized.add(androidx.compose.ui.text.e(paragraphStyle, lastAdded, length))
    }
    // Empty text with no styles still yields one empty paragraph on [0,0).
    if (normalized.isEmpty()) {
      normalized.add(androidx.compose.ui.text.e(paragraphStyle, 0, 0))
    }
    val infos = ArrayList<Any?>(normalized.size)
    val rangeCount = normalized.size
    for (rangeIndex in 0 until rangeCount) {
      val range = normalized[rangeIndex]
      val start = range.b
      val end = range.c
      val paragraphText: String
      if (start != end) {
        paragraphText = text.substring(start, end)
      } else {
        paragraphText = ""
      }
      val spanStyles: List<*> =
          TextRanges.a(annotatedString, start, end, androidx.compose.ui.text.z(1)) ?: emptyList<Any?>()
      val paragraphString = androidx.compose.ui.text.g(paragraphText, spanStyles)
      var currentStyle = range.a_6 as androidx.compose.ui.text.t
      // Fall back to the default text direction when the paragraph leaves it unspecified.
      if (currentStyle.b == 0) {
        val textDirection = paragraphStyle.b
        currentStyle = androidx.compose.ui.text.t(
            currentStyle.a_6, textDirection, currentStyle.c, currentStyle.d_2, currentStyle.e_2,
            currentStyle.f, currentStyle.g, currentStyle.h, currentStyle.i)
      }
      val paragraphTextStyle = r0(style.a, paragraphStyle.a(currentStyle))
      val paragraphSpans: List<*> = paragraphString.a_6 ?: emptyList<Any?>()
      val allPlaceholders = d as List<*>
      val paragraphPlaceholders = ArrayList<Any?>(allPlaceholders.size)
      val placeholderCount = allPlaceholders.size
      for (placeholderIndex in 0 until placeholderCount) {
        val placeholder = allPlaceholders[placeholderIndex] as androidx.compose.ui.text.e<*>
        val placeholderStart = placeholder.b
        val placeholderEnd = placeholder.c
        // Placeholders are moved to paragraph-relative offsets. For example, [7,8) in the
        // paragraph [5,10) becomes [2,3). One reaching outside the paragraph goes to the reporting
        // call first.
        if (TextRanges.b(start, end, placeholderStart, placeholderEnd)) {
          if (start > placeholderStart || placeholderEnd > end) {
            androidx.compose.ui.text.internal.a.a("placeholder can not overlap with paragraph.")
          }
          paragraphPlaceholders.add(
              androidx.compose.ui.text.e(placeholder.a_6, placeholderStart - start, placeholderEnd - start))
        }
      }
      val intrinsics = androidx.compose.ui.text.platform.c(
          paragraphText, paragraphTextStyle, paragraphSpans, paragraphPlaceholders, fontFamilyResolver, density)
      infos.add(r(intrinsics, start, end))
    }
    // The info list is in the same order as the normalized ranges, which are sorted by start.
    c_2 = infos
  }

  /**
   * Collects event times from the root into a TreeSet, which sorts them and drops duplicates. It
   * then copies them into an array, so b and d index a sorted array with no repeated times. The
   * global styles are held as a read-only view.
   */
  constructor(
      root: d,
      globalStyles: HashMap<Any?, Any?>,
      regionMap: HashMap<Any?, Any?>,
      imageMap: HashMap<Any?, Any?>) {
    this.a_6 = root
    d = regionMap
    this.e_2 = imageMap
    c_2 = Collections.unmodifiableMap(globalStyles)
    val eventTimeSet = TreeSet<Long>()
    var index = 0
    root.d(eventTimeSet, false)
    val eventTimes = LongArray(eventTimeSet.size)
    val iterator = eventTimeSet.iterator()
    while (iterator.hasNext()) {
      eventTimes[index] = iterator.next()
      index++
    }
    b_4 = eventTimes
  }

  /**
   * Leaves every slot null.
   */
  constructor()
}
