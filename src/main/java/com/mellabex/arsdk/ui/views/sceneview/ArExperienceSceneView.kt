/*
 * Runs an ARCore session inside a Sceneform view and turns each rendered frame into state changes
 * in a shared app-state store. The init block subscribes to store slices and saga actions. It also
 * builds frame and hit listeners for the current experience mode, then registers a tap listener
 * and a per-frame update listener on the scene. On each scene update, while an experience exists,
 * the update listener does several things: it smooths camera motion, detects changes in plane and
 * face tracking, classifies lighting, dispatches actions for any change and then calls the frame
 * listeners in insertion order. Store changes to mode, permission, display state, ARCore status,
 * running flag or orientation recreate the session, pause or resume it, or rebuild the frame
 * processor. Finish and relaunch sagas call tearDown, which drops the listeners, releases
 * resources and unsubscribes.
 */
package com.mellabex.arsdk.ui.views.sceneview

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Size
import android.view.HapticFeedbackConstants
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.ar.core.AugmentedFace
import com.google.ar.core.Config
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.core.exceptions.SessionPausedException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.sceneform.ArSceneView
import com.yahoo.mobile.client.android.yahoo.R
import k.a.a.a.z.AnalyticsEvent
import k.a.a.a.z.AnalyticsTracker
import k.a.a.c.AppState
import k.a.a.c.AppState.Device.Permissions.DevicePermission
import k.a.a.c.AppState.Experience.DisplayState
import k.a.a.c.ArFrameListener
import k.a.a.c.ArFrameProcessor
import k.a.a.c.ArPlaneTrackingChanged
import k.a.a.c.ArSceneController
import k.a.a.c.ArSdk
import k.a.a.c.BackPlaceController
import k.a.a.c.CameraPermissionRequiredAction
import k.a.a.c.DebugInfoView
import k.a.a.c.DiContainer
import k.a.a.c.ExperienceFinishAction
import k.a.a.c.ExperienceFinishSaga
import k.a.a.c.ExperienceMode
import k.a.a.c.ExperienceRelaunchAction
import k.a.a.c.ExperienceRelaunchSaga
import k.a.a.c.FaceController
import k.a.a.c.FaceTrackingChanged
import k.a.a.c.FaceTrackingState
import k.a.a.c.LightEstimationTracker
import k.a.a.c.LightingCondition
import k.a.a.c.LightingConditionChanged
import k.a.a.c.Logger
import k.a.a.c.ObjectPlacedAction
import k.a.a.c.PlacementContext
import k.a.a.c.PlacementController
import k.a.a.c.PlaneTrackingState
import k.a.a.c.SagaHandler
import k.a.a.c.SagaSubscription
import k.a.a.c.SceneFrameUpdater
import k.a.a.c.SceneFrameUpdaterSettings
import k.a.a.c.SceneFrameUpdaterState
import k.a.a.c.SceneResources
import k.a.a.c.SetSceneStabilizedAction
import k.a.a.c.Store
import k.a.a.c.ViewSizeChangedAction
import k.a.a.c.addHandler
import k.a.a.d.arCoreErrorAction
import k.m.d.b.Scene
import k.m.d.b.y.Vector3
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlin.math.max

/**
 * A customized version of the ArSceneView
 */
