/*
 * A scene view that hooks itself into the app-state store when built: it follows the scene's
 * paused flag and the display orientation, and attaches handlers to the finish and relaunch sagas,
 * all merged into one subscription. Each scene frame updates the light-estimation tracker and the
 * optional debug overlay, then, once the store holds an AR state, notifies the frame-update
 * listeners and the finished callback. Pause changes map to d() and e(), guarded by isPaused.
 * Finishing or relaunching releases the controller, renderer, subscription and frame listener,
 * then calls d().
 */
package com.mellabex.arsdk.ui.views.sceneview

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import ar.sdk.core.internal.ActionTrigger
import ar.sdk.core.internal.AppContainer
import ar.sdk.core.internal.AppState
import ar.sdk.core.internal.ArFrameListener
import ar.sdk.core.internal.ArFrameProcessor
import ar.sdk.core.internal.ArSceneConfig
import ar.sdk.core.internal.ArSceneController
import ar.sdk.core.internal.ArSceneGestures
import ar.sdk.core.internal.ArSceneState
import ar.sdk.core.internal.ArSessionLifecycle
import ar.sdk.core.internal.CameraPlacement
import ar.sdk.core.internal.DebugInfoView
import ar.sdk.core.internal.ExperienceFinishSaga
import ar.sdk.core.internal.ExperienceRelaunchSaga
import ar.sdk.core.internal.LightEstimationTracker
import ar.sdk.core.internal.LightingCondition
import ar.sdk.core.internal.LightingConditionChanged
import ar.sdk.core.internal.Logger
import ar.sdk.core.internal.PlacementController
import ar.sdk.core.internal.RelaunchAction
import ar.sdk.core.internal.SagaFactory
import ar.sdk.core.internal.SagaRegistry
import ar.sdk.core.internal.SagaSubscription
import ar.sdk.core.internal.Store
import ar.sdk.core.internal.TriggerAction
import ar.sdk.core.internal.ViewSizeChangedAction
import k.m.d.b.n
import k.m.d.b.r
import k.m.d.b.s
import java.util.concurrent.CompletableFuture

