package com.quatador.mobile.privacy

import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.yahoo.R

/**
 * The privacy settings screen: a dialog listing the account's privacy links, shown by
 * [PrivacyApiClient.showPrivacySettings]. A tapped link is prepared in the background
 * ([PrivacyLinkClickListener]) and opened when ready; a failure shows an error dialog.
 */
class PrivacySettingsFragment : DialogFragment() {

    /** The screen's views: [b_4] the link list, [c_2] the progress bar. */
    class Binding(@JvmField val b_4: View, @JvmField val c_2: View)

    /** The account whose links are shown, read from the fragment's arguments. */
    class SettingsViewModel(application: Application) : AndroidViewModel(application) {
        var account: PrivacyEvent? = null
    }

    var binding: Binding? = null

    val viewModel: Lazy<SettingsViewModel> = lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java].also { model ->
            if (model.account == null) {
                val args = arguments
                val guid = args?.getString("com.quatador.mobile.privacy.guid") ?: ""
                val brand = args?.getString("com.quatador.mobile.privacy.brand") ?: ""
                val headers = args?.let { with(PrivacyUtils) { it.getAuthHeadersFromBundle() } } ?: HashMap()
                model.account = PrivacyAccount(guid, brand, headers)
            }
        }
    }

    val loginHint: String?
        get() = arguments?.getString("com.quatador.mobile.privacy.loginHint")

    /** Gets the prepared link (or the error) for this screen. */
    val observer: PlayerCallback by lazy { PrivacyApiClient(this, 7) }

    private var errorDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.privacy_settings_fragment, container, false)
        val list = root.findViewById<ListView>(R.id.privacy_settings_list_view)
        binding = Binding(list, root.findViewById(R.id.privacy_settings_loader))
        val links = CmpClient.getPrivacyLinks(requireContext(), viewModel.value.account)?.items ?: emptyList()
        list.adapter = PrivacyLinkAdapter().apply { this.links = ArrayList(links) }
        list.onItemClickListener = PrivacyLinkClickListener(this, list)
        return root
    }

    override fun onDestroyView() {
        binding = null
        dismissDialog()
        super.onDestroyView()
    }

    /** Closes the error dialog, if one is shown. */
    fun dismissDialog() {
        errorDialog?.dismiss()
        errorDialog = null
    }

    companion object {
        /** Shows the try-again error; closing it also closes the screen when [dismissOnClose]. */
        @JvmStatic
        fun showErrorDialog(fragment: PrivacySettingsFragment, dismissOnClose: Boolean) {
            val activity = fragment.activity ?: return
            if (activity.isFinishing) return
            fragment.dismissDialog()
            fragment.errorDialog = OneButtonDialog(
                activity,
                activity.getString(R.string.privacy_plc_try_again_error),
                PrivacySettingsDialogListener(fragment, dismissOnClose)
            ).also { it.show() }
        }
    }
}
