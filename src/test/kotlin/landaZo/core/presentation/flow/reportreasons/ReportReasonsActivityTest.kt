package landaZo.core.presentation.flow.reportreasons

import android.app.Application
import android.graphics.Color
import android.view.View
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.presentation.navigation.NavigationFragment
import landaZo.core.presentation.navigation.args.NavigationArguments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The conversation SDK's report flow screen: its navigation host, opened on the flow's set-up.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ReportReasonsActivityTest {
    @Test
    fun opensTheNavigationHostOnTheReportSetUpUnderALightStatusBar() {
        val activity = Robolectric.buildActivity(ReportReasonsActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentByTag(NavigationFragment::class.java.name) as NavigationFragment
        assertEquals(R.id.flContainer, host.id)
        val arguments = host.navigationArguments as NavigationArguments.Independent
        assertEquals(LandaZoThemeParams.default(), arguments.context.config.config.theme)
        assertEquals(Color.WHITE, activity.window.statusBarColor)
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    @Config(qualifiers = "night")
    fun takesTheThemesDarkColourForTheStatusBarInDarkMode() {
        val activity = Robolectric.buildActivity(ReportReasonsActivity::class.java).setup().get()
        assertEquals(LandaZoThemeParams.default().darkColor, activity.window.statusBarColor)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == 0)
    }
}
