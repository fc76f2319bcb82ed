/*
 * Shows an overlay that asks for camera and microphone permissions and animates its elements in
 * and out. show() fades the whole view in, loads a local logo and calls refreshPermissionState().
 * That method reads the current grants, reports changes to analytics and notifies the listener
 * lists, then lays out the icons, texts and allow button for the current state. hide() runs
 * hideView on every element; showingViews and hidingViews track what is on screen, and once
 * showingViews is empty, checkAllElementsHidden fades the view out and resetViews makes everything
 * invisible again. Callbacks passed to hide() while a hide is already running are queued in
 * pendingCallbacks and run together.
 */
package com.mellabex.arsdk.ui.views.initialization

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat

import ar.sdk.core.common.analytics.AnalyticsEvent
import ar.sdk.core.common.analytics.AnalyticsTracker
import ar.sdk.core.common.analytics.DeviceType
import ar.sdk.core.state.AppState.DeviceState.Permissions.DevicePermission
import ar.sdk.core.state.DebugSettings
import ar.sdk.core.state.Logo
import ar.sdk.core.state.UserDefaultsManager
import ar.sdk.core.state.Vertical
import ar.support.util.debug.Assertions
import com.yahoo.mobile.client.android.yahoo.R
import kotlinx.android.synthetic.main.ar_permissions_view.view.*

