/*
 * Card view that, once its layout is inflated, checks that its animation, title, description and
 * two buttons are all present, binds the two buttons, and turns taps on them into setup or later
 * card actions. The actions go to the handler given through setActionHandler. That handler must be
 * set before the first tap, since the click listeners read it directly.
 */
package com.yahoo.doubleplay.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.doubleplay.databinding.FeatureTipStreamCardBinding
import com.yahoo.doubleplay.stream.presentation.card.CardAction
import com.yahoo.doubleplay.stream.presentation.card.CardActionHandler
import com.yahoo.mobile.client.android.yahoo.R

class FeatureTipStreamCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The animation, description and title are looked up only so that a missing view throws
        // here, naming its resource; they are not kept.
        requireChildView<LottieAnimationView>(R.id.animation)
        requireChildView<TextView>(R.id.description)
        val laterButton = requireChildView<TextView>(R.id.later_button)
        val setupButton = requireChildView<AppCompatButton>(R.id.setup_button)
        requireChildView<TextView>(R.id.title)
        // The binding holds this card as its root and keeps only the two buttons.
        binding = FeatureTipStreamCardBinding(this, laterButton, setupButton)

        binding.setupButton.setOnClickListener {
            actionHandler.onActionEvent(CardAction.FEATURE_TIP_SETUP_ACTION)
        }

        binding.laterButton.setOnClickListener {
            actionHandler.onActionEvent(CardAction.FEATURE_TIP_LATER_ACTION)
        }
    }

    // Looks up a direct child of this card and fails the same way generated view bindings do
    private fun <T : View> requireChildView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    fun setActionHandler(actionHandler: CardActionHandler?) {
        // A null handler becomes the no-op handler, so later taps do nothing instead of failing.
        this.actionHandler = actionHandler ?: CardActionHandler.NO_OP
    }

    /**
     * Stays unset until setActionHandler runs; a tap before that throws, because the lateinit
     * field is read inside the click listeners.
     */
    private lateinit var actionHandler: CardActionHandler
    private lateinit var binding: FeatureTipStreamCardBinding
}
