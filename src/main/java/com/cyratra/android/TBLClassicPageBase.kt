/*
 * Creates content units and registers them on a page, keeping page-level settings that are copied
 * onto each unit when it is added. Chainable setters fill the page fields. The build methods
 * construct a unit with the page's shared network, config, fetch manager and session objects, then
 * pass it to addUnitToPage, which copies the settings, applies view ids and keeps a soft reference
 * in mCreatedWidgets. fetchAllUnitsContent, refreshPage and resetPage later walk those references.
 * Setters must run before units are added, because a changed value does not reach units already on
 * the page.
 */
package com.cyratra.android

import advertising.TBLAdvertisingIdInfo
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.d_2
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.listeners.TBLClassicListener
import com.cyratra.android.stories.TBLStoriesUnit
import com.cyratra.android.tblweb.TBLWebViewPreloader
import com.cyratra.android.utils.TBLExtraProperty
import config.TBLConfigManager
import helpers.PropertyKeys
import holders.StoriesInstanceHolder
import logging.Logger
import monitor.TBLMonitorHelper
import session.SessionHolder
import storiesdata.StoriesDataHandler
import storieslisteners.TBLStoriesListener
import storiesviews.StoriesContainerView
import storiesviews.StoriesScrollView
import java.lang.ref.SoftReference
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

