package ai.zalvilix.wire.login

import ai.zalvilix.wire.application.ActivityComponentImpl
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.AppProvider
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R
import dagger.hilt.internal.GeneratedComponentManager
import nav.FragmentNavController
import nav.NavControllerOwner
import t.AnalyticsFragment

/**
 * The social feed's host: a toolbar over a stack of screens. It opens on the onboarding screen,
 * which leads into sign-in; the screens reach the stack through [navController] and their
 * dependencies through the activity's component.
 */
class LoginActivity : AppCompatActivity(), NavControllerOwner, GeneratedComponentManager<Any> {

    override lateinit var navController: FragmentNavController
        private set

    private val component by lazy { ActivityComponentImpl(this) }

    override fun generatedComponent(): Any = component

    override fun onCreate(savedInstanceState: Bundle?) {
        AppProvider.init(this)
        super.onCreate(savedInstanceState)
        val toolbar = MaterialToolbar(this).apply { id = R.id.wire_toolbar }
        val container = CoordinatorLayout(this).apply { id = R.id.wire_fragment_container }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Each screen sets the toolbar up anew.
        navController = FragmentNavController(supportFragmentManager, R.id.wire_fragment_container) {
            toolbar.visibility = View.VISIBLE
            toolbar.title = null
            toolbar.menu.clear()
            toolbar.navigationIcon = null
            toolbar.isTitleCentered = false
            toolbar.children.filterIsInstance<ComposeView>().toList().forEach(toolbar::removeView)
        }
        // A screen that draws its own top app bar gets a view in the toolbar for it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is AnalyticsFragment) f.setupTopAppBar(ComposeView(this@LoginActivity).also(toolbar::addView))
            }
        }, false)
        // Back on the last screen leaves the activity rather than showing an empty stack.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The screen shown takes Back first when it can.
                if ((supportFragmentManager.findFragmentById(R.id.wire_fragment_container) as? WireComposeFragment)?.onBackPressed() == true) return
                if (supportFragmentManager.backStackEntryCount > 1) supportFragmentManager.popBackStack() else finish()
            }
        })
        if (savedInstanceState == null) {
            navController.push(OnboardingLoadingFragment())
        }
    }

    /** Tells the caller that sign-in is done. */
    fun onLoginFinished() {
        setResult(RESULT_OK)
    }
}