@RequiresApi(Build.VERSION_CODES.N)
internal class PermissionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_INDEX
) : FrameLayout(context, attrs, defStyleAttr, 0) {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    // Shared by the fade-in in show() and the fade-out in checkAllElementsHidden, which swap its
    // interpolator and listener before each run; the reversed interpolator makes the same
    // animation play as a fade-out.
    private val fadeInAnimation =
        AnimationUtils.loadAnimation(context, R.anim.fadein)
    private val showAnimationRes = R.anim.permissions_element_show
    private val hideAnimationRes = R.anim.permissions_element_hide

    // Views whose hide animation is running; hideView ignores them so a repeated hide does not
    // restart the animation.
    private val hidingViews = HashSet<View>()
    // Views that showView made visible and that have not finished hiding; when this set is empty,
    // the fade-out of the whole view can start.
    private val showingViews = HashSet<View>()

    // Callbacks from hide() that wait for the fade-out to start; runPendingCallbacks drains them.
    private val pendingCallbacks = ArrayList<() -> Unit>()

    // Fades the main text in once it has been laid out.
    private var preDrawListener = ViewTreeObserver.OnPreDrawListener {
        // A pre-draw listener fires before every frame, so it removes itself first to make the
        // main text fade in only once; returning true lets the frame draw.
        removePreDrawListener()
        showView(main_text, null)
        true
    }

    // True from the start of hide() until the fade-out ends; while it is set, hide() queues its
    // callback and refreshPermissionState skips the UI update.
    var isTransitioning = false
    // Switches the subtitle and button to try-again wording and turns on the layout with denied
    // icons.
    var canRetry = false
    var cancelCallback: (() -> Unit)? = null
    // Forces an audio analytics report on the next refresh, even when no earlier value is stored.
    private var requestingAudioPermission: Boolean = false
    // Last HTML text applied to the main text, so an unchanged text is not rebuilt and faded in
    // again.
    private var mainText: String? = null
    // Set when the allow button requests the camera; a refresh that then finds the camera granted
    // and audio not granted asks for audio next.
    var pendingPermissionRequest = false
    // Makes the display analytics event fire once each time show() makes the view visible.
    var isFirstDisplay = true
    // Forces a camera analytics report on the next refresh after the allow button requests the
    // camera.
    var cameraReportPending = false

    private var preDrawListenerAdded = false

    private val userDefaults = UserDefaultsManager(context)
    // Used for the icon tint, the button tint and, as six hex digits, inside the main text.
    var accentColor = context.getColor(R.color.default_accent_color)

    private val deferredCallbacks = ArrayList<() -> Unit>()

    private val cameraPermissionListeners =  ArrayList<(DevicePermission) -> Unit>()
    private val audioPermissionListeners =  ArrayList<(DevicePermission) -> Unit>()

    // Gives the view's vertical position in the window as a fraction of the screen height: the top
    // edge measured from the top, or, when bottom is true, the bottom edge measured from the
    // bottom. On a 2000px screen, a view at y=500 with height 100 gives 0.25 for the top and 1 -
    // 600/2000 = 0.7 for the bottom.
    private fun getScreenFraction(view: View, bottom: Boolean): Float {
        val location = IntArray(2)
        val baseLocation = IntArray(2)
        val height = Resources.getSystem().displayMetrics.heightPixels
        view.getLocationInWindow(location)
        return if (bottom) {
            1.0f - (location[1] + view.height - baseLocation[1]).toFloat() / height.toFloat()
        } else {
            (location[1] - baseLocation[1]).toFloat() / height.toFloat()
        }
    }

    // Returns without calling the callback if the view is already hiding; if the view is not
    // visible, it calls the callback at once. Otherwise the view becomes INVISIBLE, not GONE, when
    // the animation ends, so the layout keeps its space.
    private fun hideView(view: View, callback: (() -> Unit)?) {
        if (hidingViews.contains(view)) {
            return
        }

        if (view.visibility != View.VISIBLE) {
            showingViews.remove(view)
            callback?.invoke()
            return
        }

        val animation = AnimationUtils.loadAnimation(context, hideAnimationRes)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.INVISIBLE
                hidingViews.remove(view)
                showingViews.remove(view)
                callback?.invoke()
            }

            override fun onAnimationStart(animation: Animation?) {}
        })

        // "Report" end position as starting position s.t. the animations chain
        animation.startOffset = ((getScreenFraction(view, true) *
                animation.duration.toFloat()).toLong())
        // Added before the animation starts, so any further call for this view during the
        // animation is ignored.
        hidingViews.add(view)

        // Cancels any show animation still running on the view before the hide starts.
        view.clearAnimation()
        view.startAnimation(animation)
    }

    init {
        // The layout must be inflated before the synthetic view properties below can be used.
        View.inflate(context, R.layout.ar_permissions_view, this)
        cancel_button.setOnClickListener { cancelCallback?.invoke() }
        // Starts with every element and the view itself invisible, so the first show() fades in
        // from nothing.
        resetViews()
    }

    // callback2 runs when the fade-in ends, or at once if the view was already visible; the
    // permission content is built afterwards by refreshPermissionState.
    fun show(state: Vertical?, onCancelClicked: () -> Unit, callback2: (() -> Unit)?) {
        cancelCallback = onCancelClicked

        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            isFirstDisplay = true
            // Restores the forward curve, because checkAllElementsHidden may have left the
            // reversed one on the shared animation.
            fadeInAnimation.interpolator = AccelerateInterpolator()
            fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {}

                override fun onAnimationEnd(p0: Animation?) {
                    // Detaches itself so a later run of the shared animation cannot call callback2
                    // again.
                    fadeInAnimation.setAnimationListener(null)
                    callback2?.invoke()
                }

                override fun onAnimationStart(p0: Animation?) {}
            })
            startAnimation(fadeInAnimation)
            isTransitioning = false
        } else {
            callback2?.invoke()
        }

        // Cleared first so a missing file, a non-local logo or a failed decode leaves the
        // placeholder empty instead of showing an older logo.
        logo_placeholder.setImageDrawable(null)
        (state?.logo as? Logo.Local)?.let {
            if (it.file.exists()) {
                BitmapFactory.decodeFile(it.file.absolutePath)?.apply {
                    logo_placeholder.setImageBitmap(this)
                }
            }
        }

        refreshPermissionState()
    }

    // If a hide is already running, the callback is queued to run with the others; if the view is
    // hidden, it runs right away.
    fun hide(callback: () -> Unit) {
        if (isTransitioning) {
            pendingCallbacks.add(callback)
            return
        }

        // Already hidden.
        if (visibility != View.VISIBLE) {
            callback()
            return
        }

        isTransitioning = true
        pendingCallbacks.add(callback)

        for (view in showingViews) {
            // Only these hides report back to checkAllElementsHidden; the fixed elements below
            // pass no callback, and hideView skips any that are already hiding or invisible.
            hideView(view, ::checkAllElementsHidden)
        }
        hideView(logo_placeholder, null)
        hideView(allow_button, null)
        hideView(cancel_button, null)
        hideView(camera_icon_container, null)
        // The mic container is GONE when the manifest does not request the microphone, and then it
        // is left alone.
        if (mic_icon_container.visibility != View.GONE) {
            hideView(mic_icon_container, null)
        }
        hideView(subtitle_denied, null)
        hideView(camera_denied_icon, null)
        hideView(mic_denied_icon, null)
        hideView(subtitle, null)

        // In case no views are showing.
        checkAllElementsHidden()
    }

    // The stored asked-once flag lets getAudioPermission later tell a permanent denial from an
    // ordinary one; the !! throws if the context has no Activity.
    private fun requestAudioPermission() {
        requestingAudioPermission = true
        userDefaults.setHasBeenAskedForAudioPermissionsOnce(true)
        val activity = findActivity(context)
        activity!!.requestPermissions(arrayOf("android.permission.RECORD_AUDIO"), 0)
    }

    // Does nothing, and never calls the callback, when the view is already visible. The delay is
    // the top fraction times the duration, so higher views appear first and the shows cascade
    // downward.
    fun showView(view: View, callback: (() -> Unit)?) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE

            // "Report" actual screen position as starting position s.t. the animations chain
            val animation = AnimationUtils.loadAnimation(context, showAnimationRes)
            animation.startOffset = ((getScreenFraction(view, false) *
                    animation.duration.toFloat()).toLong())

            animation.setAnimationListener(CallbackAnimationListener(callback))
            view.clearAnimation()
            view.startAnimation(animation)

            hidingViews.remove(view)
            showingViews.add(view)
        }
    }

    // Called after each element hide and once directly from hide(); it acts only when no element
    // is still showing. Queued callbacks run as soon as the fade-out starts, not when it ends.
    private fun checkAllElementsHidden() {
        if (showingViews.isEmpty()) {
            fadeInAnimation.interpolator = ReversedAccelerateInterpolator()
            fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {}

                override fun onAnimationEnd(p0: Animation?) {
                    clearAnimation()
                    visibility = View.INVISIBLE
                    isTransitioning = false
                    resetViews()
                }

                override fun onAnimationStart(p0: Animation?) {}
            })
            startAnimation(fadeInAnimation)
            runPendingCallbacks()
        }
    }

    // Returns every element, and the view itself, to INVISIBLE and forgets the main text, so the
    // next refresh rebuilds it. A GONE mic container stays GONE.
    private fun resetViews() {
        logo_placeholder.visibility = View.INVISIBLE

        camera_icon_container.visibility = View.INVISIBLE
        camera_denied_icon.visibility = View.INVISIBLE
        if (mic_icon_container.visibility == View.VISIBLE) {
            mic_icon_container.visibility = View.INVISIBLE
        }
        mic_denied_icon.visibility = View.INVISIBLE

        subtitle.visibility = View.INVISIBLE
        subtitle_denied.visibility = View.INVISIBLE

        allow_button.visibility = View.INVISIBLE
        cancel_button.visibility = View.INVISIBLE

        removePreDrawListener()
        isTransitioning = false
        clearAnimation()
        for (view in showingViews) {
            view.clearAnimation()
        }
        showingViews.clear()

        runPendingCallbacks()

        // Remove main text.
        main_text_container.removeAllViews()
        mainText = null

        visibility = View.INVISIBLE

        // Cleanup properties.
        main_text_container.removeAllViews()
    }

    private fun runPendingCallbacks() {
        // The list is copied and cleared before any callback runs, so a callback can queue new
        // callbacks (for example by calling hide) without changing the list being walked, and none
        // runs twice.
        val callbacks = pendingCallbacks.toList()
        pendingCallbacks.clear()
        for (callback in callbacks) {
            callback()
        }
    }

    fun refreshPermissionState() {
        // Requires an Activity in the context chain; otherwise it throws.
        val activity = findActivity(context) ?: throw UnsupportedOperationException()

        // Get up-to-date device permissions.
        val audioPermission = getAudioPermission(activity, userDefaults)
        val cameraPermission = getCameraPermission(activity, userDefaults)

        // Report permission changes to analytics.
        val previousCameraPermission = devicePermissionFromValue(
            userDefaults.sharedPreferences.getInt("PREVIOUS_CAMERA_PERMISSION", DevicePermission.Unknown.value)
        )
        // A report is sent only when a stored earlier value exists and differs, or when forced.
        // For example, a stored Denied and a current Granted give dev_prev_perm=false and
        // dev_perm=true, and Granted is stored. The value is stored only when a report is sent, so
        // it stays Unknown until the first forced report.
        if ((previousCameraPermission != DevicePermission.Unknown &&
                cameraPermission != previousCameraPermission) || cameraReportPending) {
            val params = mutableMapOf<String, Any>("dev_type" to DeviceType.Camera.asString())
            if (previousCameraPermission != DevicePermission.Unknown) {
                params["dev_prev_perm"] = previousCameraPermission == DevicePermission.Granted
            }
            params["dev_perm"] = cameraPermission == DevicePermission.Granted
            AnalyticsTracker.report(AnalyticsEvent.arPerm, false, params = params)
            userDefaults.sharedPreferences.edit()
                .putInt("PREVIOUS_CAMERA_PERMISSION", cameraPermission.value).apply()
            cameraReportPending = false
        }
        val previousAudioPermission = devicePermissionFromValue(
            userDefaults.sharedPreferences.getInt("PREVIOUS_AUDIO_PERMISSION", DevicePermission.Unknown.value)
        )
        // Same rule as for the camera, forced by an audio request in progress.
        if ((previousAudioPermission != DevicePermission.Unknown &&
                audioPermission != previousAudioPermission) || requestingAudioPermission) {
            val params = mutableMapOf<String, Any>("dev_type" to DeviceType.Microphone.asString())
            if (previousAudioPermission != DevicePermission.Unknown) {
                params["dev_prev_perm"] = previousAudioPermission == DevicePermission.Granted
            }
            params["dev_perm"] = audioPermission == DevicePermission.Granted
            AnalyticsTracker.report(AnalyticsEvent.arPerm, false, params = params)
            userDefaults.sharedPreferences.edit()
                .putInt("PREVIOUS_AUDIO_PERMISSION", audioPermission.value).apply()
            requestingAudioPermission = false
        }

        // The second step of the allow-button flow: once the camera is granted, audio is
        // requested, and the listeners and UI are skipped until the next refresh.
        if (pendingPermissionRequest &&
            cameraPermission == DevicePermission.Granted &&
            audioPermission != DevicePermission.Granted) {
            requestAudioPermission()
            pendingPermissionRequest = false
            return
        }

        // Run all audio permission callbacks.
        for (callback in audioPermissionListeners.toList()) {
            callback(audioPermission)
        }

        // Run all camera permission callbacks.
        for (callback in cameraPermissionListeners.toList()) {
            callback(cameraPermission)
        }

        // The listeners above have already run; only the visual update is skipped while hiding or
        // hidden.
        if (isTransitioning || visibility != View.VISIBLE) {
            return
        }

        // Nothing to show once the camera is granted.
        if (cameraPermission == DevicePermission.Granted) {
            return
        }

        // A permanent denial of either device switches the whole screen to the settings variant.
        val permanentlyDenied = cameraPermission == DevicePermission.PermanentlyDenied ||
                audioPermission == DevicePermission.PermanentlyDenied

        if (isFirstDisplay) {
            if (permanentlyDenied) {
                AnalyticsTracker.report(AnalyticsEvent.arPermissionScreenAlreadyDenied, false)
            } else {
                AnalyticsTracker.report(AnalyticsEvent.arPermissionScreenDisplayed, false)
            }
            isFirstDisplay = false
        }

        // The system no longer shows a permission dialog here, so the button opens this app's
        // settings page.
        if (permanentlyDenied) {
            allow_button.setOnClickListener {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + (activity).packageName)
                )
                activity.startActivity(intent)
            }
        } else {
            // The listener uses the permission values read in this refresh, not those at the time
            // of the click.
            allow_button.setOnClickListener {
                if (cameraPermission != DevicePermission.Granted) {
                    // Ask for the camera first; the microphone is requested once the camera is granted.
                    userDefaults.sharedPreferences.edit()
                        .putBoolean("USER_HAS_BEEN_ASKED_FOR_CAMERA_PERMISSIONS_ONCE", true).apply()
                    // These flags make the next refresh report the camera result and then ask for
                    // audio.
                    pendingPermissionRequest = true
                    cameraReportPending = true
                    findActivity(context)?.requestPermissions(arrayOf("android.permission.CAMERA"), 0)
                } else if (audioPermission != DevicePermission.Granted) {
                    requestAudioPermission()
                }
            }
        }

        // A disabled button is enabled again only after the new subtitle finishes its show
        // animation.
        var onDone: (() -> Unit)? = null
        if (!allow_button.isEnabled) {
            onDone = {
                allow_button.isEnabled = true
            }
        }

        showView(logo_placeholder, null)
        if (permanentlyDenied) {
            // Hides the other subtitle first, then shows this one; the show starts at once if the
            // other was not visible.
            hideView(subtitle) { showView(subtitle_denied, onDone) }
        } else {
            subtitle.text = if (canRetry) {
                context.getString(R.string.oath__try_again_to_continue)
            } else {
                context.getString(R.string.oath__permission_tap_allow)
            }
            hideView(subtitle_denied) { showView(subtitle, onDone) }
        }

        // Selects the layout with denied icons, the denied tint and the alternative main text.
        val micAndCameraRequired = permanentlyDenied || canRetry

        // Set camera icon.
        if (micAndCameraRequired) {

            if (cameraPermission != DevicePermission.Granted) {
                showView(camera_denied_icon, null)
            } else {
                hideView(camera_denied_icon, null)
            }

            // Set mic icon.
            if (hasMicrophonePermissions(context)) {
                if (audioPermission != DevicePermission.Granted) {
                    showView(mic_denied_icon, null)
                } else {
                    hideView(mic_denied_icon, null)
                }
            }
        } else {
            hideView(camera_denied_icon, null)
            hideView(mic_denied_icon, null)
        }

        // Set camera icon container icon.
        showView(camera_icon_container, null)

        // Set mic icon container icon.
        if (hasMicrophonePermissions(context)) {
            showView(mic_icon_container, null)
        } else {
            mic_icon_container.visibility = View.GONE
        }

        // Colors go into the HTML as RRGGBB: %08X of 0xFF2196F3 gives "FF2196F3", and substring(2)
        // drops the alpha to give "2196F3". The longer placeholder must be replaced first because
        // it contains "accent_color"; in the other order it would become "permanently_denied_"
        // followed by the accent hex.
        val text = context.getString(
            if (micAndCameraRequired) {
                // Set the main text.
                if (hasMicrophonePermissions(context)) {
                    R.string.oath__permissions_main_html_text_permanently_denied
                } else {
                    R.string.oath__permissions_main_html_text_permanently_denied_camera_only
                }
            } else {
                // Set the main text (non permanently denied).
                if (hasMicrophonePermissions(context)) {
                    R.string.oath__permissions_main_html_text
                } else {
                    R.string.oath__permissions_main_html_text_camera_only
                }
            }
        ).replace("permanently_denied_accent_color",
            String.format("%08X",
                context.getColor(R.color.permissions_permanently_denied_accent_color)).substring(2)
        ).replace(
            "accent_color", String.format("%08X", accentColor).substring(2))

        // When the text changes, the container's children are also removed from showingViews so
        // hides no longer wait for them. The new text is faded in by the pre-draw listener once it
        // has been laid out.
        if (mainText != text) {
            mainText = text

            // Remove all current views in main text container.
            for (idx in 0 until main_text_container.childCount) {
                showingViews.remove(main_text_container.getChildAt(idx))
            }
            main_text_container.removeAllViews()

            main_text.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

            // Make pre draw listener fade in main text
            removePreDrawListener()
            preDrawListenerAdded = true
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }

        // Set allow button.
        allow_button.clearAnimation()
        allow_button.visibility = View.VISIBLE
        cancel_button.clearAnimation()
        cancel_button.visibility = View.VISIBLE

        val isSingleLine = !micAndCameraRequired
        // The accent color is used in the single-line layout; the denied layout uses a color state
        // list instead.
        val iconTintList =
            if (isSingleLine) ColorStateList.valueOf(accentColor)
            else context.getColorStateList(R.color.permissions_icons_permanently_denied_tint_color)

        camera_icon.imageTintList = iconTintList
        mic_icon.imageTintList = iconTintList

        allow_button.backgroundTintList = ColorStateList.valueOf(accentColor)

        allow_button.text = when {
            permanentlyDenied -> context.getString(R.string.oath__open_settings)
            canRetry -> context.getString(R.string.oath__try_again)
            else -> context.getString(R.string.oath__permission_positive_button)
        }
    }

    private fun removePreDrawListener() {
        // The flag avoids removing a listener that was never added.
        if (preDrawListenerAdded) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            preDrawListenerAdded = false
        }
    }
}

