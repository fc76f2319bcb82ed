/*
 * Hosts a blocking overlay and an error toast, both Compose content inside views, over an article
 * section, and switches them in response to InlinePCEActions. bindView sets the composable content
 * of both views. inlinePCECallback then shows or hides them through setBlockingVisibility and
 * visibleOrGoneOnMain, and logs a telemetry event with the same five-field map for each change.
 * Every visibility change is launched onto the main dispatcher rather than applied in place.
 * errorToastJob is shared between the auto-hide timer and the user's dismiss callback, so only one
 * of the two dismissal events is logged per toast. onDetach disposes both compositions.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.quatador.mobile.analytics.TelemetryLog
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.ArticleSdkInlinePceBinding
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUiDefaults
import com.valsatec.article.ui.view.inlinepce.ArticleInlinePCEErrorView
import com.valsatec.article.ui.view.inlinepce.ArticleInlinePceBlockingUi
import com.valsatec.article.ui.view.inlinepce.InlinePCEActions
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ArticleBlockingInlinePCE @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the parent, so the layout's children are attached directly under
     * this section.
     */
    private val binding: ArticleSdkInlinePceBinding

    init {
        binding = ArticleSdkInlinePceBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Property initializers run in declaration order, so this read must stay below the init block
     * that assigns binding. It records the layout's own alpha so a later show can undo a fade to
     * 0.
     */
    private val backgroundAlpha = binding.articleUiSdkInlinePceBlockingUiBackground.alpha

    /**
     * Holds the pending auto-hide of the error toast. It is cancelled before a new one starts, so
     * a repeated toast restarts the 3500 ms wait instead of running two timers.
     */
    private var errorToastJob: Job? = null

    /**
     * Compositions are set again in bindView, so a rebound view gets fresh content after this.
     */
    override fun onDetach() {
        binding.articleUiSdkInlinePceBlockingUi.disposeComposition()
        binding.articleUiSdkInlinePceError.disposeComposition()
    }

    /**
     * animate only matters when hide is true; showing is always immediate.
     */
    fun setBlockingVisibility(hide: Boolean, animate: Boolean) {
        if (hide) {
            if (animate) {
                // The blocking UI goes GONE at once; the background fades out over 5000 ms and
                // goes GONE when the animation ends.
                visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUi, false)
                // The end action runs only if the fade finishes normally, so a cancel during the
                // fade leaves the background visible.
                binding.articleUiSdkInlinePceBlockingUiBackground.animate().alpha(0f).setDuration(5000).withEndAction(Runnable {
                    visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUiBackground, false)
                    visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUi, false)
                })
            } else {
                visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUiBackground, false)
                visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUi, false)
            }
        } else {
            // Stops a running fade so it cannot hide the overlay after it is shown again. Alpha is
            // then reset because the fade may have left it anywhere between its start value and 0.
            binding.articleUiSdkInlinePceBlockingUiBackground.animate().cancel()
            binding.articleUiSdkInlinePceBlockingUiBackground.alpha = backgroundAlpha
            visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUiBackground, true)
            visibleOrGoneOnMain(binding.articleUiSdkInlinePceBlockingUi, true)
        }
    }

    /**
     * Action values other than the three handled here are ignored.
     */
    internal fun inlinePCECallback(inlinePCEActions: InlinePCEActions) {
        when (inlinePCEActions) {
            InlinePCEActions.SHOW_BLOCKING_UI -> {
                setBlockingVisibility(false, true)
                // uuid and requestId are null when content has not been bound yet; the map then
                // carries null values.
                val map = mapOf(
                        "sdk_name" to "article_kit",
                        "sdk_ver" to "12.3.1",
                        "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                        "uuid" to content?.uuid,
                        "requestId" to content?.requestId,
                )
                TelemetryLog.logEvent("inlinePCEConsentBlockShown", map, true)
            }
            InlinePCEActions.DISMISS_BLOCKING_UI -> {
                setBlockingVisibility(true, true)
                val map = mapOf(
                        "sdk_name" to "article_kit",
                        "sdk_ver" to "12.3.1",
                        "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                        "uuid" to content?.uuid,
                        "requestId" to content?.requestId,
                )
                TelemetryLog.logEvent("inlinePCEConsentBlockHidden", map, true)
            }
            InlinePCEActions.SHOW_ERROR_TOAST -> {
                // Hides the overlay at once, with no fade, so the toast is not shown over it.
                setBlockingVisibility(true, false)
                val errorToast = binding.articleUiSdkInlinePceError
                visibleOrGoneOnMain(errorToast, true)
                errorToastJob?.cancel()
                // The shown event below is logged as soon as the job is launched, so it always
                // comes before any dismissal event.
                errorToastJob = launch(Dispatchers.Main) {
                    // The toast is hidden after 3500 ms unless the user dismisses it first; the
                    // self-dismissed event is logged only when the delay ends.
                    delay(3500) // Delay of 3.5 seconds
                    visibleOrGoneOnMain(errorToast, false)
                    val map = mapOf(
                            "sdk_name" to "article_kit",
                            "sdk_ver" to "12.3.1",
                            "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                            "uuid" to content?.uuid,
                            "requestId" to content?.requestId,
                    )
                    TelemetryLog.logEvent("inlinePCEConsentErrorToastSelfDismissed", map, true)
                }
                val map = mapOf(
                        "sdk_name" to "article_kit",
                        "sdk_ver" to "12.3.1",
                        "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                        "uuid" to content?.uuid,
                        "requestId" to content?.requestId,
                )
                TelemetryLog.logEvent("inlinePCEConsentErrorToastShown", map, true)
            }
            else -> {}
        }
    }

    /**
     * Dispatchers.Main is not the immediate dispatcher, so even a call made on the main thread
     * applies the visibility later. That is why setBlockingVisibility's alpha reset takes effect
     * before the views become visible.
     */
    fun visibleOrGoneOnMain(view: View, isVisible: Boolean) {
        launch(Dispatchers.Main) {
            view.visibility = if (isVisible) VISIBLE else GONE
        }
    }

    override fun bindView(content: ArticleContent, articleViewConfig: ArticleViewConfig,
                          articleActionListenerRef: WeakReference<ArticleActionListener>?,
                          youTubePlayerUtilsFragment: Fragment?, adId: Int?) {
        super.bindView(content, articleViewConfig, articleActionListenerRef, youTubePlayerUtilsFragment, adId)

        // Besides this strategy, onDetach also disposes the composition explicitly.
        binding.articleUiSdkInlinePceBlockingUi.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.articleUiSdkInlinePceBlockingUi.setContent(content = {
            ArticleInlinePceBlockingUi(context, ArticleUiDefaults.blockingUiText)
        })

        binding.articleUiSdkInlinePceError.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The lambda passed to ArticleInlinePCEErrorView is run when the user dismisses the toast.
        binding.articleUiSdkInlinePceError.setContent(content = {
            ArticleInlinePCEErrorView {
                // User dismissal hides the toast and logs a user-dismissed event; the pending 3500
                // ms coroutine is cancelled, so no self-dismissed event is logged.
                errorToastJob?.cancel()
                visibleOrGoneOnMain(binding.articleUiSdkInlinePceError, false)
                val map = mapOf(
                        "sdk_name" to "article_kit",
                        "sdk_ver" to "12.3.1",
                        "spaceId" to ArticleTrackingUtils.spaceId.toString(),
                        "uuid" to this@ArticleBlockingInlinePCE.content?.uuid,
                        "requestId" to this@ArticleBlockingInlinePCE.content?.requestId,
                )
                TelemetryLog.logEvent("inlinePCEConsentErrorToastUserDismissed", map, true)
            }
        })
    }
}
