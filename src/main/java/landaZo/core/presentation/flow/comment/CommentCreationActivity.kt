/*
 * Hosts one CommentCreationFragment on a comment-creation screen. onCreate inflates the binding,
 * then configureTheme colors the status bar from the theme in the screen args. Only on a fresh
 * start does it build the fragment from those same args and add it to the container under its
 * class-name tag.
 */
package landaZo.core.presentation.flow.comment

import Md.d_2
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity as CompatActivity
import androidx.core.content.ContextCompat as ColorCompat
import args.ScreenArgs
import databinding.ActivityCommentCreationBinding
import providers.ArgsProvider
import landaZo.core.R
import landaZo.core.sample.ui.base.BaseFragment
import utils.StatusBarUtils

@d_2
internal class CommentCreationActivity : CompatActivity() {

    private var binding: ActivityCommentCreationBinding? = null

    /**
     * Built on first access by the ArgsProvider initializer and cast to ScreenArgs at each use;
     * configureTheme is the first reader.
     */
    private val screenArgs by lazy(ArgsProvider(this, 13))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommentCreationBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // This runs before the restored-state return, so a recreated activity still gets its
        // status bar colors.
        configureTheme()
        // A recreated activity keeps its restored CommentCreationFragment.
        if (savedInstanceState != null) return

        val commentCreationFragment = BaseFragment.newInstance(
            CommentCreationFragment::class.java, (screenArgs as ScreenArgs)
        ) as CommentCreationFragment
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.setReorderingAllowed(true)
        // The class-name tag lets the fragment be found again with findFragmentByTag.
        ft.add(
            binding!!.fragmentContainer.id,
            commentCreationFragment,
            CommentCreationFragment::class.java.name
        )
        ft.commit()
    }

    /**
     * In dark mode the status bar takes the theme's dark color; otherwise it is painted white
     * and switched to light status bar styling.
     */
    private fun configureTheme() {
        val theme = (screenArgs as ScreenArgs).conversationOptions.theme
        if (theme.isDarkModeEnabled(this)) {
            StatusBarUtils.setStatusBarColor(this, theme.darkColor)
        } else {
            StatusBarUtils.setStatusBarColor(
                this,
                ColorCompat.getColor(
                    this,
                    android.R.color.white
                )
            )
            StatusBarUtils.setLightStatusBar(this)
        }
    }
}
