/*
 * Hosts the report flow inside a navigation container. It inflates the navigation layout and tints
 * the status bar from the report theme. It then wraps one report configuration in a report context
 * and hands it, as independent navigation arguments, to a NavigationFragment placed in the
 * container.
 */
package landaZo.core.presentation.flow.reportreasons

import android.os.Bundle

import androidx.fragment.app.commit

import androidx.core.content.ContextCompat

import databinding.BreadcrumbWriter

import landaZo.core.utils.setStatusBarColor
import landaZo.core.utils.showLightStatusBar

import reportconfig.ReportConfig

import landaZo.core.R
import landaZo.core.presentation.navigation.NavigationFragment
import landaZo.core.presentation.navigation.args.NavigationArguments
import landaZo.core.sample.ui.base.ReportContext

import landaZo.core.presentation.base.BaseActivity

class ReportReasonsActivity : BaseActivity() {

    private lateinit var _binding: BreadcrumbWriter
    /**
     * Lazy, so one ReportConfig is created on first use and then shared by the theme check and the
     * navigation arguments.
     */
    private val viewModelLazy = lazy { ReportConfig() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.landazo_core_view_navigation, null, false)
        _binding = BreadcrumbWriter.bind(root)
        setContentView(root)

        // In dark mode the bar takes the theme's dark colour; otherwise it is white and
        // showLightStatusBar is needed so its icons stay visible.
        if (viewModelLazy.value.config.theme.isDarkModeEnabled(this)) {
            setStatusBarColor(viewModelLazy.value.config.theme.darkColor)
        } else {
            setStatusBarColor(ContextCompat.getColor(this, R.color.white))
            showLightStatusBar()
        }

        val navigationArguments = NavigationArguments.Independent(ReportContext(viewModelLazy.value))
        val f = NavigationFragment()
        f.arguments = Bundle().apply {
            // The fragment receives the arguments under the key "extra_args".
            putParcelable("extra_args", navigationArguments)
        }
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(_binding.flContainer.id, f, NavigationFragment::class.java.name)
        }
    }

    companion object
}
