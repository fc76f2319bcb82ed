package base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.CoreComponent
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.domain.appenum.ToolbarType

/**
 * Base of the conversation SDK's profile screen: the view model factory and SDK graph that the
 * screen takes from the SDK, the theme that its intent carries, and observing bound to its
 * lifecycle.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract val toolbarType: ToolbarType

    lateinit var viewModelFactory: ViewModelProvider.Factory

    var coreDependencies: CoreComponent? = null

    val themeParams: LandaZoThemeParams
        get() = LandaZoThemeParams.fromBundle(intent.extras)

    abstract fun provideViewModel(): ViewModel

    fun <T> observe(liveData: LiveData<T>, observer: Observer<in T>) = liveData.observe(this, observer)

    /** The SDK's graph is made as the screen starts when no host has set the SDK up. */
    override fun attachBaseContext(newBase: Context) {
        LandaZoSdkManager.getInstance().injectCore(newBase)
        super.attachBaseContext(newBase)
    }
}
