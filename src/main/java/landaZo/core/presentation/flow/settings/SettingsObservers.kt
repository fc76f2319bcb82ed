package landaZo.core.presentation.flow.settings

import android.view.View
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.spotim_core_activity_settings.landazo_core_ad_provider
import kotlinx.android.synthetic.main.spotim_core_activity_settings.landazo_core_web_ads_warning
import kotlinx.android.synthetic.main.spotim_core_activity_settings.landazo_core_warning
import landaZo.core.domain.appenum.AdProviderType

/** Shows the spot's ad provider. */
internal class AdProviderTypeObserver(private val activity: SettingsActivity) : Observer<AdProviderType> {
    override fun onChanged(value: AdProviderType) {
        activity.landazo_core_ad_provider.text = value.name
    }
}

/** Shows the ads warning. */
internal class WarningObserver(private val activity: SettingsActivity) : Observer<String> {
    override fun onChanged(value: String) {
        activity.landazo_core_warning.text = value
        activity.landazo_core_warning.visibility = View.VISIBLE
    }
}

/** Shows or hides the web ads warning. */
internal class WebAdsVisibilityObserver(private val activity: SettingsActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.landazo_core_web_ads_warning.visibility = value
    }
}

/** The back button leaves the screen as the back key does. */
internal class ClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
