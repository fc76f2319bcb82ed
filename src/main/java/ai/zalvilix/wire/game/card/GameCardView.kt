/*
 * Renders a 3D card on a SurfaceView with Filament. The constructor creates the native engine and
 * a fixed up vector. loadModel builds a camera manipulator around the CardAssets center point,
 * then a CardViewer with render, light, color grading and clear options. It also loads image-based
 * lighting and a glTF card, fetching the card's external resources through a provider given the
 * reading level. Finally it rescales and moves the card, and stores the viewer last. Attaching
 * records the time and registers a lifecycle observer, and touches go to the viewer. loadModel
 * must run after layout and before any touch, because onTouchEvent reads the lateinit modelViewer.
 */
package ai.zalvilix.wire.game.card

import util.Extensions

import render.RenderSettings

import math.Vector3

import viewer.CardAssets
import viewer.CardViewer
import viewer.DetachListener
import viewer.FrameCallback
import viewer.ViewerLifecycleObserver

import ai.zalvilix.wire.models.ReadingLevel

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.SurfaceView

import com.google.android.filament.ColorGrading
import com.google.android.filament.Engine
import com.google.android.filament.g_2
import com.google.android.filament.h_2
import com.google.android.filament.utils.KTX1Loader
import com.google.android.filament.utils.Manipulator

import lambdas.AssetBufferProvider

import options.RenderOption

import viewtree.ViewTrees

import java.nio.Buffer

class GameCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Set only by loadModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var manipulator: Manipulator

    lateinit var modelViewer: CardViewer

    var touching = false

    /**
     * Stays 0 until the first attach, so timeOnScreen is the whole epoch time and the destroy
     * delay comes out as 0.
     */
    var attachTimeMillis = 0L

    val choreographer: Choreographer = Choreographer.getInstance()

    val frameCallback = FrameCallback(this)

    val engine: Engine

    val up: Vector3

    init {
        val builder = Engine.b()
        com.google.android.filament.b_2(1, builder)
        val nativeEngine = Engine.a(builder)
        // A zero handle means native creation failed; throwing here means no Engine object ever
        // wraps an invalid handle.
        if (nativeEngine == 0L) {
            throw IllegalStateException("Couldn't create Engine")
        }
        engine = Engine(nativeEngine)
        // Unit vector along +y.
        up = Vector3(0.0f, 1.0f, 0.0f)
    }

    private val timeOnScreen: Long
        get() {
            return System.currentTimeMillis() - attachTimeMillis
        }

    /**
     * Counts down 3000 ms from the last attach, never below zero. 1200 ms after attaching it
     * returns 1800, and 5000 ms after it returns 0.
     */
    val timeUntilDestroyIsAllowed: Long
        get() {
            val destroyDelay = 3000L // 3 seconds
            return Math.max(destroyDelay - timeOnScreen, 0L)
        }

    fun loadModel(currentLevel: ReadingLevel) {
        // width and height are 0 until the view has been laid out, and the manipulator viewport is
        // built from these values.
        val surfaceWidth = width
        val surfaceHeight = height

        // Camera manipulator orbiting the card's center point
        val builder = Manipulator.e()
        com.google.android.filament.b_2(3, builder)
        val center = CardAssets.centerPoint
        val centerX = center.x
        val centerY = center.y
        Manipulator.c(builder, centerX, centerY, center.z)
        val targetZ = CardAssets.targetZ
        Manipulator.b(builder, center.x, centerY, targetZ)
        Manipulator.d(builder, surfaceWidth, surfaceHeight)
        val nativeManipulator = Manipulator.a(0, builder)
        if (nativeManipulator == 0L) {
            throw IllegalStateException("Couldn't create Manipulator")
        }
        val manipulator = Manipulator(nativeManipulator)
        this.manipulator = manipulator

        val engine = engine
        val settings = RenderSettings()
        settings.enabled = false
        val self = CardViewer(this, engine, settings, manipulator)

        val view = self.view
        view.d()
        view.c()
        // The option is created disabled only when the view has none, then enabled and applied in
        // either case. The light direction (0,-1,0) is likewise set only on first creation.
        if (view.d == null) {
            val option = RenderOption(0)
            option.enabled = false
            view.d = option
        }
        val renderOption = view.d
        renderOption.enabled = true
        view.g(renderOption)
        if (view.c == null) {
            val lightOption = h_2()
            lightOption.a = false
            lightOption.b = floatArrayOf(0.0f, -1.0f, 0.0f)
            view.c = lightOption
        }
        val lightOption = view.c
        lightOption.a = true
        view.b(lightOption)

        val gradingBuilder = ColorGrading.c()
        com.google.android.filament.b_2(0, gradingBuilder)
        ColorGrading.b(gradingBuilder)
        val nativeGrading = ColorGrading.a(gradingBuilder, engine.nativeObject)
        if (nativeGrading == 0L) {
            throw IllegalStateException("Couldn't create ColorGrading")
        }
        val grading = ColorGrading()
        grading.a = nativeGrading
        view.f(grading)

        val renderer = self.renderer
        // Fresh clear options start with a fully transparent clear color; an existing object keeps
        // its color, and only its a flag is set before renderer.e applies it.
        if (renderer.c == null) {
            val clearOptions = g_2()
            clearOptions.c = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
            clearOptions.a = false
            clearOptions.b = true
            renderer.c = clearOptions
        }
        val clearOptions = renderer.c
        clearOptions.a = true
        renderer.e(clearOptions)

        // Set viewing angle
        self.focalLength = 135.0f
        val viewport = view.b
        val aspectRatio = viewport.width.toDouble() / viewport.height
        // Passes 135, the same value as focalLength, with the viewport aspect ratio and the bounds
        // 0.05 and 1000.
        self.camera.d(135.0, aspectRatio, 0.05f.toDouble(), 1000.0)

        // Load the environment lighting
        val assets = context.assets
        val iblBuffer = CardAssets.readAsset(assets, "filament/default_env_ibl.ktx")
        val light = KTX1Loader.a(KTX1Loader.a, engine, iblBuffer)
        light.a()
        self.scene.e(light)

        // Load the model
        val modelBuffer = CardAssets.readAsset(assets, "filament/card/card.gltf")
        val provider = AssetBufferProvider(16, currentLevel, assets)
        // Any previous model is destroyed first, so repeated calls replace the card instead of
        // stacking cards.
        self.destroyModel()
        val asset = self.assetLoader.a(modelBuffer)
        self.asset = asset
        if (asset != null) {
            val loader = self.resourceLoader
            var complete = true
            for (uri in asset.e()) {
                val resource = provider.invoke(uri!!) as Buffer?
                if (resource == null) {
                    self.destroyModel()
                    self.asset = null
                    complete = false
                    break
                }
                loader.a(uri, resource)
            }
            if (complete) {
                loader.b(asset)
                asset.c().a()
                asset.h()
            }
        }

        // Scale the model to a unit size and place it around the center point
        val centerPoint = CardAssets.centerPoint
        val loaded = self.asset
        if (loaded != null) {
            val transformManager = self.engine.b
            val boxCenter = loaded.a().b as FloatArray
            val boxX = boxCenter[0]
            val boxY = boxCenter[1]
            val boxZ = boxCenter[2]
            val halfExtent = loaded.a().c as FloatArray
            // The scale is 1 over the largest half-extent, so the longest side spans 2 units.
            // Half-extents (0.5, 2, 0.25) give 2/(2*2) = 0.5.
            val scale = 2.0f / (Math.max(halfExtent[0], Math.max(halfExtent[1], halfExtent[2])) * 2.0f)
            val offsetX = centerPoint.x / scale
            val offsetY = centerPoint.y / scale
            val offsetZ = centerPoint.z / scale
            // A point is translated first and then scaled, so the box center lands on centerPoint.
            // With center (0,1,0), scale 0.5 and centerPoint (0,0,-4), the translation is
            // (0,-1,-8), and the result is (0,0,-8)*0.5 = (0,0,-4).
            val transform = Extensions.scaleMatrix(Vector3(scale, scale, scale))
                .multiply(Extensions.translationMatrix(Vector3(-(boxX - offsetX), -(boxY - offsetY), -(boxZ - offsetZ))))
            val instance = transformManager.a(loaded.f())
            transformManager.b(Extensions.toTransform(transform).toFloatArray(), instance)
        }

        // Assigned last, so until loadModel finishes, touches fail on the lateinit field.
        this.modelViewer = self
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachTimeMillis = System.currentTimeMillis()
        val observer = ViewerLifecycleObserver(this)
        val parentLifecycle = ViewTrees.findLifecycleOwner(this)?.lifecycle
        // The view must sit under a lifecycle owner; otherwise the !! throws NullPointerException
        // when the view is attached.
        parentLifecycle!!.a(observer)

        addOnAttachStateChangeListener(DetachListener(parentLifecycle, observer, this))
    }

    /**
     * Passes the touch event to the model viewer and keeps the parent from intercepting while touching.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        modelViewer.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP -> touching = false
        }
        // While a finger is down, the parent is told not to intercept. The flag is cleared only on
        // ACTION_UP.
        parent.requestDisallowInterceptTouchEvent(touching)
        // Returning true claims the gesture from ACTION_DOWN onward, so the rest of its events
        // keep arriving here.
        return true
    }
}