@TargetApi(Build.VERSION_CODES.N)
class ArExperienceSceneView(
    context: Context,
    attrs: AttributeSet
) : ArSceneView(
    context, attrs
),
    ArFrameListener {

    /**
     * The non-null assertion makes construction throw unless ArSdk.container was set before this
     * view is inflated.
     */
    private val diContainer: DiContainer = ArSdk.container!!
    /**
     * Resolved lazily on first use, which is inside init when the subscriptions are built.
     */
    private val appStateStore: Store<AppState> by lazy {
        diContainer.get<Store<AppState>>()
    }
    /**
     * The sub-tag is the runtime class name, so log lines from subclasses carry their own name.
     */
    val log: Logger = diContainer.get<Logger>().withSubTag(javaClass.simpleName)

    /**
     * Called in insertion order at the end of every scene update that has an experience, so the
     * order of add calls in init decides which listener sees a frame first.
     */
    private val frameListeners = mutableListOf<ArFrameListener.Callback>()
    /**
     * Receives every peek touch forwarded by tapListener; in BACK_PLACE mode this holds the
     * BackPlaceController.
     */
    private val hitListeners = mutableListOf<ArFrameListener.HitListener>()

    /**
     * A single thread runs pauseAsync and resumeAsync jobs one at a time, in the order they were
     * submitted.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor()
    /**
     * Starts true, so handlePausedChanged only acts on the first change to not running and on
     * later transitions between the two states.
     */
    private var renderingEnabled = true

    /**
     * Holds one PlaneTracker per plane. PlaneTracker is a plain class with identity equality, so
     * registerPlanes avoids duplicates by searching on the plane rather than relying on the set.
     */
    private val planeTrackers = linkedSetOf<PlaneTracker>()
    private val lightEstimationTracker =
        LightEstimationTracker(scene)

    var sceneController: ArSceneController? = null
    var placementController: PlacementController? = null
    /**
     * Assigned in init and replaced on orientation change; tearDown releases the current instance.
     */
    private lateinit var frameProcessor: ArFrameProcessor
    private lateinit var sceneResources: SceneResources
    private var debugContainer: FrameLayout? = null
    private var debugInfoView: DebugInfoView? = null
    var objectLightsEnabled = false

    var currentExperienceMode: ExperienceMode? = null

    /**
     * Assigned in init and grown with plus; tearDown unsubscribes all of them at once.
     */
    private lateinit var subscriptions: SagaSubscription
    /**
     * Set only after initialCameraPosition is known, so a non-null value here implies the initial
     * position is non-null too.
     */
    private var lastCameraPosition: Vector3? = null
    private var initialCameraPosition: Vector3? = null
    /**
     * Exponentially smoothed per-frame camera displacement, compared against the 0.003 and 0.0018
     * thresholds below.
     */
    private var smoothedMotion = 0.0f
    /**
     * One-shot flag so the sufficient-movement analytics event fires at most once per view
     * instance.
     */
    private var cameraMovementSufficient = false
    /**
     * Invoked after all frame listeners have run for an update.
     */
    internal var frameUpdatedFinishedCallback: (() -> Unit)? = null

    /**
     * Forwards each peek touch and its hit result to every registered hit listener, in list order.
     */
    private val tapListener: Scene.OnPeekTouchListener =
        Scene.OnPeekTouchListener { hitTestResult, motionEvent ->
            hitListeners.forEach { it.onHit(hitTestResult, motionEvent) }
        }
    /**
     * Runs on every scene update. It first refreshes light estimation and the optional debug
     * views, then does all per-frame work only while the store holds an experience.
     */
    private val sceneUpdateListener: Scene.OnUpdateListener = Scene.OnUpdateListener {
        lightEstimationTracker.update()
        debugInfoView?.update(lightEstimationTracker)

        debugContainer?.let { debugContainer ->
            debugContainer.findViewById<Button>(R.id.lighting_button).text = "Light estimation: $D"
            debugContainer.findViewById<TextView>(R.id.light_estimation_mode).text =
                "Environmental HDR estimation: ${i()}"
            debugContainer.findViewById<Button>(R.id.sunlight_button).text = "Sun: ${scene.sunlight!!.u}"
            debugContainer.findViewById<Button>(R.id.light_direction_estimation).text =
                "Light direction estimation: $E"
            debugContainer.findViewById<Button>(R.id.object_lights_toggle).text =
                "Object lights: $objectLightsEnabled"
        }

        // The frame is read once so that every lighting check below sees the same frame.
        val frame = arFrame
        // With no experience, none of the tracking, lighting or frame-listener work happens for
        // this update.
        val experience = appStateStore.state.experience

        if (experience != null) {
            val camera = scene.camera
            val currentPosition = camera.worldPosition
            val lastPosition = lastCameraPosition
            if (lastPosition != null) {
                // Per-frame displacement. With smoothedMotion at 0.002 and a 0.03 step, the filter
                // gives 0.95*0.002 + 0.05*0.03 = 0.0034.
                val motion = Vector3.subtract(currentPosition, lastPosition).length()
                // low-pass filter of the camera motion
                smoothedMotion = smoothedMotion * 0.95f + (1 - 0.95f) * motion

                // Report once when the camera has moved far enough from its initial position.
                if (!cameraMovementSufficient && Vector3.subtract(
                        initialCameraPosition,
                        currentPosition
                    ).length() > 0.02 // Minimal 2 cm distance moved
                ) {

                    // Tracked with false as the second argument, unlike the plane and placement
                    // events, which pass true.
                    AnalyticsTracker.track(
                        AnalyticsEvent.arCameraMovementSufficient,
                        false
                    )
                    cameraMovementSufficient = true

                }

                // 0.003 and 0.0018 form a hysteresis band. A smoothed value between them, such as
                // 0.0025, dispatches nothing, so small jitter does not flip the flag back and
                // forth.
                if (smoothedMotion > 0.003f && !experience.objectLightsEnabled) {
                    // High movement while object lights were turned off. Enable object lights!
                    appStateStore.dispatch(
                        SetSceneStabilizedAction(
                            true
                        )
                    )
                }

                // Once the motion has settled while object lights are enabled, disable them again.
                if (smoothedMotion <= 0.0018f && experience.objectLightsEnabled) {
                    appStateStore.dispatch(
                        SetSceneStabilizedAction(
                            false
                        )
                    )
                }
            } else if (currentPosition != Vector3(0.0f, 0.0f, 0.0f)) {
                // Only remember a non-zero position as the initial camera position
                initialCameraPosition = currentPosition

            }
            // Remember last position once an initial position is known
            if (initialCameraPosition != null) {
                // From this point on, each later frame takes the branch above and computes motion
                // against the previous frame.
                lastCameraPosition = currentPosition

            }


            // This is the state before any dispatches in this update. Every comparison below uses
            // it, so one update dispatches at most one change per kind.
            var arServiceState = experience.arState
            // Runs first so that every plane returned by the loop below already has a tracker,
            // which the non-null assertion in that loop relies on.
            registerPlanes()
            session?.let { session ->
                var newState = PlaneTrackingState.NotTracking
                for (plane in session.getAllTrackables(
                    Plane::class.java
                )) {
                    // Trackers are matched to planes by a linear search over the set.
                    val tracker = planeTrackers.find { it.plane == plane }!!
                    val currentState = plane.trackingState
                    // Fires the plane-found event only when a plane changes into TRACKING. New
                    // trackers start at STOPPED, so a plane's first TRACKING frame always counts.
                    if (currentState == TrackingState.TRACKING && plane.trackingState != tracker.lastTrackingState) {
                        AnalyticsTracker.track(
                            AnalyticsEvent.arPlaneFound,
                            true,
                            params = mapOf("ar_plane_uuid" to tracker.metricsUUID)
                        )
                    }
                    tracker.lastTrackingState = plane.trackingState
                    if (plane.trackingState == TrackingState.TRACKING) {
                        newState = PlaneTrackingState.Tracking
                        // A single tracking plane is enough to decide the state, so the loop stops
                        // at the first one found.
                        break
                    }
                }
                // Dispatches only on change. The haptic tap is skipped when leaving Undefined, so
                // only later transitions between Tracking and NotTracking vibrate.
                if (newState != arServiceState.planeTrackingState) {
                    if (arServiceState.planeTrackingState != PlaneTrackingState.Undefined) {
                        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    }
                    appStateStore.dispatch(ArPlaneTrackingChanged(newState))
                }
            }

            // Same scheme as the plane check: Tracking if any augmented face is currently tracked,
            // otherwise NotTracking, and a dispatch only on change.
            session?.let {
                var newState = FaceTrackingState.NotTracking
                for (face in it.getAllTrackables(
                    AugmentedFace::class.java
                )) {
                    if (face.trackingState == TrackingState.TRACKING) {
                        newState = FaceTrackingState.Tracking
                        break
                    }
                }
                if (newState != arServiceState.faceTrackingState) {
                    appStateStore.dispatch(FaceTrackingChanged(newState))
                }
            }

            // Starts from the current condition, so a reading inside the hysteresis gap below
            // leaves it unchanged.
            var newLightCondition = arServiceState.lightingCondition

            if (i()) {
                frame?.lightEstimate?.run {
                    environmentalHdrMainLightIntensity?.run {
                        // This is the largest of the three main-light channels, floored at 1.0.
                        // For example, 0.9, 1.1 and 1.2 give 1.2, which is below 1.3 and so means
                        // LowLight. For 1.5, 1.6 and 1.4 the result is 1.6, which lies between 1.3
                        // and 1.8 and keeps the previous condition.
                        val maxIntensity =
                            max(
                                1.0f,
                                max(
                                    max(
                                        this[0],
                                        this[1]
                                    ),
                                    this[2]
                                )
                            )
                        // The two thresholds cannot both hold for one value, so at most one of
                        // these assignments applies.
                        if (arServiceState.lightingCondition != LightingCondition.LowLight && maxIntensity < 1.3) {
                            newLightCondition = LightingCondition.LowLight
                        }
                        if (arServiceState.lightingCondition != LightingCondition.AcceptableLight && maxIntensity > 1.8f) {
                            newLightCondition = LightingCondition.AcceptableLight
                        }
                    }
                }
            } else if (!D) {
                // When both i() and D are false, the condition is forced back to Undefined.
                if (arServiceState.lightingCondition != LightingCondition.Undefined) {
                    newLightCondition = LightingCondition.Undefined
                }
            } else {
                // Without environmental HDR estimation, judge the lighting by the pixel intensity
                frame?.lightEstimate?.run {
                    // Pixel intensity uses its own band: below 0.1 means LowLight, above 0.3 means
                    // AcceptableLight, and a value such as 0.2 keeps the previous condition.
                    if (arServiceState.lightingCondition != LightingCondition.LowLight && pixelIntensity < 0.1) {
                        newLightCondition = LightingCondition.LowLight
                    }
                    if (arServiceState.lightingCondition != LightingCondition.AcceptableLight && pixelIntensity > 0.3) {
                        newLightCondition = LightingCondition.AcceptableLight
                    }
                }
            }

            if (newLightCondition != arServiceState.lightingCondition) {
                appStateStore.dispatch(LightingConditionChanged(newLightCondition))
            }

            // Frame listeners only run after the store has been updated for this frame, so they
            // can read the new tracking and lighting state.
            frameListeners.forEach { it.onFrame() }
            frameUpdatedFinishedCallback?.invoke()
        }
    }

    init {
        // The subscribe calls pass the selected value to their handler. The subscribeChange
        // handlers take no argument and read the store themselves. Several selectors assert that
        // an experience exists.
        subscriptions = appStateStore.subscribe({ it.experience!!.experienceMode }, ::handleExperienceModeChanged)
            .plus(appStateStore.subscribe({ it.device.permissions.camera }, ::handleCameraPermissionChanged))
            .plus(appStateStore.subscribeChange({ it.experience!!.displayState }, ::handleDisplayStateChanged))
            .plus(appStateStore.subscribeChange({ it.device.arCoreStatus.state }, ::handleArCoreStatusStateChanged))
            .plus(appStateStore.subscribe({ it.experience!!.running }, ::handlePausedChanged))
            .plus(appStateStore.subscribeChange({ it.device.display.orientation }, ::handleDisplayOrientationChanged))
            .plus(appStateStore.subscribeAction({ _, action ->
                ArSdk.assertTrue(action is ObjectPlacedAction)
                // Only ObjectPlacedAction is subscribed, so this cast matches the assertion above.
                val placedAction = action as ObjectPlacedAction
                // The placed plane may be new, so planes are registered before its tracker is
                // looked up. If none is found, the event reports "undefined" as the plane id.
                registerPlanes()
                val tracker = planeTrackers.find { it.plane == placedAction.plane }
                ArSdk.assertTrue(tracker != null)
                AnalyticsTracker.track(
                    AnalyticsEvent.arObjectPlaced,
                    true,
                    placedAction.experienceObject.model.id,
                    mapOf("ar_plane_uuid" to (tracker?.metricsUUID ?: "undefined"))
                )
                // The loading-screen-to-placement duration is reported only for the first
                // placement while the shared flag is false. It is computed as elapsedRealtime
                // minus shownAt, in milliseconds, so shownAt must come from the same clock.
                if (!AnalyticsTracker.LoadingScreen.objectPlacementTracked) {
                    AnalyticsTracker.LoadingScreen.objectPlacementTracked = true
                    if (AnalyticsTracker.LoadingScreen.shownAt != null) {
                        val duration = SystemClock.elapsedRealtime() - AnalyticsTracker.LoadingScreen.shownAt!!
                        AnalyticsTracker.track(
                            AnalyticsEvent.arLoadingScreenToObjectPlacement,
                            false,
                            null,
                            mapOf("event_duration" to duration)
                        )
                    }
                }
            }, ObjectPlacedAction::class))

        // Completing the future only after tearDown lets the finish saga continue once this view
        // has detached its listeners and released its resources.
        subscriptions = subscriptions.plus(
            appStateStore.sagas.get<ExperienceFinishSaga>().addHandler(object : SagaHandler<ExperienceFinishAction> {
                override fun handle(triggerAction: ExperienceFinishAction, future: CompletableFuture<Unit>) {
                    tearDown()
                    future.complete(Unit)
                }
            })
        )
        // A relaunch tears this view down the same way as a finish.
        subscriptions = subscriptions.plus(
            appStateStore.sagas.get<ExperienceRelaunchSaga>().addHandler(object : SagaHandler<ExperienceRelaunchAction> {
                override fun handle(triggerAction: ExperienceRelaunchAction, future: CompletableFuture<Unit>) {
                    tearDown()
                    future.complete(Unit)
                }
            })
        )

        // One placement context is shared by the controllers created for the current mode.
        val placementContext = PlacementContext()
        val experienceMode = appStateStore.state.experience!!.experienceMode
        var backPlaceController: BackPlaceController? = null
        // BACK_PLACE gets placement and scene controllers. Both face modes get a FaceController.
        // Every mode gets the SceneFrameUpdater and the frame processor.
        if (experienceMode == ExperienceMode.BACK_PLACE) {
            backPlaceController = BackPlaceController(this, placementContext)
            frameListeners.add(backPlaceController)
            hitListeners.add(backPlaceController)
            placementController = PlacementController(this, placementContext)
            sceneController = ArSceneController(this)
            frameListeners.add(sceneController!!)
        } else if (experienceMode == ExperienceMode.BACK_FACE || experienceMode == ExperienceMode.FRONT_FACE) {
            frameListeners.add(FaceController(this, placementContext))
        }
        frameListeners.add(
            SceneFrameUpdater(
                context,
                SceneFrameUpdaterSettings(),
                SceneFrameUpdaterState(),
                scene
            )
        )
        // Added after SceneFrameUpdater, so in BACK_PLACE mode updateForCamera runs after the
        // frame updater on each frame.
        if (backPlaceController != null) {
            frameListeners.add(object : ArFrameListener.Callback {
                override fun onFrame() {
                    backPlaceController!!.updateForCamera()
                }
            })
        }
        // The frame processor is added last, so it sees each frame after every other listener.
        frameProcessor = ArFrameProcessor(context.applicationContext, this)
        frameListeners.add(frameProcessor)
        sceneResources = SceneResources(context.applicationContext, this)
        // Registered last, after every listener list is filled, so the first update already has
        // the full set.
        scene.addOnPeekTouchListener(tapListener)
        scene.addOnUpdateListener(sceneUpdateListener)
        // Creates the session for the current mode if the display is in Ar, then applies the
        // running flag.
        handleExperienceModeChanged(appStateStore.state.experience!!.experienceMode)
        handlePausedChanged(appStateStore.state.experience!!.running)
        handleExperienceModeChanged(appStateStore.state.experience!!.experienceMode)
        handleDisplayStateChanged()
        // Built-in plane rendering is turned off for this view.
        planeRenderer.isEnabled = false
        objectLightsEnabled = true
    }

    /**
     * The debug views are optional; the update listener writes into them only when they are set.
     */
    override fun setDebugViews(debugInfoView: DebugInfoView, debugContainer: FrameLayout) {
        this.debugInfoView = debugInfoView
        this.debugContainer = debugContainer
    }

    /**
     * In Preview display state, it only handles the camera's M flag and returns true without
     * calling the superclass. Otherwise it delegates to the superclass and turns
     * SessionPausedException into a call to e() with a true result.
     */
    public override fun c(frameTimeNanos: Long): Boolean {
        // In debug builds, logs an error when the f0 check fails; rendering continues either way.
        if (ArSdk.isDebug && !k.m.c.f.b.b.f0()) {
            log.error("Context is not current")
        }
        k.m.c.f.b.b.n0()
        // A missing experience does not count as Preview, so rendering falls through to the
        // superclass.
        if (appStateStore.state.experience?.displayState == DisplayState.Preview) {
            if (!scene.camera.M) {
                val width = width
                val height = height
                // Skipped until the view has been laid out, which avoids a zero height in the
                // ratio. For example, 1080 by 1920 passes 0.5625 along with 90, 0.01 and 30.
                if (width != 0 && height != 0) {
                    scene.camera.R(90.0f, width.toFloat() / height, 0.01f, 30.0f)
                    placementController?.updatePreviewPosition()
                }
            }
            return true
        }
        // Stays true if the superclass throws SessionPausedException.
        var result = true
        try {
            result = super.c(frameTimeNanos)
        } catch (exception: SessionPausedException) {
            e()
        }
        return result
    }

    /**
     * Does nothing unless the mode differs from the last one set up and the display is in Ar.
     * Without camera permission it only dispatches a request and returns, leaving
     * currentExperienceMode unchanged so that a later call retries.
     */
    fun handleExperienceModeChanged(experienceMode: ExperienceMode) {
        if (currentExperienceMode != experienceMode) {
            if (appStateStore.state.experience!!.displayState == DisplayState.Ar) {
                if (appStateStore.state.device.permissions.camera != DevicePermission.Granted) {
                    appStateStore.dispatch(CameraPermissionRequiredAction())
                    return
                }
                try {
                    // Exhaustive over the three modes; only FRONT_FACE asks for the front camera.
                    val features = when (experienceMode) {
                        ExperienceMode.FRONT_FACE -> setOf(Session.Feature.FRONT_CAMERA)
                        ExperienceMode.BACK_FACE, ExperienceMode.BACK_PLACE -> emptySet()
                    }
                    val session = Session(context.applicationContext, features)
                    val config = Config(session)
                    config.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
                    // Both face modes enable the 3D face mesh; placement mode does not.
                    if (experienceMode != ExperienceMode.BACK_PLACE) {
                        config.augmentedFaceMode = Config.AugmentedFaceMode.MESH3D
                    }
                    if (experienceMode == ExperienceMode.FRONT_FACE) {
                        config.lightEstimationMode = Config.LightEstimationMode.AMBIENT_INTENSITY
                    } else if (appStateStore.state.experience!!.settings.environmentalHdrEnabled) {
                        config.lightEstimationMode = Config.LightEstimationMode.ENVIRONMENTAL_HDR
                        setLightDirectionUpdateEnabled(false)
                    } else {
                        config.lightEstimationMode = Config.LightEstimationMode.AMBIENT_INTENSITY
                    }
                    config.focusMode = Config.FocusMode.AUTO
                    session.configure(config)
                    setupSession(session)
                    // Recorded only after the session is set up, so an UnavailableException leaves
                    // the old mode in place and a later trigger tries again.
                    currentExperienceMode = experienceMode
                    setCameraStreamRenderPriority(0)
                } catch (e: UnavailableException) {
                    appStateStore.dispatch(arCoreErrorAction(e))
                }
            }
        }
    }

    /**
     * Uses renderingEnabled to skip repeated requests. Pause and resume are queued on ioExecutor
     * rather than run on the caller's thread.
     */
    fun handlePausedChanged(running: Boolean) {
        if (running) {
            if (!renderingEnabled) {
                resumeAsync(ioExecutor)
                renderingEnabled = true
            }
        } else if (renderingEnabled) {
            pauseAsync(ioExecutor)
            renderingEnabled = false
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Dispatches only when a dimension actually changed. width and height already match w and
        // h after the superclass call.
        if (w != oldw || h != oldh) {
            appStateStore.dispatch(ViewSizeChangedAction(Size(width, height)))
            if (appStateStore.state.experience?.displayState == DisplayState.Preview) {
                invalidateCameraProjection()
            }
        }
    }

    /**
     * Makes the preview camera projection get set up again on the next frame.
     */
    fun invalidateCameraProjection() {
        // Setting M to false makes the Preview branch in c call R again on the next frame.
        scene.camera.M = false
    }

    /**
     * Re-runs mode setup, which creates a session on entering Ar if needed. In Preview it clears
     * the camera's M flag so the next frame sets it up again.
     */
    fun handleDisplayStateChanged() {
        handleExperienceModeChanged(appStateStore.state.experience!!.experienceMode)
        if (appStateStore.state.experience!!.displayState == DisplayState.Preview) {
            invalidateCameraProjection()
        }
    }

    /**
     * Acts only on Granted; re-applies the running flag and retries the session setup that
     * handleExperienceModeChanged skipped without permission.
     */
    private fun handleCameraPermissionChanged(permission: DevicePermission) {
        if (permission == DevicePermission.Granted) {
            handlePausedChanged(appStateStore.state.experience!!.running)
            handleExperienceModeChanged(appStateStore.state.experience!!.experienceMode)
        }
    }

    /**
     * A change in ARCore status retries session setup. This has no effect if the mode is already
     * set up.
     */
    private fun handleArCoreStatusStateChanged() {
        handleExperienceModeChanged(appStateStore.state.experience!!.experienceMode)
    }

    /**
     * The old processor is released and removed before its replacement is created. The new one
     * goes to the end of the list, so it still runs after the other frame listeners.
     */
    private fun handleDisplayOrientationChanged() {
        frameProcessor.release()
        frameListeners.remove(frameProcessor)
        frameProcessor = ArFrameProcessor(context.applicationContext, this)
        frameListeners.add(frameProcessor)
        if (appStateStore.state.experience!!.displayState == DisplayState.Preview) {
            invalidateCameraProjection()
        }
    }

    /**
     * Clears the listeners first so that no further frame or hit callbacks reach controllers whose
     * resources are being released. It then unsubscribes from the store and sagas and detaches the
     * scene listeners.
     */
    private fun tearDown() {
        frameListeners.clear()
        hitListeners.clear()
        sceneResources.release()
        frameProcessor.release()
        subscriptions.unsubscribe()
        // Clearing the mode makes any later handleExperienceModeChanged call treat every mode as
        // new.
        currentExperienceMode = null
        scene.removeOnPeekTouchListener(tapListener)
        scene.removeOnUpdateListener(sceneUpdateListener)
        ioExecutor.shutdown()
        d()
    }

    /**
     * Ties a plane to its last seen tracking state and a random id that groups analytics events
     * for that plane.
     */
    class PlaneTracker(val plane: Plane, var lastTrackingState: TrackingState, val metricsUUID: String)

    /**
     * Adds a tracker for each plane of the current session that has none yet. Does nothing without
     * a session. New trackers start at STOPPED with a fresh random id.
     */
    private fun registerPlanes() {
        session?.let { session ->
            for (plane in session.getAllTrackables(Plane::class.java)) {
                if (planeTrackers.find { it.plane == plane } == null) {
                    planeTrackers.add(
                        PlaneTracker(
                            plane = plane,
                            lastTrackingState = TrackingState.STOPPED,
                            metricsUUID = UUID.randomUUID().toString()
                        )
                    )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
