/*
 * Base activity that connects a view model to the screen. In onCreate it reads the post id and
 * conversation options from the launching intent, passes them to the advertisement manager and the
 * view model, then subscribes to the view model's colour, error and disable streams. Colour
 * updates repaint the toolbar and status bar, and an enabled brand colour always takes priority.
 * Every resume reloads the current user data.
 */
package landaZo.core.presentation.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.mediation.customevent.OWLogger
import com.dratemex.mobile.client.android.player.ui.util.LocalizedContext
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.utils.logger.OWLogLevel
import landaZo.core.utils.setStatusBarColor
import landaZo.core.utils.showLightStatusBar

internal abstract class BaseMvvmActivity<VM : BaseViewModel>(
    @LayoutRes layoutId: Int
) : BaseActivity(layoutId) {

    abstract fun getViewModel(): VM

    /**
     * Not assigned here; reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read in onCreate, so it must be assigned before then.
     */
    lateinit var advertisementManager: AdvertisementManager

    companion object {
        private const val DEFAULT_VALUE = 0

        /**
         * Installs the toolbar as the action bar, then colours it and the status bar. An enabled
         * brand colour wins; otherwise newColor is used and showLightStatusBar is applied.
         */
        private fun BaseMvvmActivity<out BaseViewModel>.applyToolbarColor(
            newColor: Int = DEFAULT_VALUE
        ) {
            val toolbar = toolbar
            toolbar?.let {
                setSupportActionBar(it)
            }
            if (brandColorManager.isBrandColorEnabled(this)) {
                setStatusBarColor(brandColorManager.getBrandColor())
                toolbar?.setBackgroundColor(brandColorManager.getBrandColor())
            } else {
                setStatusBarColor(newColor)
                toolbar?.setBackgroundColor(newColor)
                showLightStatusBar()
            }
        }
    }

    /**
     * Read lazily from the "post_id" extra, once. It is null when the extra is absent, and
     * onCreate then logs an error instead of setting up ads and the view model.
     */
    val postId: String? by lazy {
        if (intent.hasExtra("post_id")) {
            intent.getStringExtra("post_id")
        } else null
    }

    /**
     * Uses this activity as the lifecycle owner, and null values never reach function.
     */
    fun <Y> observeData(liveData: LiveData<Y>, function: (data: Y) -> Unit) =
        liveData.observe(this, ActivityLiveDataObserver { function(it) })

    override fun onBackPressed() {
        getViewModel().trackOnBackPressedEvent()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Options come from the launching intent; without them the conversation id falls back to
        // an empty string.
        val conversationOptions =
            ConversationOptions.fromBundle(intent.getBundleExtra("conversation_options"))
        // The post id serves as the spot id for ad configuration and the view model's contextId,
        // and contextId is assigned before onSpotIdSet runs.
        postId?.let { spotId ->
            advertisementManager.loadConfiguration(spotId,
                conversationOptions.conversationParams?.conversationId ?: "")
            getViewModel().contextId = spotId
            getViewModel().onSpotIdSet(spotId)
        } ?: run {
            OWLogger.log(
                OWLogLevel.ERROR,
                    " Please, putExtra POST_ID to the new Intent for correct work current screen")
        }
        observeData(getViewModel().textColor) { newColor ->
            applyToolbarColor(newColor)
        }

        // Only the DEPEND_ON_BRAND_COLOUR toolbar type follows brandColor; any other type is reset
        // to white on each emission.
        observeData(getViewModel().brandColor) { newColor ->
            if (toolbarType == ToolbarType.DEPEND_ON_BRAND_COLOUR) {
                // Same as applyToolbarColor, but the status bar is not switched to light mode
                toolbar?.let {
                    setSupportActionBar(it)
                }
                if (brandColorManager.isBrandColorEnabled(this)) {
                    setStatusBarColor(brandColorManager.getBrandColor())
                    toolbar?.setBackgroundColor(brandColorManager.getBrandColor())
                } else {
                    // A null colour falls back to 0.
                    setStatusBarColor(newColor ?: DEFAULT_VALUE)
                    toolbar?.setBackgroundColor(newColor ?: DEFAULT_VALUE)
                }
            } else {
                applyToolbarColor(ContextCompat.getColor(this, R.color.landazo_core_white))
            }
        }

        // A disabled SDK resets the toolbar to white, unless the brand colour is enabled.
        observeData(getViewModel().sdkDisabledEvent) {
            applyToolbarColor(ContextCompat.getColor(this, R.color.landazo_core_white))
        }

        observeData(getViewModel().genericErrorEvent) {
            Toast.makeText(this, R.string.landazo_core_error_connectivity, Toast.LENGTH_LONG).show()
        }

        // Lock to portrait unless landscape is enabled
        if (!getViewModel().enableLandscapeUseCase.getConfig().landscapeEnabled) {
            // Set only when landscape is off; otherwise requestedOrientation is left unchanged.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume right after onCreate.
        getViewModel().loadCurrentUserData()
    }

    /**
     * Final, so every subclass gets its base context wrapped by LocalizedContext.f.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocalizedContext.f(newBase))
    }
}
