/*
 * Shows a tappable banner for the next article and reports when it is shown and tapped as tracking
 * events. The constructor inflates the layout into this view and makes the view its own click
 * handler. bind sets the title, an optional headline and a weakly held swipe listener. bindView
 * runs the superclass binding, then sets or hides the headline from the content and sends the
 * shown event. A tap passes the bound content to that listener and then sends the tap event;
 * onBind drops the listener until bind runs again.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.NextArticleBannerBinding
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.swipe.interfaces.SwipeListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class NextArticleBannerView : ArticleSectionView, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.article_ui_sdk_next_article_banner_view, this)

        // The layout was inflated with this view as its root, so the binding is made from this
        // view itself.
        binding = NextArticleBannerBinding.bind(this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.article_ui_sdk_next_article_banner_background_color))
        setOnClickListener(this)
    }

    override fun onFontSizeChanged(fontSize: FontSize) {
        //Do nothing here.
    }

    /**
     * Bind the view with required strings.
     */
    fun bind(
        title: String?,
        headline: String?,
        swipeListener: SwipeListener?
    ) {
        // A null or blank title falls back to the default banner title string, so the title is
        // never left empty from here.
        binding.title.text = if (title.isNullOrBlank()) context.getString(R.string.article_ui_sdk_next_article_banner_title) else title
        // A null or blank headline keeps the previous text, and visibility stays as bindView set
        // it.
        headline?.takeIf { it.isNotBlank() }?.let {
            binding.headline.text = it
        }

        this.swipeListener = swipeListener?.let {
            WeakReference(it)
        }
    }

    /**
     * Send the tracking event that the swipe hint was shown.
     */
    fun trackShown() {
        // Nothing is sent without a pstaId.
        pstaId?.let { pstaId ->
            val map = ArticleTrackingUtils.buildTrackingParams(itemType, additionalTrackingParams = additionalTrackingParams).apply {
                this["pstaid"] = pstaId
            }

            ArticleTrackingUtils.sendEvent(ArticleTrackingUtils.FlurryEvents.ARTICLE_SWIPE_HINT_SHOWN, EventTrigger.UNCATEGORIZED, EventType.STANDARD, map)
        }
    }

    override fun onClick(v: View) {
        val context = context ?: return
        val content = content ?: return

        // If the listener was never set, was cleared by onBind or has been collected, get returns
        // null and no swipe happens, but the tap is still tracked.
        swipeListener?.get()?.onSwipe(content, context)

        // The tap event is sent only when both pstaId and uuid are present; it adds "g" and "slk"
        // to the shared params.
        pstaId?.let { pstaId ->
            uuid?.let { uuid ->
                val map = ArticleTrackingUtils.buildTrackingParams(itemType, additionalTrackingParams = additionalTrackingParams).apply {
                    this["pstaid"] = pstaId
                    this["g"] = uuid
                    this["slk"] = "next"
                }

                ArticleTrackingUtils.sendEvent(ArticleTrackingUtils.FlurryEvents.ARTICLE_SWIPE_HINT_TAP, EventTrigger.TAP, EventType.STANDARD, map)
            }
        }
    }

    private val binding: NextArticleBannerBinding
    private var pstaId: String? = null
    private var itemType: String = "story"
    /**
     * The listener is held weakly, so this view does not keep it reachable.
     */
    private var swipeListener: WeakReference<SwipeListener>? = null

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        articleFragment: Fragment?,
        tinyUrl: Int?
    ) {
        super.bindView(content, articleViewConfig, articleActionListener, articleFragment, tinyUrl)
        val textView = binding.headline
        val nextArticleHeadline = content.nextArticleHeadline
        // GONE removes an empty headline from the layout instead of leaving a blank line.
        if (nextArticleHeadline.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.text = nextArticleHeadline
            textView.visibility = View.VISIBLE
        }

        // This runs on every bindView call, so each rebind can send another shown event.
        trackShown()
    }

    override fun onBind() {
        swipeListener = null
    }
}