@TargetApi(24)
class ObjectExperienceSceneView(context: Context, attrs: AttributeSet?) : s(context, attrs),
        ArFrameListener {

    /**
     * The !! throws if the store state has no sceneState when this selector runs.
     */
    private object SceneStateSelector : (AppState) -> Boolean {
        override fun invoke(appState: AppState): Boolean {
            return appState.sceneState!!.paused
        }
    }

    /**
     * Used with subscribeToChanges, so the orientation value itself is never read; only a change
     * matters.
     */
    private object SceneStateMapper : (AppState) -> Any? {
        override fun invoke(appState: AppState): Any? {
            return appState.device.display.orientation
        }
    }

    /**
     * Read once at construction; the !! throws if the DI container is not set before this view is
     * created.
     */
    private val stateContainer = AppContainer.diContainer!!

    /**
     * Resolved on first use, which is the first subscribe call in init; the cast assumes the Store
     * registered under Store::class holds AppState.
     */
    private val appStateStoreLazy: Lazy<Store<AppState>> = lazy {
        stateContainer.instances[Store::class.java] as Store<AppState>
    }

    private val appStateStore: Store<AppState>
        get() = appStateStoreLazy.value

    private lateinit var storeSubscription: SagaSubscription

    /**
     * Gets one ArFrameProcessor in init and is cleared in destroyView, so any later frame notifies
     * nobody.
     */
    private val updateListeners: MutableList<ArFrameListener.FrameUpdateListener> = mutableListOf()
    internal var frameUpdatedFinishedCallback: (() -> Unit)? = null

    private lateinit var sessionManager: ArSceneController
    private var backPlaceController: PlacementController? = null
    private lateinit var renderer: ArSessionLifecycle

    /**
     * Starting true means the init call with paused=false runs e() once, while paused=true does
     * nothing.
     */
    private var isPaused = true
    var debugInfoView: DebugInfoView? = null

    private var sceneBinding = LightEstimationTracker(scene)

    val log: Logger = stateContainer.instances[Logger::class.java] as Logger

    /**
     * Registered by scene.g in init and removed by scene.j in destroyView with this same instance.
     * Listeners run only when sceneState and its arState are non-null; the tracker and overlay
     * update either way.
     */
    private val frameListener = r.b { _: n ->
        sceneBinding.onFrame()

        debugInfoView?.update(sceneBinding)

        val arState = appStateStore.state.sceneState?.arState
        if (arState != null) {
            if (arState.lightingCondition != LightingCondition.Undefined) {
                appStateStore.dispatch(LightingConditionChanged(LightingCondition.Undefined))
            }

            // Listeners run in insertion order, and the finished callback runs after all of them
            // for this frame.
            updateListeners.forEach { it.onFrameUpdated() }
            frameUpdatedFinishedCallback?.invoke()
        }
    }

    init {
        // Each combine folds the new subscription into the previous one, so the single unsubscribe
        // in destroyView releases all four.
        storeSubscription = appStateStore.subscribe(SceneStateSelector, ::handlePausedChanged)

        storeSubscription = storeSubscription.combine(appStateStore.subscribeToChanges(
                SceneStateMapper, ::handleDisplayOrientationChanged))

        storeSubscription = storeSubscription.combine(
                SagaFactory.attach(appStateStore.sagaRegistry.requireSaga<ExperienceFinishSaga>(),
                        object : ActionTrigger<TriggerAction> {
                            // The future is completed only after destroyView has returned.
                            override fun onTrigger(triggerAction: TriggerAction, future: CompletableFuture<Unit>) {
                                destroyView()
                                future.complete(Unit)
                            }
                        }))

        storeSubscription = storeSubscription.combine(
                SagaFactory.attach(appStateStore.sagaRegistry.requireSaga<ExperienceRelaunchSaga>(),
                        object : ActionTrigger<RelaunchAction> {
                            override fun onTrigger(triggerAction: RelaunchAction, future: CompletableFuture<Unit>) {
                                destroyView()
                                future.complete(Unit)
                            }
                        }))

        val arSceneState = ArSceneState()
        val sceneState = (appStateStore.state as AppState).sceneState!!

        // Any placement other than BACK_PLACE leaves backPlaceController null.
        if (sceneState.placement == CameraPlacement.BACK_PLACE) {
            backPlaceController = PlacementController(this, arSceneState)
        }

        val arSceneConfig = ArSceneConfig()
        val arSceneGestures = ArSceneGestures()
        updateListeners += ArFrameProcessor(context,
                arSceneConfig, arSceneGestures, scene)

        renderer = ArSessionLifecycle(context.applicationContext, this)
        sessionManager = ArSceneController(context.applicationContext, this)
        scene.g(frameListener)

        // Applies the store's current paused flag once at construction, through the same isPaused
        // guard.
        handlePausedChanged((appStateStore.state as AppState).sceneState!!.paused)
    }

    override fun attachDebugInfo(debugInfoView: DebugInfoView, debugContainer: FrameLayout) {
        this.debugInfoView = debugInfoView
    }

    /**
     * Always returns true; the debug check only logs, and n0 is called regardless of its result.
     */
    override fun c(timeNs: Long): Boolean {
        if (AppContainer.isDebug && !k.m.c.f.b.b.f0()) {
            log.d("Context is not current")
        }

        k.m.c.f.b.b.n0()

        val mode = appStateStore.state.sceneState?.mode
        val isPreview = mode == AppState.SceneState.Mode.Preview

        return true
    }

    /**
     * A call whose value matches isPaused does nothing, so repeated true or false values make no
     * second d() or e() call.
     */
    fun handlePausedChanged(paused: Boolean) {
        if (paused) {
            if (!isPaused) {
                this@ObjectExperienceSceneView.d()
                isPaused = true
            }
        } else if (isPaused) {
            this@ObjectExperienceSceneView.e()
            isPaused = false
        }
    }

    /**
     * The old renderer is released before its replacement is created with the application context.
     */
    private fun handleDisplayOrientationChanged() {
        renderer.release()
        renderer = ArSessionLifecycle(context.applicationContext, this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Dispatches only on a real size change; after super, width and height are the new w and
        // h, e.g. 1080 by 1920.
        if (w != oldw || h != oldh) {
            appStateStore.dispatch(ViewSizeChangedAction(Size(width, height)))
        }
    }

    private fun destroyView() {
        // The pending task is cancelled and cleared before the controller's subscription is
        // dropped.
        val controller = sessionManager
        controller.pendingTask?.cancel()
        controller.pendingTask = null
        controller.subscription.unsubscribe()

        renderer.release()

        storeSubscription.unsubscribe()

        // With the listener removed and the list cleared, no further frame work reaches the
        // processors.
        scene.j(frameListener)
        updateListeners.clear()

        d()
    }

    // A missing saga only fails loudly in debug builds.
    private inline fun <reified T : Any> SagaRegistry<AppState>.requireSaga(): T {
        val isRegistered = sagas.containsKey(T::class.java)
        val message = "Can't find saga ${T::class.java.simpleName}"
        if (!isRegistered && AppContainer.isDebug) {
            error(message)
        }
        // The lookup keys on T's exact class, so a saga registered under a subtype or supertype is
        // not found.
        return sagas[T::class.java] as T
    }
}
