package com.quatador.mobile.privacy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject

/** The privacy controls stored with an account's consent record. */
class PrivacyControlsResult(val controls: List<JSONObject>)

/** A screen model that the consent API refreshes when an account's privacy controls change. */
interface PrivacyControlsObserver

/** The privacy settings screen's model: the account shown, its controls and whether they are loading. */
class PrivacySettingsViewModel(val account: PrivacyEvent?, private val consentApi: ConsentApi) :
    ViewModel(), PrivacyControlsObserver {
    val isLoading = lazy { MutableLiveData(true) }
    val privacyControls = lazy { MutableLiveData<List<JSONObject>?>() }

    fun getConsentApi(): ConsentApi = consentApi
}
