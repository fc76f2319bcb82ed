/*
 * Draws a circular progress indicator made of a slowly spinning dashed circle and a solid arc that
 * grows clockwise from the top in proportion to progress. Assigning progress drives everything
 * else: a value below 1 shows the view and starts the spin, and a value of 1 or more either fades
 * the view out over 400 ms or hides it at once. onSizeChanged works out the centre, radius and arc
 * bounds that onDraw reads, so drawing before the first size change uses zero geometry. At
 * construction the view reads the app store from the SDK container and registers finish and
 * relaunch handlers that strip the animators' listeners.
 */
package com.mellabex.arsdk.ui.views.carousel

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.yahoo.mobile.client.android.yahoo.R
import java.util.concurrent.CompletableFuture
import sdk.ar.runtime.dpToPx
import sdk.ar.runtime.state.AppState
import sdk.ar.runtime.state.DiContainer
import sdk.ar.runtime.state.ExperienceFinishSaga
import sdk.ar.runtime.state.ExperienceRelaunchSaga
import sdk.ar.runtime.state.FinishAction
import sdk.ar.runtime.state.RelaunchAction
import sdk.ar.runtime.state.SdkEnvironment
import sdk.ar.runtime.state.Store
import sdk.ar.runtime.state.TriggerHandler
import sdk.ar.runtime.state.onTrigger
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@RequiresApi(Build.VERSION_CODES.N)
class CarouselCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Expected range is 0 to 1, and onDraw turns it into an arc of progress * 360 degrees, so 0.25
     * draws a quarter ring.
     */
    var progress: Float = 0.0f
        set(value) {
            // Updates are ignored while the fade-out animation is in progress
            if (!fadeOutAnimator.isStarted && !fadeOutAnimator.isRunning) {
                // A fade needs an earlier assignment (previousValue not null) and a current value
                // that is not exactly 1. For example, 0.4 then 1.0 fades out, while a first-ever
                // assignment of 1.0, or 1.0 assigned again, hides the view immediately.
                if (previousValue != null && field.compareTo(1f) != 0 && value >= 1f) {
                    fadeOutAnimator.start()
                } else if (value >= 1f) {
                    visibility = GONE
                }

                // The old value is saved before it is overwritten, so the next call's fade check
                // can tell a first assignment from later ones.
                previousValue = field
                field = value
                if (value < 1f) {
                    // The running check stops the spin from restarting, which would reset
                    // spinFraction to 0 and make the dashes jump.
                    if (!dotCircleAnimator.isRunning) {
                        visibility = VISIBLE
                        // Alpha is restored because a finished fade-out leaves it at 0.
                        alpha = 1f
                        dotCircleAnimator.start()
                    }
                } else {
                    // Cancelling leaves spinFraction at its last value, so the dashed circle stays
                    // at that angle.
                    dotCircleAnimator.cancel()
                }
                postInvalidateOnAnimation()
            }
        }
    /**
     * Null until progress is first assigned, and after that it holds the value progress had just
     * before the latest accepted assignment.
     */
    var previousValue: Float? = null

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    private val dotStrokeWidth = 2f.dpToPx
    private val ringStrokeWidth = 3f.dpToPx

    /**
     * The delegate fetches the store from the container each time it is read. The !! throws if
     * SdkEnvironment.container is null when the view is built.
     */
    private val appStateStore: Store<AppState> by StoreDelegate(SdkEnvironment.container!!)

    private val dotCircleAnimator: ValueAnimator
    private val fadeOutAnimator: ValueAnimator
    private val dotPaint: Paint
    private val ringPaint: Paint
    private val arcBounds = RectF()
    /**
     * Fraction of a full turn, from 0 to 1, which onDraw multiplies by 360 degrees.
     */
    private var spinFraction = 0f

    init {
        // Animator listeners are dropped once the experience finishes or relaunches
        val finishSagas = appStateStore.sagas
        // In debug builds a missing saga makes construction fail with an IllegalStateException
        // from error().
        if (!finishSagas.sagasByClass.containsKey(ExperienceFinishSaga::class.java) && SdkEnvironment.isDebug) {
            error("Can't find saga ${ExperienceFinishSaga::class.java}")
        }
        val finishSubscription = (finishSagas.sagasByClass[ExperienceFinishSaga::class.java] as ExperienceFinishSaga)
            .onTrigger(object : TriggerHandler<FinishAction> {
                override fun handle(triggerAction: FinishAction, future: CompletableFuture<Unit>) {
                    // After this, neither animator's listeners update spinFraction, alpha or
                    // visibility. The supplied future is completed only once the listeners are
                    // gone.
                    dotCircleAnimator.removeAllUpdateListeners()
                    fadeOutAnimator.removeAllUpdateListeners()
                    fadeOutAnimator.removeAllListeners()
                    future.complete(Unit)
                }
            })

        val relaunchSagas = appStateStore.sagas
        if (!relaunchSagas.sagasByClass.containsKey(ExperienceRelaunchSaga::class.java) && SdkEnvironment.isDebug) {
            error("Can't find saga ${ExperienceRelaunchSaga::class.java}")
        }
        finishSubscription + (relaunchSagas.sagasByClass[ExperienceRelaunchSaga::class.java] as ExperienceRelaunchSaga)
            .onTrigger(object : TriggerHandler<RelaunchAction> {
                override fun handle(triggerAction: RelaunchAction, future: CompletableFuture<Unit>) {
                    dotCircleAnimator.removeAllUpdateListeners()
                    fadeOutAnimator.removeAllUpdateListeners()
                    fadeOutAnimator.removeAllListeners()
                    future.complete(Unit)
                }
            })

        // One full turn takes 15 s at constant speed and repeats forever. Each frame stores the
        // fraction and asks for a redraw.
        dotCircleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 15_000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                spinFraction = it.animatedValue as Float
                postInvalidateOnAnimation()
            }
        }

        // Fades the view's alpha from 1 to 0 over 400 ms, and the end listener then sets
        // visibility to GONE.
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 400
            interpolator = LinearInterpolator()
            addUpdateListener {
                alpha = it.animatedValue as Float
                postInvalidateOnAnimation()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }

        dotPaint = Paint().apply {
            color = context.getColor(R.color.default_accent_color)
            style = Paint.Style.STROKE
            strokeWidth = dotStrokeWidth
            strokeCap = Paint.Cap.ROUND
            // Dashes are 3 dp long with 4 dp gaps, starting 1.5 dp into the pattern. The round
            // caps stretch each dash by half the 2 dp stroke at both ends.
            pathEffect = DashPathEffect(
                arrayOf(3f.dpToPx, 4f.dpToPx).toFloatArray(),
                1.5f.dpToPx
            )
            isAntiAlias = true
        }

        ringPaint = Paint().apply {
            color = context.getColor(R.color.default_accent_color)
            style = Paint.Style.STROKE
            strokeWidth = ringStrokeWidth
            isAntiAlias = true
        }
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas != null) {
            // Only the dashed circle is rotated. For example, spinFraction 0.5 turns it 180
            // degrees about the centre.
            canvas.rotate((spinFraction * 360f), centerX, centerY)
            canvas.drawCircle(centerX, centerY, radius, dotPaint)

            // Undoing the rotation keeps the arc anchored instead of spinning with the dots.
            canvas.rotate(-(spinFraction * 360f), centerX, centerY)
            // In Android's angles 0 is 3 o'clock and angles grow clockwise, so 270 starts the arc
            // at 12 o'clock. Progress 0.25 sweeps 90 degrees, ending at 3 o'clock.
            canvas.drawArc(arcBounds, 270f, progress * 360, false, ringPaint)
        }
    }

    public override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        centerX = width / 2f
        centerY = height / 2f
        // Only the width sets the radius, inset by half the ring stroke so the stroke stays inside
        // the view. For example, width 100 px with a 9 px stroke gives radius 45.5. The dashed
        // circle uses the same radius.
        radius = (width / 2f) - (ringStrokeWidth / 2f)
        with(arcBounds) {
            set(centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius)
        }

        super.onSizeChanged(width, height, oldWidth, oldHeight)
    }

    fun setAccentColor(@ColorInt color: Int) {
        ringPaint.color = color
        dotPaint.color = color
        invalidate()
    }

    /**
     * Looks the store up under the Store class key in the container's instances and casts it
     * without a check.
     */
    private class StoreDelegate(private val diContainer: DiContainer)
        : ReadOnlyProperty<Any?, Store<AppState>> {
        override operator fun getValue(thisRef: Any?, property: KProperty<*>) : Store<AppState> =
            diContainer.instances[Store::class.java] as Store<AppState>
    }
}
