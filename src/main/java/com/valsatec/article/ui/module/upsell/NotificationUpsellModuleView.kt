/*
 * Shows a notification opt-in card with a title, body, bell icon and a CTA button; once
 * subscribed, the button fades out and a check mark and message appear. The constructor either
 * inflates a caller-given layout, which leaves no view binding so bind and updateData leave the UI
 * alone, or inflates the default card and builds the binding by hand. bind stores the listeners
 * and the tracking builder, fills the card and reports load success or failure. updateData
 * refreshes the content later. A CTA tap logs an analytics event, switches the card to the
 * subscribed state and passes an action to the action listener. Listeners are held through weak
 * references, so this view does not keep them alive.
 */
package com.valsatec.article.ui.module.upsell

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.valsatec.article.ui.tracking.ArticleTrackingUtils

import modules.ModuleView
import modules.ModuleViewActionListener
import modules.ModuleViewLoadListener

import config.GroupConfig

import java.lang.ref.WeakReference

import tracking.TrackingBuilder

import resources.ResId
import resources.ResLayout

import upselldata.NotificationUpsellData

import databinding.ArticleUiSdkUpsellModuleViewBinding

import actions.NotificationUpsellCtaAction

/**
 * Custom view for Upsell Module
 */
internal class NotificationUpsellModuleView : LinearLayout, ModuleView {

