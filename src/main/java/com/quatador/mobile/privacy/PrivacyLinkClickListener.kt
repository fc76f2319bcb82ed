package com.quatador.mobile.privacy

import android.app.Application
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import com.google.android.gms.ads.internal.client.p

/**
 * OnItemClickListener for the privacy settings link list.
 */
class PrivacyLinkClickListener(settingsFragment: PrivacySettingsFragment, linkListView: ListView) :
    AdapterView.OnItemClickListener {
    /**
     * Fragment instance holding the link list
     */
    val settingsFragment: PrivacySettingsFragment
    /**
     * [linkListView] is where the privacy links are displayed.
     */
    val linkListView: ListView

    /**
     * Handles clicks on a specific row of the link [linkListView]
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     * will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (settingsFragment.binding!!.c_2 as ProgressBar).visibility = View.VISIBLE
        (settingsFragment.binding!!.b_4 as ListView).isEnabled = false
        // The progress bar is shown and the list disabled before any check, so the error path must
        // also restore them through the observer.
        val settingsViewModel = settingsFragment.viewModel.value

        val privacyLink = linkListView.getItemAtPosition(position) as PrivacyLinkItem
        val loginHint = settingsFragment.loginHint
        val callback = settingsFragment.observer
        val account = settingsViewModel.account
        // Without an account no request is built; the observer gets a NullPointerException instead
        // of the link call being made.
        if (account != null) {
            val application = settingsViewModel.getApplication<Application>()
            val request = p(16, false)
            request.d_2 = application
            request.e_2 = account
            request.c_2 = loginHint
            request.b_4 = callback
            val accountGuid = account.guid
            // The guid is copied into the request only when present, so a null guid leaves that
            // field as the request constructor set it.
            if (accountGuid != null) {
                request.f = accountGuid
            }
            PrivacyApiClient.executorHolder.openPrivacyLink(PrivacyRequest(request), privacyLink)
        } else {
            callback.onError(NullPointerException("IPrivacyAccount is null"))
        }
    }

    /**
     * Constructor for the link list click listener
     * @param settingsFragment instance of the settings fragment holding the link list
     * @param linkListView refers to the link list displayed in the fragment
     */
    init {
        this.linkListView = linkListView
        this.settingsFragment = settingsFragment
    }
}
