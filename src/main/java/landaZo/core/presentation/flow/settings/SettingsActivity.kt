/*
 * Settings screen whose view model loads the ad state and saves the chosen test group. onCreate
 * injects dependencies before super.onCreate, starts loading, and then attaches observers for the
 * ad provider type, the warning and web ads visibility. onBackPressed saves the A, B and C check
 * states before the activity finishes.
 */
package landaZo.core.presentation.flow.settings

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.spotim_core_activity_settings.*
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity

internal class SettingsActivity :
    BaseMvvmActivity<SettingsViewModel>(R.layout.landazo_core_activity_settings) {

    override fun getToolbarType(): ToolbarType {
        return ToolbarType.DEPEND_ON_BRAND_COLOUR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are set before super.onCreate because the base activity may need them
        // there; the SDK's component is made here when the host has not set the SDK up.
        LandaZoSdkManager.getInstance().injectCore(this)
        LandaZoSdkManager.getInstance().sdkComponent?.let {
            viewModelFactory = it.viewModelFactoryProvider.get()
            advertisementManager = it.advertisementManager()
        }
        super.onCreate(savedInstanceState)
        // Loading starts before the observers attach; LiveData still gives each observer its
        // latest posted value once the observer becomes active.
        getViewModel().loadInitialState()

        getViewModel().adProviderType.observe(
            this,
            AdProviderTypeObserver(this)
        )

        getViewModel().warning.observe(
            this,
            WarningObserver(this)
        )

        getViewModel().webAdsVisibility.observe(
            this,
            WebAdsVisibilityObserver(this)
        )

        backButton?.setOnClickListener(ClickListener(this))
    }

    override fun onBackPressed() {
        // The group choice is read and saved before super.onBackPressed finishes the screen.
        getViewModel().saveTestGroupSettings(
            isAGroupChecked = groupA.isChecked,
            isBGroupChecked = groupB.isChecked,
            isCGroupChecked = groupC.isChecked
        )
        super.onBackPressed()
    }

    override fun getViewModel(): SettingsViewModel {
        return ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
    }
}
