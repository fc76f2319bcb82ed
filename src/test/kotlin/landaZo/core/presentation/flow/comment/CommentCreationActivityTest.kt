package landaZo.core.presentation.flow.comment

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import args.ScreenArgs
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeMode
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.sample.ui.base.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The conversation SDK's comment screen: it hosts the comment editor on the conversation options
// that its intent carries, and colours the status bar by their theme.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommentCreationActivityTest {
    private fun open(theme: LandaZoThemeParams): CommentCreationActivity {
        val options = ConversationOptions.Builder().addTheme(theme).build()
        val intent = Intent(ApplicationProvider.getApplicationContext(), CommentCreationActivity::class.java)
            .putExtras(options.toBundle())
        return Robolectric.buildActivity(CommentCreationActivity::class.java, intent).setup().get()
    }

    @Test
    fun hostsTheEditorOnTheGivenOptionsUnderTheThemesDarkColour() {
        val dark = LandaZoThemeParams(isSupportSystemDarkMode = false, themeMode = LandaZoThemeMode.DARK, darkColor = Color.rgb(32, 42, 64))
        val activity = open(dark)
        val editor = activity.supportFragmentManager.findFragmentByTag(CommentCreationFragment::class.java.name)!!
        assertEquals(R.id.fragmentContainer, editor.id)
        val args = editor.requireArguments().getParcelable<ScreenArgs>(BaseFragment.EXTRA_ARGS)!!
        assertEquals(dark, args.conversationOptions.theme)
        assertEquals(Color.rgb(32, 42, 64), activity.window.statusBarColor)
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    fun paintsTheStatusBarBlackWithDarkIconsOnALightTheme() {
        val activity = open(LandaZoThemeParams(isSupportSystemDarkMode = false, themeMode = LandaZoThemeMode.LIGHT))
        assertEquals(Color.BLACK, activity.window.statusBarColor)
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}
