/*
 * Sets up a phone sign-in screen for tests and sends the phone-confirmation request. onCreateView
 * inflates the layout, finds the button and two text fields, and stores them in binding.
 * onViewCreated then attaches a click listener and a text watcher to those views, so binding must
 * be set first. confirmPhone adds a "+1" prefix where needed, builds a ConfirmPhoneRequest from
 * the session's referrer details and device ID, and POSTs it to "/auth/phone/confirm". Success and
 * failure are passed to SimplifiedLoginCallback instances.
 */
package ai.zalvilix.wire.login.test

import listeners.SimplifiedLoginCallback
import listeners.SimplifiedLoginClickListener
import listeners.SimplifiedLoginTextWatcher
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.Method
import ai.zalvilix.wire.models.DeviceData
import ai.zalvilix.wire.models.responses.ConfirmAuthResponse
import ai.zalvilix.wire.models.responses.ConfirmPhoneRequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import resources.R

import com.android.installreferrer.api.ReferrerDetails
import com.bumptech.glide.CurrentUserSession
import com.google.firebase.messaging.PhoneSignInBinding

import ai.zalvilix.wire.login.PageCommonFunctionality

import androidx.viewbinding.ViewBindings

class SimplifiedLoginForTestsFragment : Fragment() {
    /**
     * Assigned only in onCreateView, and only when all three child views are found.
     */
    lateinit var binding: PhoneSignInBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_login_for_test, container, false)
        // Casting requires the layout root to be a LinearLayout, or a ClassCastException is
        // thrown.
        val root = view as LinearLayout
        // Holds the ID of the view being looked up, so a missing one can be reported.
        var id = R.id.simplified_login_button
        // id is updated before each lookup, so on failure it names the first view that is missing.
        // For example, if the button is found but the code field is not, id is
        // simplified_login_code.
        val button = ViewBindings.findChildViewById<Button>(view, id)
        if (button != null) {
            id = R.id.simplified_login_code
            val code = ViewBindings.findChildViewById<EditText>(view, id)
            if (code != null) {
                id = R.id.simplified_login_number
                val number = ViewBindings.findChildViewById<EditText>(view, id)
                if (number != null) {
                    binding = PhoneSignInBinding(root, button, code, number, 17)
                    return root
                }
            }
        }
        // Turns the failing numeric ID into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.signInButton as Button).setOnClickListener(SimplifiedLoginClickListener(this, 0))
        // Reading binding here works because onCreateView runs before onViewCreated.
        val code = binding.codeField as EditText
        code.addTextChangedListener(SimplifiedLoginTextWatcher(this, 0))
    }

    fun confirmPhone(phone: String, code: String) {
        // For example, "5551234567" becomes "+15551234567", and "+15551234567" is left unchanged.
        val phone = if (phone.startsWith("+1")) {
            phone
        } else {
            "+1$phone"
        }

        val session = CurrentUserSession.y()
        // When no referrer details are stored, all four referrer fields below are sent as null.
        val details: ReferrerDetails? = session.referrerDetails.value
        val request = ConfirmPhoneRequest(
            referrer = details?.installReferrer,
            referrerClickTimestampSec = details?.referrerClickTimestampSeconds,
            installBeginTimestampSec = details?.installBeginTimestampSeconds,
            referrerVersion = details?.installVersion,
            phone = phone,
            code = code,
            device = DeviceData(
                session.deviceId,
                info = PageCommonFunctionality.deviceInfo,
            ),
            apns = null,
        )
        // The response body is decoded as ConfirmAuthResponse.
        val api = ApiClient.newRequest(session).apply {
            method(Method.POST)
            path("/auth/phone/confirm")
            body(request)
            responseClass = ConfirmAuthResponse::class.java
        }.build()
        // Listeners are registered before send. Index 0 handles success and index 1 handles
        // errors.
        api.listen(
            onSuccess = SimplifiedLoginCallback(this, 0),
            onError = SimplifiedLoginCallback(this, 1),
        )
        api.send(this)
    }
}
