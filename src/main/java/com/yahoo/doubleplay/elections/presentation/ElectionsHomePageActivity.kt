/*
 * Shows an ElectionsFragment inside a web-page layout and adds a share button for the landing URL.
 * start() puts the URL into the launching intent, and onCreate reads it back while creating the
 * fragment. The share listener reads landingUrl from the activity only when the button is clicked,
 * so it sees whatever onCreate stored.
 */
package com.yahoo.doubleplay.elections.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.common.share.ShareIntentFactory
import com.yahoo.doubleplay.common.ui.base.BaseActivity
import com.yahoo.doubleplay.common.util.ViewUtils
import com.yahoo.doubleplay.elections.presentation.fragment.ElectionsFragment

class ElectionsHomePageActivity : BaseActivity() {

    private var landingUrl: String? = null
    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webpage)

        val shareActionButton = findViewById<ImageView>(R.id.share_action)
        ViewUtils.setEnabled(shareActionButton, true)
        shareActionButton.setOnClickListener(ShareClickListener(this))

        // Looking up the fragment by tag first lets a recreated activity keep the fragment the
        // manager restored, instead of stacking a second one into the container.
        fragment = supportFragmentManager.findFragmentByTag(ElectionsFragment::class.java.simpleName)
        if (fragment == null) {
            // landingUrl is assigned only on this branch. When the fragment is restored instead,
            // it stays null until the activity is created again.
            landingUrl = intent.getStringExtra(EXTRA_LANDING_URL)
            fragment = ElectionsFragment.newInstance(landingUrl)
            supportFragmentManager.beginTransaction().replace(R.id.webcontainer, fragment!!,
                ElectionsFragment::class.java.simpleName).commit()
        }
    }

    /**
     * Keeps a reference to the activity so the click can reach its private landingUrl through the
     * companion's shareLandingPage.
     */
    private class ShareClickListener
    internal constructor(
        private val activity: ElectionsHomePageActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            shareLandingPage(activity)
        }
    }

    companion object {

        private val TAG = ElectionsHomePageActivity::class.java.simpleName

        @JvmField
        val EXTRA_LANDING_URL = "$TAG.KEY_EXTRA_LANDING_URL"

        /**
         * With a null context, the intent is built but never started, because startActivity is
         * reached only through the safe call.
         */
        @JvmStatic
        fun start(context: Context?, url: String?) {
            val intent = Intent(context, ElectionsHomePageActivity::class.java)
            intent.putExtra(EXTRA_LANDING_URL, url)
            context?.startActivity(intent)
        }

        /**
         * When landingUrl is null, the fixed fallback address below is shared. The dialog title
         * may also be null if resources are null.
         */
        private fun shareLandingPage(activity: ElectionsHomePageActivity) {
            val dialogText = activity.resources?.getString(R.string.title_share_dialog)
            val fullUrl = activity.landingUrl ?: "https://www.portal.example/news/midterms/featured?webview=1"
            activity.startActivity(ShareIntentFactory.create(activity, dialogText, fullUrl))
        }
    }
}
