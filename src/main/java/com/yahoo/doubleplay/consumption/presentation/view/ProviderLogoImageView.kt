/*
 * Shows a content provider's logo and opens the provider's topic when tapped. loadLogo, called
 * directly or through bind, stores the author and loads the light or dark logo URL according to
 * night mode. The click listener set at inflation uses that stored author, so taps do nothing
 * before a logo has been loaded.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.mobile.client.android.yahoo.R
import core.modules.stream.ViewUtils
import core.modules.stream.article.actions.LogoActionHandler
import core.modules.stream.article.actions.support.AuthorClickListener
import core.modules.stream.article.actions.support.LogoErrorListener
import shared.news.core.base.image.ImageRequest
import core.modules.stream.common.rx.RxTransformers
import shared.news.core.base.util.ImageLoader
import com.yahoo.doubleplay.common.util.DeviceUtil
import core.modules.stream.presentation.feed.model.PostAuthor
import internal.news.core.presentation.stream.view.ActionHandlerAware
import core.modules.stream.presentation.feed.views.Bindable

class ProviderLogoImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Bindable, ActionHandlerAware<LogoActionHandler> {

    private var author: PostAuthor? = null
    private val topicPrefRepository = ViewUtils.getComponent().topicPrefDataRepository()
    internal var actionHandler: LogoActionHandler =
            LogoActionHandler.UNSUPPORTED_LOGO_ACTION_HANDLER

    override fun bind(data: Any, position: StreamPosition) {
        // The data must be a PostAuthor; the cast fails on anything else.
        loadLogo(data as PostAuthor)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setOnClickListener {
            author?.let {
                val providerId = it.providerId()
                val providerUuid = it.uuid

                // The lookup runs only when both the provider id and uuid are present. The topic
                // is passed to AuthorClickListener along with this view, and lookup errors are
                // ignored.
                if (providerId != null && providerUuid != null) {
                    topicPrefRepository.getPublisherTopic(providerId)
                            .compose(RxTransformers.DEFAULT)
                            .subscribe(
                                    AuthorClickListener(providerUuid, this),
                                    { }
                            )
                }
            }
        }
    }

    fun loadLogo(postAuthorPopulation: PostAuthor) {
        author = postAuthorPopulation
        // Night mode picks darkLogoUrl, otherwise logoUrl; the choice is made at each load and is
        // not updated if the mode changes later.
        val newLogoUrl: String = if (DeviceUtil.isNightModeEnabled(context)) postAuthorPopulation.darkLogoUrl() else postAuthorPopulation.logoUrl()
        ImageLoader.load(this, newLogoUrl, ImageRequest.Builder().apply {
            // The placeholder is a flat color shown until the image arrives, and LogoErrorListener
            // receives this view if loading fails.
            placeholder = ColorDrawable(ContextCompat.getColor(context, R.color.media_default_background))
            errorListener = LogoErrorListener(this@ProviderLogoImageView)
        })
    }

    override fun setActionHandler(actionHandler: LogoActionHandler?) {
        // A null handler is replaced by the unsupported default, so actionHandler is never null.
        this.actionHandler = actionHandler ?: LogoActionHandler.UNSUPPORTED_LOGO_ACTION_HANDLER
    }
}