// Walks the context wrappers until an activity is found.
private fun findActivity(ctx: Context): Activity? {
    // Unwraps the ContextWrapper chain; the result is null when no Activity is found.
    var context = ctx
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * When granted, the asked-once flag is cleared, so a later revoke counts as Denied until the user
 * is asked again. If the user was asked and the system no longer offers a rationale, the result is
 * PermanentlyDenied; otherwise it is Denied.
 */
private fun getAudioPermission(
    activity: Activity,
    userDefaultsManager: UserDefaultsManager
): DevicePermission {
    return if (activity.applicationContext.checkSelfPermission("android.permission.RECORD_AUDIO") ==
        PackageManager.PERMISSION_GRANTED) {
        userDefaultsManager.setHasBeenAskedForAudioPermissionsOnce(false)
        DevicePermission.Granted
    } else if (userDefaultsManager.sharedPreferences.getBoolean("USER_HAS_BEEN_ASKED_FOR_AUDIO_PERMISSIONS_ONCE", false) &&
        !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
        DevicePermission.PermanentlyDenied
    } else {
        DevicePermission.Denied
    }
}

/**
 * Same rule as for audio; here the flag is cleared and read under the same preference key.
 */
private fun getCameraPermission(
    activity: Activity,
    userDefaultsManager: UserDefaultsManager
): DevicePermission {
    return if (activity.applicationContext.checkSelfPermission("android.permission.CAMERA") ==
        PackageManager.PERMISSION_GRANTED) {
        userDefaultsManager.sharedPreferences.edit()
            .putBoolean("USER_HAS_BEEN_ASKED_FOR_CAMERA_PERMISSIONS_ONCE", false).apply()
        DevicePermission.Granted
    } else if (userDefaultsManager.sharedPreferences.getBoolean("USER_HAS_BEEN_ASKED_FOR_CAMERA_PERMISSIONS_ONCE", false) &&
        !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
        DevicePermission.PermanentlyDenied
    } else {
        DevicePermission.Denied
    }
}

/**
 * Maps a stored int back to a DevicePermission; an unknown value fails an assertion in debug and
 * returns Unknown, so it counts as having no earlier value.
 */
private fun devicePermissionFromValue(value: Int): DevicePermission {
    val permission = DevicePermission.values().firstOrNull { it.value == value }
    if (permission == null) {
        assertionFailure("DevicePermission out of range $value")
        return DevicePermission.Unknown
    }
    return permission
}

// Whether the app's manifest requests the microphone permission.
private fun hasMicrophonePermissions(context: Context): Boolean {
    // A missing package name or a NameNotFoundException is treated as not requesting the
    // microphone.
    return try {
        val packageName = context.packageName ?: return false
        val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        packageInfo.requestedPermissions.firstOrNull { it == "android.permission.RECORD_AUDIO" } != null
    } catch (e: PackageManager.NameNotFoundException) {
        assertionFailure()
        false
    }
}

/**
 * Fails only when debug assertions are on; otherwise the call has no effect.
 */
private fun assertionFailure(message: String = "[ARSDK] Assertion failed") {
    if (DebugSettings.assertionsEnabled) {
        Assertions.fail(message)
    }
}
