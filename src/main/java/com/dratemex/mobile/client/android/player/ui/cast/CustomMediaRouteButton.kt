/*
 * A MediaRouteButton whose context is wrapped in the AppCompat theme and then the MediaRouter
 * theme, so its styled attributes resolve against both, and which installs a CastDialogFactory as
 * its dialog factory.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper

import androidx.mediarouter.R
import androidx.mediarouter.app.MediaRouteButton

import castsupport.CastDialogFactory

/**
 * androidx.mediarouter.app.MediaRouteButton that uses custom dialog factory and overrides the toString method
 * to return this classes name
 */
open class CustomMediaRouteButton : MediaRouteButton {

    /**
     * Uses the library's mediaRouteButtonStyle as the default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, R.attr.mediaRouteButtonStyle)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        ContextThemeWrapper(
            ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat),
            R.style.Theme_MediaRouter
        ), attrs, defStyleAttr)
    {
        dialogFactory = CastDialogFactory()
    }

    /**
     * Final, so subclasses keep this class name prefix ahead of the superclass text.
     */
    final override fun toString(): String {
        return "CustomMediaRouteButton{} " + super.toString()
    }

}
