/*
 * A view-less fragment runs a login flow and hands its outcome to the injected CommentsAnalytics.
 * show adds a fresh instance to an AppCompatActivity by tag, removing any earlier one, and
 * onCreate launches the provider's login intent. When the result returns, the fragment removes
 * itself, then passes the data and result code to handleLoginResult. Dependencies resolve from
 * KoinApplicationProvider's Koin instance.
 */
package com.yahoo.android.comments.internal.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.yahoo.android.comments.api.interfaces.CommentsAnalytics
import com.yahoo.android.comments.internal.di.KoinApplicationProvider

import org.koin.android.ext.android.inject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class HeadlessLoginFragment : Fragment(), KoinComponent {
    /**
     * Resolved lazily through the getKoin override below, so that container supplies it.
     */
    private val loginProvider: CommentsAnalytics by inject()

    /**
     * Registered at construction because the Activity Result API requires registration before the
     * fragment reaches the created state.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLoginResult(this, it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launches only on first creation; after recreation the pending result is redelivered, and
        // relaunching would start a second login.
        if (savedInstanceState == null) {
            loginLauncher.launch(loginProvider.loginIntent(requireContext()))
        }
    }

    override fun getKoin(): Koin {
        return KoinApplicationProvider.koinApplication.koin
    }

    companion object {
        private const val TAG = "HeadlessLoginFragment"

        private fun createFragment(): HeadlessLoginFragment {
            return HeadlessLoginFragment()
        }

        fun show(context: Context) {
            // Other contexts are ignored, so no login starts.
            if (context is AppCompatActivity) {
                val fragmentManager = context.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()

                val fragment = fragmentManager.findFragmentByTag(TAG)
                if (null != fragment) {
                    fragmentTransaction.remove(fragment)
                }
                val replaceFragment = createFragment()
                fragmentTransaction.add(replaceFragment, TAG).commit()
            }
        }

        private fun onLoginResult(fragment: HeadlessLoginFragment, result: ActivityResult) {
            val activity = fragment.requireActivity()
            if (activity is AppCompatActivity) {
                activity.supportFragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commit()
            }
            val resultCode = result.resultCode
            val data = result.data

            fragment.loginProvider.handleLoginResult(fragment.requireContext(), data, resultCode)
        }
    }
}
