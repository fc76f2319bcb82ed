/*
 * Animates the real-time view between the add-comment bar and a spot above it, based on the
 * emitted TypeViewState. SHOW makes the view visible, prepares the controller, places the view on
 * the bar and slides it up while fading it in. Any other state resets the controller, then slides
 * the view back down to the bar while fading it out. Both branches do nothing when the fragment
 * has no realTimeAnimationController or when the controller's canShow or canHide check fails.
 */
package landaZo.core.presentation.flow.conversation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import landaZo.core.ViewIds
import landaZo.core.view.typingview.RealTimeLayout
import landaZo.core.view.typingview.TypeViewState

/**
 * Observer body used by ConversationFragment.observeLiveData: slides the real-time view in or out.
 */
internal class ConversationFragmentObserveLiveData17(private val fragment: ConversationFragment) :
    (TypeViewState) -> Unit {

    override fun invoke(isTyping: TypeViewState) {
        when (isTyping) {
            TypeViewState.SHOW -> {
                fragment.realTimeAnimationController?.apply {
                    // The bar's position is read again on each emission, so the animation follows
                    // the bar's current place on screen.
                    val slateYAxis = fragment.requireView().findViewById<ConstraintLayout>(
                        ViewIds.clConvAddComment
                    ).y
                    // The target sits 85% of the real-time layout's height above the bar: with the
                    // bar at y=1000 and a 200 px layout, the view rises to 830.
                    val realTimeViewYAxis = fragment.requireView()
                        .findViewById<ConstraintLayout>(
                            ViewIds.clConvAddComment
                        ).y - fragment.requireView()
                        .findViewById<RealTimeLayout>(
                            ViewIds.llRealtimeLayout
                        ).height.toFloat() * 0.85f

                    //Plan to show
                    if (canShow()) {
                        //Make view visible now
                        realTimeView.visibility = View.VISIBLE
                        //Prepare it
                        prepare()
                        //Start from the slate position
                        realTimeView.y = slateYAxis

                        //Create the showing animator
                        slideInAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            realTimeView,
                            PropertyValuesHolder.ofFloat(View.Y, realTimeViewYAxis),
                            PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
                        )

                        //Start animation
                        start()
                    }
                }
            }

            else -> {
                fragment.realTimeAnimationController?.apply {
                    val slateYAxis = fragment.requireView().findViewById<ConstraintLayout>(
                        ViewIds.clConvAddComment
                    ).y
                    //Plan to hide
                    if (canHide()) {
                        // reset runs before the slide-out animator is built; the animator is then
                        // played through hideAt with the bar's y as the end position.
                        reset()

                        //Create animator for hiding animation
                        val hidingProperties = arrayOf(
                            PropertyValuesHolder.ofFloat(View.Y, slateYAxis),
                            PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
                        )

                        //Prepare animator
                        slideOutAnimator =
                            ObjectAnimator.ofPropertyValuesHolder(realTimeView, *hidingProperties)

                        //Play the hiding animation
                        hideAt(realTimeView, slateYAxis)
                    }
                }
            }
        }
    }
}