    /**
     * True only when the caller's layout was inflated; such a view never gets a binding.
     */
    private var customLayoutInflated = false
    private var contentState: NotificationUpsellData.Content? = null
    /**
     * Weak references, so a listener may be gone by the time an event fires; every call goes
     * through get() with a null check.
     */
    private var actionListener: WeakReference<ModuleViewActionListener>? = null
    private var loadListener: WeakReference<ModuleViewLoadListener>? = null
    /**
     * Set at the start of a tap. When content is stored, the setCtaButtonState call in the same
     * click handler sees it, shows the subscribed state and clears it. With no content stored it
     * stays true, which stops any further analytics events.
     */
    private var ctaTapped: Boolean = false
    private var viewBinding: ArticleUiSdkUpsellModuleViewBinding? = null
    /**
     * Throws if used before the constructor sets viewBinding, which is always the case for a
     * custom layout.
     */
    private val binding get() = viewBinding!!
    private var trackingDataProvider: TrackingBuilder? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        content: NotificationUpsellData? = null
    ) : super(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
        val layoutId = content?.layoutId
        if (layoutId != null) {
            // With attachToRoot true, the custom layout is added straight under this LinearLayout.
            LayoutInflater.from(context).inflate(layoutId, this, true)
            customLayoutInflated = true
        } else {
            // attachToRoot is false, so inflate returns the card root itself rather than this
            // view; the binding below needs that root.
            val view = LayoutInflater.from(context).inflate(ResLayout.article_ui_sdk_upsell_module_view, this, false)
            addView(view)

            val checkMark = ViewBindings.findChildViewById<ImageView>(view, ResId.upsell_module_check_mark)
            val subscribeMessage = ViewBindings.findChildViewById<TextView>(view, ResId.upsell_module_subscribe_message)
            val bellIcon = ViewBindings.findChildViewById<ImageView>(view, ResId.upsell_module_view_bell_icon)
            val body = ViewBindings.findChildViewById<TextView>(view, ResId.upsell_module_view_body)
            val ctaButton = ViewBindings.findChildViewById<Button>(view, ResId.upsell_module_view_cta_button)
            val guideline = ViewBindings.findChildViewById<Guideline>(view, ResId.upsell_module_view_guideline)
            val title = ViewBindings.findChildViewById<TextView>(view, ResId.upsell_module_view_title)

            // The when below reports the first null view in this order. For example, if only body
            // is missing, the message names upsell_module_view_body.
            if (checkMark == null || subscribeMessage == null || bellIcon == null || body == null || ctaButton == null || guideline == null || title == null) {
                val missingId = when {
                    checkMark == null -> ResId.upsell_module_check_mark
                    subscribeMessage == null -> ResId.upsell_module_subscribe_message
                    bellIcon == null -> ResId.upsell_module_view_bell_icon
                    body == null -> ResId.upsell_module_view_body
                    ctaButton == null -> ResId.upsell_module_view_cta_button
                    guideline == null -> ResId.upsell_module_view_guideline
                    title == null -> ResId.upsell_module_view_title
                    else -> 0
                }
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
            }

            // The layout root must be a CardView, or this cast throws.
            viewBinding = ArticleUiSdkUpsellModuleViewBinding((view as CardView), checkMark, subscribeMessage, bellIcon, body, ctaButton, title)

            binding.upsellModuleViewCtaButton.setOnClickListener {
                if (!ctaTapped) {
                    ctaTapped = true
                    val trackingConfig = trackingDataProvider?.build()
                    // Falls back to an empty slk when no content has been stored yet.
                    val slk = contentState?.slk ?: ""
                    val params = ArticleTrackingUtils.createTrackingParams(trackingConfig)
                    params["sec"] = "notification_opt_in_module"
                    params["slk"] = slk
                    params["p_sys"] = "jarvis"
                    ArticleTrackingUtils.logAnalyticsEvent(
                        ArticleTrackingUtils.FlurryEvents.NOTIFICATION_PERMISSION_CHANGED,
                        EventTrigger.TAP,
                        EventType.STANDARD,
                        params
                    )
                }
                // Re-applies the stored content while ctaTapped is true, so the card moves to the
                // subscribed state whatever its isSubscribed says.
                contentState?.let { setCtaButtonState(it) }
                // Forwarded on every tap, not only the first; the action carries the clicked
                // view's context.
                actionListener?.get()?.onModuleViewAction(
                    NotificationUpsellCtaAction(it.context, contentState)
                )
            }
        }
    }

    /**
     * Listens to event changes for updating UI. This function is called when content (upsell texts or CTA) needs to be updated
     */
    override fun updateData(
        uuid: String,
        moduleData: Any?
    ) {
        (moduleData as? NotificationUpsellData)?.content?.takeIf { viewBinding != null }?.let {
            contentState = it
            bindModuleContent(it)
            setCtaButtonState(it)
        }
    }

    /**
     * Example: isSubscribed false and no pending tap shows the CTA text at full alpha. Any other
     * mix hides the button, shows the subscribed message and check mark, and clears ctaTapped.
     */
    private fun setCtaButtonState(content: NotificationUpsellData.Content) {
        if (!content.isSubscribed && !ctaTapped) {
            binding.upsellModuleCheckMark.visibility = GONE
            binding.upsellModuleSubscribeMessage.visibility = GONE
            binding.upsellModuleViewCtaButton.text = content.ctaText
            animateButton(binding.upsellModuleViewCtaButton, 0f, 1f)
        } else {
            binding.upsellModuleSubscribeMessage.let {
                it.visibility = VISIBLE
                it.text = content.subscribedMessage
            }
            binding.upsellModuleCheckMark.visibility = VISIBLE
            animateButton(binding.upsellModuleViewCtaButton, 1f, 0f, clickable = false)
            if (ctaTapped) ctaTapped = false
            // Marks the stored copy subscribed, so a later tap stays in the subscribed state until
            // updateData stores fresh content.
            contentState = content.copy(isSubscribed = true)
        }
    }

    fun bindModuleContent(it: NotificationUpsellData.Content) {
        binding.upsellModuleViewTitle.text = it.title
        binding.upsellModuleViewBody.text = it.body
        // A null icon leaves the current image in place.
        it.icon?.let { icon ->
            binding.upsellModuleViewBellIcon.setImageResource(icon)
        }
    }

    /**
     * Binds the data to the designated module's view.
     */
    override fun bind(
        data: Any,
        groupConfig: GroupConfig?,
        loadListener: ModuleViewLoadListener?,
        actionListener: ModuleViewActionListener?,
        trackingDataProvider: TrackingBuilder?
    ) {
        this.trackingDataProvider = trackingDataProvider
        // Stays false only when data is not a NotificationUpsellData, because every branch below
        // sets it true. So the generic failure at the end fires only for data of the wrong type.
        var exception = false

        val moduleData = data as? NotificationUpsellData
        if (moduleData != null) {
            val upsellContent = moduleData.content
            // Default layout with no content: the load is reported as failed.
            if (upsellContent == null && !customLayoutInflated) {
                exception = true
                // The listener passed in is stored first. If none was passed in, the previously
                // stored listener is used.
                if (loadListener != null) {
                    this.loadListener = WeakReference(loadListener)
                }
                this.loadListener?.get()?.onModuleLoadFailed(
                    moduleType,
                    "No upsell data/viewId available"
                )
            } else if (upsellContent != null && !customLayoutInflated) {
                if (loadListener != null) {
                    this.loadListener = WeakReference(loadListener)
                }
                // Unlike loadListener, a null actionListener here clears the stored one.
                this.actionListener = actionListener?.let { WeakReference(it) }

                // setCtaButtonState may store a subscribed copy in contentState; the assignment
                // two lines down replaces it with the raw content.
                setCtaButtonState(upsellContent)
                bindModuleContent(upsellContent)
                contentState = upsellContent
                this.loadListener?.get()?.onModuleLoadSuccess(moduleType)
                exception = true
            } else {
                // A custom layout reports neither success nor failure.
                exception = true
            }
        }

        if (!exception) {
            this.loadListener?.get()
                ?.onModuleLoadFailed(moduleType, "RubixUpsellModuleView bindView() failed")
        }
    }

    /**
     * return the view for this module view
     */
    override fun getView(): View = this

    /**
     * No work is needed when attached or detached.
     */
    override fun onDetached() {}

    override fun onAttached() {}

    /**
     * Sets the [ModuleViewActionListener] of this module; a null listener is ignored.
     */
    override fun setViewActionListener(listener: ModuleViewActionListener?) {
        listener?.let { actionListener = WeakReference(it) }
    }

    /**
     * Sets the [ModuleViewLoadListener] of this module; a null listener is ignored.
     */
    override fun setViewLoadListener(listener: ModuleViewLoadListener?) {
        listener?.let { loadListener = WeakReference(it) }
    }

    /**
     * This string is passed to the load listener in both the success and failure callbacks.
     */
    override fun getModuleType(): String {
        return "MODULE_TYPE_NOTIFICATION"
    }

    companion object {
        @JvmStatic
        fun animateButton(button: Button, iAlpha: Float, fAlpha: Float, clickable: Boolean = true) {
            button.alpha = iAlpha
            button.visibility = View.VISIBLE
            button.animate().alpha(fAlpha).setDuration(0).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        button.isClickable = clickable
                    }
                }
            )
        }
    }
}