abstract class TBLClassicPageBase(
    tblNetworkManager: TBLNetworkManager,
    tblConfigManager: TBLConfigManager,
    tblPublisherInfo: TBLPublisherInfo,
    tblAdvertisingIdInfo: TBLAdvertisingIdInfo?,
    tblMonitorHelper: TBLMonitorHelper,
    sessionHolder: SessionHolder,
    tblARAHandler: TBLARAHandler,
    tblABTestAllocator: TBLABTestAllocator,
    tblWebViewPreloader: TBLWebViewPreloader
) : TBLBasePage(
    tblNetworkManager,
    tblConfigManager,
    tblMonitorHelper,
    tblAdvertisingIdInfo
) {
    /**
     * Kept so each unit built by this page receives the publisher info passed to the constructor.
     */
    private var mTBLPublisherInfo: TBLPublisherInfo

    /** Progress bar  feature fields  */
    private var mProgressBarEnabled: Boolean? = null
    private var mProgressColor: Int? = null
    private var mProgressBarDuration: Float? = null

    /* Page level fields to be used if unit doesn't have it's own */
    private var mPageUrl: String? = null
    private var mPageType: String? = null
    /**
     * Units receive the defaults "mix" and "auto" unless a setter replaces them with null or an
     * empty string. In that case the unit keeps its own value, because addUnitToPage copies only
     * non-empty strings.
     */
    private var mTargetType: String? = "mix"
    private var mPageId: String? = "auto"
    private var mUserId: String? = null
    private var mPublisher: String? = null
    private var mTag: String? = null

    /* mAutoResizeHeight determines whether unit should automatically change its height according to widget size */
    private var mAutoResizeHeight: Boolean? = null
    private var mShouldKeepViewId = true
    /**
     * Holds the extra properties that setPageExtraProperties does not handle itself; the map is
     * assigned to each unit in addUnitToPage.
     */
    private var mUnrecognizedExtraProperties: HashMap<String, String>

    /**
     * Returns the page view id shared by the units of this page.
     * @return page view id.
     */
    val pageViewId: String?
        get() = mPageViewId

    /* If true, each widget on this page will having it's own unique viewId */
    private var mRequireDistinctViewIdsOnUnits = false
    private var mMediatedVia: String? = null
    private var mOptionalWidgetStyle: String? = null

    /**
     * Created in init and passed to every unit this page builds; setTaboolaClassicFetchManagerMock
     * can replace it later.
     */
    private var mTBLClassicFetchManager: TBLClassicFetchManager
    private var mTBLSessionHolder: SessionHolder
    private var mClassicPageCommonFunctionality: PageCommonFunctionality
    private var mTBLARAHandler: TBLARAHandler
    private var mTBLABTestAllocator: TBLABTestAllocator
    private var mTBLWebViewPreloader: TBLWebViewPreloader


    /**
     * Wraps a stories unit around an inner TBLClassicUnit, which the page then tracks like any
     * other unit.
     */
    fun addStoriesUnitToPage(
        context: Context?,
        storiesUnit: TBLStoriesUnit?,
        placement: String,
        mode: String,
        listener: TBLStoriesListener?
    ) {
        // A null stories unit ends the call before any classic unit is created or registered.
        if (storiesUnit == null) {
            Logger.warn(TAG, "Error adding Stories Unit to Page, internal ClassicUnit is null.")
            return
        }
        Logger.warn(TAG, "Notice, tblStoriesListener is null..")
        val classicUnit = TBLClassicUnit(
            context,
            mTBLClassicFetchManager,
            listener,
            mTBLNetworkManager,
            mTBLConfigManager,
            mTBLPublisherInfo,
            mTBLAdvertisingIdInfo,
            mTBLMonitorHelper,
            mTBLSessionHolder,
            null,
            mTBLARAHandler,
            mTBLABTestAllocator,
            mTBLWebViewPreloader,
            false)
        // The inner unit gets keepDependencies set to "true" before it is registered.
        val extraProperties = HashMap<String, String>().apply {
            put("keepDependencies", "true")
        }
        classicUnit.unitExtraProperties = extraProperties
        // Registers the inner unit with a fixed placement type of 3 instead of one chosen by the
        // caller. The stories listener is passed on as the classic listener.
        addUnitToPage(classicUnit, placement, mode, 3, listener)
        // Runs after addUnitToPage, so the stories unit receives a classic unit that already
        // carries the page settings and view ids.
        storiesUnit.setupClassicUnit(classicUnit)
    }

    /**
     * Copies page settings onto the unit in a fixed order: listener, fetch manager, placement
     * fields, optional values, then view ids, type adjustment and tracking. adjustUnitToType runs
     * only after every field is set.
     */
    fun addUnitToPage(
        tblClassicUnit: TBLClassicUnit,
        placement: String,
        mode: String,
        placementType: Int,
        listener: TBLClassicListener?
    ) {
        Logger.info(
            "TaboolaSDK", "API:TBLClassicPage" +
                    "addUnitToPage() - placement: $placement mode: $mode placementType: $placementType"
        )
        // A null listener leaves any listener the unit already has in place rather than clearing
        // it.
        if (listener == null) {
            Logger.warn(TAG, "Notice, tblClassicListener is null..")
        } else {
            tblClassicUnit.tblClassicListener = listener
        }
        val pageUrl = mPageUrl
        val pageType = mPageType
        tblClassicUnit.apply {
            // A unit that already has a fetch manager keeps it; only units without one are
            // attached to the page's manager.
            if (tblClassicFetchManager == null) {
                setClassicFetchManager(mTBLClassicFetchManager)
            }
            this.placementType = placementType
            this.pageUrl = pageUrl
            this.pageType = pageType
            this.placement = placement
            this.mode = mode
            setAddedToPage()
        }

        // Progress values are copied only after their setters have been called; otherwise the unit
        // keeps its defaults.
        mProgressColor?.let { tblClassicUnit.progressBarColor = it }
        mProgressBarDuration?.let { tblClassicUnit.progressBarDuration = it }
        // Each string setting is copied only when non-empty, so a null or "" on the page never
        // overwrites a value on the unit.
        if (!TextUtils.isEmpty(mOptionalWidgetStyle)) {
            tblClassicUnit.optionalWidgetStyle = mOptionalWidgetStyle
        }
        if (!TextUtils.isEmpty(mMediatedVia)) {
            tblClassicUnit.mediatedVia = mMediatedVia
        }
        if (!TextUtils.isEmpty(mUserId)) {
            tblClassicUnit.userId = mUserId
        }
        if (!TextUtils.isEmpty(mTargetType)) {
            tblClassicUnit.targetType = mTargetType
        }
        if (!TextUtils.isEmpty(mPageId)) {
            tblClassicUnit.pageId = mPageId
        }
        // Unlike the string settings, this is assigned on every add, even when the page map is
        // empty.
        tblClassicUnit.unitExtraProperties = mUnrecognizedExtraProperties
        if (!TextUtils.isEmpty(mPublisher)) {
            tblClassicUnit.publisherName = mPublisher
        }
        if (!TextUtils.isEmpty(mTag)) {
            tblClassicUnit.setTag(mTag)
        }
        // Copied even when null, which is the case if setAutoResizeHeight was never called.
        tblClassicUnit.autoResizeHeight = mAutoResizeHeight
        tblClassicUnit.shouldKeepViewId = mShouldKeepViewId
        // Hands the unit the distinct-ids flag and the current page view id. The flag must be set
        // before units are added for it to matter here.
        PageCommonFunctionality.applyViewIds(tblClassicUnit, mRequireDistinctViewIdsOnUnits, mPageViewId)
        tblClassicUnit.adjustUnitToType(placementType, false)
        // A soft reference keeps the page from holding a unit alive by itself. The loops below
        // skip cleared references.
        mCreatedWidgets.add(SoftReference<TBLCommonWidget>(tblClassicUnit))
    }

    fun build(
        context: Context?,
        placement: String,
        mode: String,
        placementType: Int,
        listener: TBLClassicListener?
    ): TBLClassicUnit {
        Logger.info(
            "TaboolaSDK",
            "API:TBLClassicPage" +
                    "build() - placement: $placement mode: $mode placementType: $placementType"
        )
        // Built with the same arguments as in buildComposeUnit except the last, which is false
        // here and true there.
        val classicUnit = TBLClassicUnit(
            context,
            mTBLClassicFetchManager,
            listener,
            mTBLNetworkManager,
            mTBLConfigManager,
            mTBLPublisherInfo,
            mTBLAdvertisingIdInfo,
            mTBLMonitorHelper, mTBLSessionHolder,
            null,
            mTBLARAHandler,
            mTBLABTestAllocator,
            mTBLWebViewPreloader,
            false
        )
        // The unit is registered before it is returned, so callers need not call addUnitToPage
        // themselves.
        addUnitToPage(classicUnit, placement, mode, placementType, listener)
        return classicUnit
    }

    fun buildComposeUnit(
        context: Context,
        placement: String,
        mode: String,
        placementType: Int,
        listener: TBLClassicListener?
    ): TBLComposeUnit {
        Logger.info(
            "TaboolaSDK",
            "API:TBLClassicPage" +
                    "buildComposeUnit() - placement: $placement mode: $mode placementType: $placementType"
        )
        val composeUnit = TBLComposeUnit(
            context,
            mTBLClassicFetchManager,
            listener,
            mTBLNetworkManager,
            mTBLConfigManager,
            mTBLPublisherInfo,
            mTBLAdvertisingIdInfo,
            mTBLMonitorHelper, mTBLSessionHolder,
            null,
            mTBLARAHandler,
            mTBLABTestAllocator,
            mTBLWebViewPreloader,
            true
            )
        addUnitToPage(composeUnit, placement, mode, placementType, listener)
        return composeUnit
    }

    /**
     * Builds a stories unit
     * @param placement Name of the placement
     * @param mode Name of the mode
     * @param listener Receives the unit events, see [TBLStoriesListener]
     * @return Stories unit, this method will automatically add unit to the page
     */
    fun buildStoriesUnit(
        context: Context?,
        placement: String,
        mode: String,
        listener: TBLStoriesListener?
    ): TBLStoriesUnit {
        val storiesUnit = TBLStoriesUnit(context)
        // Must be set before the container is built, because the container reads it back through
        // getStoriesDataHandler below.
        storiesUnit.storiesDataHandler = StoriesDataHandler()
        storiesUnit.storiesContainer = StoriesContainerView(context).also { container ->
            container.isActive = AtomicBoolean(true)
            container.isFirstLayout = true
            container.lastScrollPosition = 0
            container.context = context
            // The handler is bound to the main looper, so work posted to it runs on the UI thread.
            container.handler = Handler(Looper.getMainLooper())
            // One StoriesInstanceHolder is created lazily and shared by every stories container
            // built afterwards.
            if (StoriesInstanceHolder.instance == null) {
                StoriesInstanceHolder.instance = StoriesInstanceHolder()
            }
            container.instanceHolder = StoriesInstanceHolder.instance
            container.storiesUnit = storiesUnit
            storiesUnit.getTBLStoriesListener()
            container.dataHandler = storiesUnit.getStoriesDataHandler()

            container.scrollView = StoriesScrollView(context).also { scrollView ->
                scrollView.isScrollable = false
                scrollView.setOnScrollVisibilityListener { direction ->
                    container.updateEdgeStates(direction)
                }
                scrollView.isHorizontalScrollBarEnabled = false
                scrollView.isFillViewport = true
                // The width fills the parent, while the height comes from a fixed value rather
                // than from the content.
                scrollView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    d_2.U(context, 120.0f)
                )
            }
            container.addView(container.scrollView)
            // Items are laid out in a horizontal row that matches the parent's height and has a
            // top margin.
            container.contentLayout = LinearLayout(context).also { linearLayout ->
                linearLayout.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        setMargins(
                            0, d_2.U(
                                context,
                                6.0f
                            ), 0, 0
                        )
                    }
                linearLayout.orientation = LinearLayout.HORIZONTAL
            }
            // Nesting runs from the content row, into the scroll view, into the container; the
            // container is then added to the stories unit.
            container.scrollView.addView(container.contentLayout)
        }
        storiesUnit.addView(storiesUnit.storiesContainer)
        // Registration happens last, so the inner classic unit is attached to a stories unit whose
        // views already exist.
        addStoriesUnitToPage(context, storiesUnit, placement, mode, listener)
        return storiesUnit
    }

    /**
     * Fetches the content of all classic units on this page
     */
    fun fetchAllUnitsContent() {
        // When view ids are not kept, a new page view id is assigned once per call, before any
        // unit fetches.
        if (!mShouldKeepViewId) {
            // new unique view id for iterations
            assignNewViewId()
        }
        // References that were cleared, and widgets that are not TBLClassicUnit, are skipped;
        // every other unit starts its own fetch.
        for (widgetRef in mCreatedWidgets) {
            if (widgetRef == null) {
                continue
            }
            val widget = widgetRef.get() ?: continue
            if (widget is TBLClassicUnit) {
                widget.fetchContent()
            }
        }
    }

    /**
     * Get the current fetching queue
     * @return TBLClassicFetchManager the internal management queue
     */
    val fetchQueue: TBLClassicFetchManager
        get() = mTBLClassicFetchManager

    /**
     * Returns the page's own map rather than a copy, so changes made through it are seen by the
     * page.
     */
    val unrecognizedExtraProperties: HashMap<String, String>
        get() = mUnrecognizedExtraProperties


    @Deprecated("")
    fun refreshPage() {
        Logger.info("TaboolaSDK", "API:TBLClassicPage" + "refreshPage()")
        // Same rotation as in fetchAllUnitsContent, but here the new id is also pushed into each
        // unit before it refreshes.
        if (!mShouldKeepViewId) {
            // new unique view id for iterations
            assignNewViewId()
        }
        for (widgetRef in mCreatedWidgets) {
            if (widgetRef == null) {
                continue
            }
            val widget = widgetRef.get() ?: continue
            if (widget is TBLClassicUnit) {
                // View ids are reapplied so each unit picks up the page view id that may have just
                // changed.
                PageCommonFunctionality.applyViewIds(widget, mRequireDistinctViewIdsOnUnits, mPageViewId)
                widget.refresh(true)
            }
        }
    }

    /**
     * A method that indicates that all units must have view dependant id's
     *
     * @param requireDistinctViewIdsOnUnits flag that states if view cookies should be distinct
     */
    fun requireDistinctViewIdsOnUnits(requireDistinctViewIdsOnUnits: Boolean) {
        // Read only when a unit is added or refreshed, so a change reaches existing units only
        // through refreshPage.
        mRequireDistinctViewIdsOnUnits = requireDistinctViewIdsOnUnits
    }

    /**
     * Iterates all units and resets each classic unit
     */
    fun resetPage() {
        // Unlike fetch and refresh, a reset never rotates the page view id.
        for (widgetRef in mCreatedWidgets) {
            if (widgetRef == null) {
                continue
            }
            val widget = widgetRef.get() ?: continue
            if (widget is TBLClassicUnit) {
                widget.reset()
            }
        }
    }

    /**
     * Setter method to decide if unit will resize its height according to widget fit height
     *
     * @param autoResizeHeight height should auto resize
     */
    fun setAutoResizeHeight(autoResizeHeight: Boolean): TBLClassicPageBase {
        // Takes effect only for units added after this call.
        mAutoResizeHeight = autoResizeHeight
        return this
    }

    fun setMediatedVia(mediatedVia: String?): TBLClassicPageBase {
        mMediatedVia = mediatedVia
        return this
    }

    fun setOptionalWidgetStyle(optionalWidgetStyle: String?): TBLClassicPageBase {
        mOptionalWidgetStyle = optionalWidgetStyle
        return this
    }

    /**
     * Optional method to set page level extra properties. Unrecognized properties are passed
     * to each unit added to the page.
     * @param pageExtraProperties String-String map of extra properties
     * @return Reference to self for chain calls
     */
    fun setPageExtraProperties(pageExtraProperties: HashMap<String, String>?): TBLClassicPageBase {
        Logger.info(
            "TaboolaSDK", "API:TBLClassicPage" +
                    "setPageExtraProperties() - extraProperties = $pageExtraProperties"
        )
        // A null or empty map changes nothing, and the page is still returned for chaining.
        if (pageExtraProperties != null && !pageExtraProperties.isEmpty()) {
            for ((key, value) in pageExtraProperties) {
                // Each key is classified once. The two recognized keys change page and config
                // state; every other key is stored for units, and a repeated key overwrites the
                // earlier value.
                when (TBLExtraProperty.getExtraProperty(key)) {
                    TBLExtraProperty.KEEP_VIEW_ID -> {
                        // Kotlin's toBoolean gives true only for "true" in any letter case, so
                        // "yes" or "1" become false before the config lookup. The result is then
                        // written back as a string.
                        mShouldKeepViewId = mTBLConfigManager.getBooleanValue(null, key, value.toBoolean())
                        // update this value on config manager
                        mTBLConfigManager.setStringValue(null, key, mShouldKeepViewId.toString())
                    }
                    TBLExtraProperty.SET_FETCH_POLICY -> {
                        // "1" selects parallel fetching, "0" serial; other values fall back to the config manager
                        var fetchPolicy: String? = null
                        // toInt cannot throw here, because only the strings "0" and "1" get past
                        // this check.
                        if (value == "0" || value == "1") {
                            if (value.toInt() == 1) {
                                fetchPolicy = "parallel"
                            } else if (value.toInt() == 0) {
                                fetchPolicy = "serial"
                            }
                        }
                        if (fetchPolicy == null) {
                            fetchPolicy = mTBLConfigManager.getStringValue(null, key, value)
                        }
                        // The chosen policy is written to the config manager, then set on the
                        // fetch manager under the manager's own lock, the same lock
                        // setSerialFetchTimeout takes.
                        mTBLConfigManager.setStringValue(null, key, fetchPolicy)
                        synchronized(mTBLClassicFetchManager) { mTBLClassicFetchManager.fetchPolicy = fetchPolicy }
                    }
                    else -> {
                        mUnrecognizedExtraProperties[key] = value
                    }
                }
            }
        }
        return this
    }

    fun setPageId(pageId: String?): TBLClassicPageBase {
        mPageId = pageId
        return this
    }

    fun setPageType(pageType: String?): TBLClassicPageBase {
        mPageType = pageType
        return this
    }

    fun setPageUrl(pageUrl: String?): TBLClassicPageBase {
        mPageUrl = pageUrl
        return this
    }

    /** Progress bar feature setters  */
    fun setProgressBarColor(progressColor: Int): TBLClassicPageBase {
        mProgressColor = progressColor
        return this
    }

    fun setProgressBarDuration(progressBarDuration: Float): TBLClassicPageBase {
        mProgressBarDuration = progressBarDuration
        return this
    }

    fun setProgressBarEnabled(progressBarEnabled: Boolean): TBLClassicPageBase {
        mProgressBarEnabled = progressBarEnabled
        return this
    }

    fun setPublisher(publisher: String?): TBLClassicPageBase {
        mPublisher = publisher
        return this
    }

    /**
     * Set new timeout for serial mode
     * @param serialFetchTimeout timeout in milliseconds
     */
    fun setSerialFetchTimeout(serialFetchTimeout: Long) {
        // Not chainable. The value goes to the shared fetch manager, so it applies to every unit
        // using it.
        synchronized(mTBLClassicFetchManager) { mTBLClassicFetchManager.serialFetchTimeout = serialFetchTimeout }
    }

    /**
     * Replaces the fetch manager, used for tests
     *
     * @param tblClassicFetchManagerMock ClassicFetchManager mock instance
     */
    fun setTaboolaClassicFetchManagerMock(tblClassicFetchManagerMock: TBLClassicFetchManager) {
        // Units already built keep the manager they were given; only later builds, or units added
        // without a manager, use the replacement.
        mTBLClassicFetchManager = tblClassicFetchManagerMock
    }

    /** Widget-ID setters  */
    fun setTag(tag: String?): TBLClassicPageBase {
        mTag = tag
        return this
    }

    fun setTargetType(targetType: String?): TBLClassicPageBase {
        mTargetType = targetType
        return this
    }

    fun setUserId(userId: String?): TBLClassicPageBase {
        mUserId = userId
        return this
    }

    companion object {
        /**
         * Used for warnings, while the API info logs use a separate fixed tag.
         */
        private const val TAG = "TBLClassicPage"
    }

    /**
     * The init block runs after the property initializers, so mShouldKeepViewId is already true
     * when passed to the config lookup. mTBLConfigManager comes from the base class constructor,
     * which has already finished.
     */
    init {
        mTBLPublisherInfo = tblPublisherInfo
        mUnrecognizedExtraProperties = HashMap()
        mShouldKeepViewId = mTBLConfigManager.getBooleanValue(
            null,
            PropertyKeys.nameOf(TBLExtraProperty.KEEP_VIEW_ID),
            mShouldKeepViewId
        )
        // Starts serial, with an empty queue, no fetch in progress and a main-looper handler. The
        // timeout override is read as a string: with no override, "12000" parses back to 12000L,
        // but a non-numeric value makes toLong throw NumberFormatException and construction fails.
        val fetchManager = TBLClassicFetchManager()
        fetchManager.fetchPolicy = "serial"
        fetchManager.serialFetchTimeout = 12000L
        fetchManager.unitsQueue = LinkedList()
        fetchManager.networkManager = mTBLNetworkManager
        fetchManager.isFetchInProgress = false
        fetchManager.handler = Handler(Looper.getMainLooper())
        // the serial timeout may be overridden by the config manager
        fetchManager.serialFetchTimeout = tblConfigManager.getStringValue(
            null,
            "syncUnitsTimeout",
            fetchManager.serialFetchTimeout.toString()
        ).toLong()
        mTBLClassicFetchManager = fetchManager
        mTBLSessionHolder = sessionHolder
        mClassicPageCommonFunctionality = PageCommonFunctionality()
        mTBLARAHandler = tblARAHandler
        mTBLABTestAllocator = tblABTestAllocator
        mTBLWebViewPreloader = tblWebViewPreloader
    }
}
