/*
 * A debug statistics panel that inflates its own layout and puts itself inside a full-screen
 * dialog, which the show, hide and dismiss methods control. Six collapsible sections each have a
 * title, a toggle icon and an expanded text view. On attach, each section's container id is
 * registered in sessionEntries and sessionToggles, and one shared click listener reads these maps
 * to flip a section's visibility and icon. Callers push text through the setters. Ad event names
 * appended to the ad history are checked against AdEventLog.pendingEvents, and any name that is
 * not the next expected one is coloured red.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.valsatec.mobile.client.android.opss.R
import com.valsatec.mobile.client.android.opss.util.AdEventLog
import java.util.AbstractMap

class DebugStatsView(context: Context) : FrameLayout(context, null, 0) {
    /**
     * Created on first access, which happens in init, so the dialog exists for the whole life of
     * the view; init later makes this view the dialog's content.
     */
    private val fullScreenDialog: Dialog by lazy{ Dialog(context) }
    private val closeBtn by lazy { findViewById<Button>(R.id.btn_close) }
    private val copyToClipboardBtn by lazy { findViewById<Button>(R.id.btn_copy) }
    private val playerVersion by lazy { findViewById<TextView>(R.id.player_version) }
    private val currentMediaTextBelowChart by lazy { findViewById<TextView>(R.id.current_media) }
    private val currentBitrateStats by lazy { findViewById<TextView>(R.id.current_bitrate_stats) }
    private val playerConfig by lazy { findViewById<View>(R.id.player_config) }
    /**
     * Title, toggle and text lookups search inside one section container because every section
     * reuses the ids title, toggle and expanded_text; a search from this view's root could return
     * another section's view.
     */
    private val playerConfigTitle by lazy { findPlayerTitle(this) }
    private val playerConfigToggle by lazy { findPlayerToggle(this) }
    private val playerConfigText by lazy { findPlayerExpandedText(this) }
    private val sessionConfig by lazy { findViewById<View>(R.id.session_config) }
    private val sessionConfigTitle by lazy { findSessionTitle(this) }
    private val sessionConfigToggle by lazy { findSessionToggle(this) }
    private val sessionConfigText by lazy { findSessionExpandedText(this) }
    private val contextConfig by lazy { findViewById<View>(R.id.context_config) }
    private val contextConfigTitle by lazy { findContextTitle(this) }
    private val contextConfigToggle by lazy { findContextToggle(this) }
    private val contextConfigText by lazy { findContextExpandedText(this) }
    private val adSessionConfig by lazy { findViewById<View>(R.id.ad_session_config) }
    private val adSessionConfigTitle by lazy { findAdSessionTitle(this) }
    private val adSessionConfigToggle by lazy { findAdSessionToggle(this) }
    private val adSessionConfigText by lazy { findAdSessionExpandedText(this) }
    private val omSDKAdSessionConfig by lazy { findViewById<View>(R.id.omsdk_ad_session_config) }
    private val omSDKAdSessionConfigTitle by lazy { findOmSDKAdSessionTitle(this) }
    private val omSDKAdSessionConfigToggle by lazy { findOmSDKAdSessionToggle(this) }
    private val omSDKAdSessionConfigText by lazy { findOmSDKAdSessionExpandedText(this) }
    private val contentSessionConfig by lazy { findViewById<View>(R.id.content_session_config) }
    private val contentSessionConfigTitle by lazy { findContentSessionTitle(this) }
    private val contentSessionConfigToggle by lazy { findContentSessionToggle(this) }
    private val contentSessionConfigText by lazy { findContentSessionExpandedText(this) }
    /**
     * Resolved only on the first copy, when copyStatsToClipboard touches it.
     */
    private val clipboardManager by lazy { context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    /**
     * Maps each section container id to its expanded-text view and its expanded flag; on attach
     * each flag follows whether its text is visible.
     */
    val sessionEntries = SparseArray<AbstractMap.SimpleEntry<TextView, Boolean>>(6)
    /**
     * Keyed by the same container ids as sessionEntries; a container must have an entry in both
     * arrays before it is clicked, since the listener reads both.
     */
    val sessionToggles = SparseArray<ImageView>(6)
    /**
     * Set by showFullScreen and cleared by dismiss or hide; isFullScreenShowing needs this flag
     * and the dialog's own isShowing to both be true.
     */
    private var fullScreenShown = false


    init {
        // Passing this as the root adds the layout's views to this FrameLayout, which every lazy
        // findViewById above relies on; no lazy view may be read before this line.
        val view = View.inflate(context, R.layout.debug_player_stats, this)
        // Clears the flag when the dialog closes by other means, such as the back key, so
        // isFullScreenShowing stays accurate.
        fullScreenDialog.setOnDismissListener {
            fullScreenShown = false
        }
        fullScreenDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Puts this view into the dialog's window, so showing the dialog attaches the view and
        // runs onAttachedToWindow.
        fullScreenDialog.setContentView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        // Turns on state save and restore for this view, which is what leads to
        // onRestoreInstanceState reopening the dialog.
        isSaveEnabled = true
    }

    /**
     * Maps and listeners are filled on every attach; repeated puts with the same ids replace the
     * entries and set every section's flag from its text's current visibility.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each flag mirrors the current visibility, e.g. a text that starts GONE gets false, so
        // the first click on its section expands it.
        val playerPair = AbstractMap.SimpleEntry(playerConfigText, playerConfigText.visibility == View.VISIBLE)
        val sessionPair = AbstractMap.SimpleEntry(sessionConfigText, sessionConfigText.visibility == View.VISIBLE)
        val contextPair = AbstractMap.SimpleEntry(contextConfigText, contextConfigText.visibility == View.VISIBLE)
        val adSessionPair = AbstractMap.SimpleEntry(adSessionConfigText, adSessionConfigText.visibility == View.VISIBLE)
        val omSDKAdSessionPair = AbstractMap.SimpleEntry(omSDKAdSessionConfigText, omSDKAdSessionConfigText.visibility == View.VISIBLE)
        val contentSessionPair = AbstractMap.SimpleEntry(contentSessionConfigText, contentSessionConfigText.visibility == View.VISIBLE)
        // Container ids serve as keys in both arrays; the click listener finds its section through
        // the clicked view's id.
        val playerId = playerConfig.id
        val sessionId = sessionConfig.id
        val contextId = contextConfig.id
        val adSessionId = adSessionConfig.id
        val omSDKAdSessionId = omSDKAdSessionConfig.id
        val contentSessionId = contentSessionConfig.id

        sessionEntries.put(playerId, playerPair)
        sessionEntries.put(sessionId, sessionPair)
        sessionEntries.put(contextId, contextPair)
        sessionEntries.put(adSessionId, adSessionPair)
        sessionEntries.put(omSDKAdSessionId, omSDKAdSessionPair)
        sessionEntries.put(contentSessionId, contentSessionPair)

        sessionToggles.put(playerId, playerConfigToggle)
        sessionToggles.put(sessionId, sessionConfigToggle)
        sessionToggles.put(contextId, contextConfigToggle)
        sessionToggles.put(adSessionId, adSessionConfigToggle)
        sessionToggles.put(omSDKAdSessionId, omSDKAdSessionConfigToggle)
        sessionToggles.put(contentSessionId, contentSessionConfigToggle)

        // Listeners are set again on each attach, replacing those from an earlier attach.
        closeBtn.setOnClickListener {
            dismissFullScreen()
        }
        copyToClipboardBtn.setOnClickListener {
            copyStatsToClipboard(this)
        }

        playerConfig.setOnClickListener(toggleClickListener)
        sessionConfig.setOnClickListener(toggleClickListener)
        contextConfig.setOnClickListener(toggleClickListener)
        adSessionConfig.setOnClickListener(toggleClickListener)
        omSDKAdSessionConfig.setOnClickListener(toggleClickListener)
        contentSessionConfig.setOnClickListener(toggleClickListener)

        // Fills the version format resource with three literal arguments.
        val versionString = resources.getString(R.string.vdms_version_info, "vsdk-android", "11.20.1", "release")
        playerVersion.text = versionString
        playerConfigTitle.setText(R.string.vdms_player_config)
        sessionConfigTitle.setText(R.string.vdms_session_config)
        contextConfigTitle.setText(R.string.vdms_context_config)
        adSessionConfigTitle.setText(R.string.vdms_ad_history)
        omSDKAdSessionConfigTitle.setText(R.string.vdms_omsdkad_history)
        contentSessionConfigTitle.setText(R.string.vdms_content_evt_history)

        // Expected order of ad events; appendAdSessionText highlights events that arrive out of order
        val pendingEvents = AdEventLog.pendingEvents
        pendingEvents.add("ad_oppty")
        pendingEvents.add("ad_call")
        pendingEvents.add("ad_dlv")
        pendingEvents.add("ad_view")
        pendingEvents.add("ad_prog")
        pendingEvents.add("ad_prog")
        pendingEvents.add("ad_prog")
        pendingEvents.add("ad_comp")
        // Copying the names into expectedEvents lets appendAdSessionText skip names outside the
        // sequence, while pendingEvents is consumed as events arrive.
        AdEventLog.expectedEvents.addAll(pendingEvents)
    }

    /**
     * Leaving the window closes the dialog and resets the shown flag.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissFullScreen()
    }

    /**
     * Opens the dialog before the superclass restores saved state.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        showFullScreen()
        super.onRestoreInstanceState(state)
    }

    /**
     * Each setter replaces its view's whole text; only the ad history has an append method as
     * well.
     */
    fun setAdSessionConfigText(adSessionConfigText: String) {
        this.adSessionConfigText.text = adSessionConfigText
    }

    fun setContextConfigText(contextConfigText: String) {
        this.contextConfigText.text = contextConfigText
    }

    fun setCurrentBitrateText(bitrateStats: String) {
        this.currentBitrateStats.text = bitrateStats
    }

    fun setCurrentMediaText(currentMediaText: String) {
        this.currentMediaTextBelowChart.text = currentMediaText
    }

    fun setPlayerConfigText(playerConfigText: String) {
        this.playerConfigText.text = playerConfigText
    }

    fun setSessionConfigText(telemetryText: String) {
        this.sessionConfigText.text = telemetryText
    }

    fun appendAdSessionText(adSessionText: String) {
        // The text is appended before the order check, so a mismatch can locate it as the last
        // occurrence in the history.
        adSessionConfigText.append(adSessionText)
        val pendingEvents = AdEventLog.pendingEvents
        // Only exact whole-string matches against expectedEvents are checked, and nothing is
        // checked once the queue is empty. For example, with ad_oppty at the head, appending
        // ad_call leaves the queue unchanged and colours ad_call red; a later ad_oppty matches, is
        // polled, and ad_call becomes the head. The three ad_prog entries need three matching
        // appends.
        if (pendingEvents.isNotEmpty() && AdEventLog.expectedEvents.contains(adSessionText)) {
            var regPendingEvent = pendingEvents.peek()
            if (regPendingEvent == adSessionText) {
                pendingEvents.poll()
            } else {
                setRedColorEventDoNotMatch(adSessionText)
            }
        }
    }

    /**
     * Only the last occurrence of the name in the history, the event just appended, is coloured.
     * Each call copies the existing spans, so red from earlier calls is carried over.
     */
    private fun setRedColorEventDoNotMatch(adSessionText: String) {
        // The plain string and the spannable hold the same characters, so the index found here is
        // valid for the span.
        var adEvents = adSessionConfigText.text.toString()
        val span = SpannableString(adSessionConfigText.text)
        val start = adEvents.lastIndexOf(adSessionText)
        val end = start + adSessionText.length
        // EXCLUSIVE_EXCLUSIVE stops text appended later at the end from inheriting the red colour.
        span.setSpan(ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // BufferType.SPANNABLE keeps the text spannable so the colour survives.
        adSessionConfigText.setText(span, TextView.BufferType.SPANNABLE)
    }

    /**
     * Dismiss also fires the dialog's dismiss listener; the flag is cleared here as well, and
     * invalidate asks for a redraw.
     */
    fun dismissFullScreen() {
        fullScreenDialog.dismiss()
        fullScreenShown = false
        invalidate()
    }

    /**
     * True only while the dialog is up and was opened through showFullScreen.
     */
    fun isFullScreenShowing() = this.fullScreenDialog.isShowing && fullScreenShown

    fun showFullScreen() {
        fullScreenDialog.show()
        fullScreenShown = true
    }

    /**
     * Hide keeps the dialog for reuse and does not fire the dismiss listener, so the flag is
     * cleared here by hand.
     */
    fun hideFullScreen() {
        fullScreenDialog.hide()
        fullScreenShown = false
    }

    /**
     * Both branches set the visibility passed in; expanded only picks the icon, minus when
     * expanded and plus when collapsed.
     */
    fun updateToggle(text: TextView, toggle: ImageView, visibility: Int, expanded: Boolean) {
        if (expanded) {
            text.visibility = visibility
            toggle.setImageDrawable(context.getDrawable(R.drawable.ic_minus_toggle))
        } else {
            text.visibility = visibility
            toggle.setImageDrawable(context.getDrawable(R.drawable.ic_plus_toggle))
        }
    }

    companion object {
        fun copyStatsToClipboard(view: DebugStatsView) {
            // Joined with no separators; the ad, OM SDK and content histories and the bitrate text
            // are left out.
            val statsToCopy = view.playerVersion.text.toString() + view.currentMediaTextBelowChart.text.toString() +
                    view.playerConfigText.text.toString() + view.sessionConfigText.text.toString() +
                    view.contextConfigText.text.toString()
            val clip = ClipData.newPlainText("stats", statsToCopy)
            view.clipboardManager.setPrimaryClip(clip)
            // Confirms the copy to the user.
            Toast.makeText(view.context, "Copied!", Toast.LENGTH_LONG).show();
        }

        /**
         * Each helper searches one section container, so the shared ids resolve to that section's
         * own views.
         */
        fun findPlayerToggle(debugStatsView: DebugStatsView) =
                debugStatsView.playerConfig.findViewById<ImageView>(R.id.toggle)

        fun findSessionToggle(debugStatsView: DebugStatsView) =
                debugStatsView.sessionConfig.findViewById<ImageView>(R.id.toggle)

        fun findContextToggle(debugStatsView: DebugStatsView) =
                debugStatsView.contextConfig.findViewById<ImageView>(R.id.toggle)

        fun findAdSessionToggle(debugStatsView: DebugStatsView) =
                debugStatsView.adSessionConfig.findViewById<ImageView>(R.id.toggle)

        fun findOmSDKAdSessionToggle(debugStatsView: DebugStatsView) =
                debugStatsView.omSDKAdSessionConfig.findViewById<ImageView>(R.id.toggle)

        fun findContentSessionToggle(debugStatsView: DebugStatsView) =
                debugStatsView.contentSessionConfig.findViewById<ImageView>(R.id.toggle)

        fun findPlayerTitle(debugStatsView: DebugStatsView) =
                debugStatsView.playerConfig.findViewById<TextView>(R.id.title)

        fun findSessionTitle(debugStatsView: DebugStatsView) =
                debugStatsView.sessionConfig.findViewById<TextView>(R.id.title)

        fun findContextTitle(debugStatsView: DebugStatsView) =
                debugStatsView.contextConfig.findViewById<TextView>(R.id.title)

        fun findAdSessionTitle(debugStatsView: DebugStatsView) =
                debugStatsView.adSessionConfig.findViewById<TextView>(R.id.title)

        fun findOmSDKAdSessionTitle(debugStatsView: DebugStatsView) =
                debugStatsView.omSDKAdSessionConfig.findViewById<TextView>(R.id.title)

        fun findContentSessionTitle(debugStatsView: DebugStatsView) =
                debugStatsView.contentSessionConfig.findViewById<TextView>(R.id.title)

        fun findPlayerExpandedText(debugStatsView: DebugStatsView) =
                debugStatsView.playerConfig.findViewById<TextView>(R.id.expanded_text)

        fun findSessionExpandedText(debugStatsView: DebugStatsView) =
                debugStatsView.sessionConfig.findViewById<TextView>(R.id.expanded_text)

        fun findContextExpandedText(debugStatsView: DebugStatsView) =
                debugStatsView.contextConfig.findViewById<TextView>(R.id.expanded_text)

        fun findAdSessionExpandedText(debugStatsView: DebugStatsView) =
                debugStatsView.adSessionConfig.findViewById<TextView>(R.id.expanded_text)

        fun findOmSDKAdSessionExpandedText(debugStatsView: DebugStatsView) =
                debugStatsView.omSDKAdSessionConfig.findViewById<TextView>(R.id.expanded_text)

        fun findContentSessionExpandedText(debugStatsView: DebugStatsView) =
                debugStatsView.contentSessionConfig.findViewById<TextView>(R.id.expanded_text)
    }

    /**
     * One listener serves all six containers; the clicked view's id picks the text view from
     * sessionEntries and the icon from sessionToggles.
     */
    private val toggleClickListener = View.OnClickListener {
        val entry = sessionEntries[it.id]
        val key = entry.key
        toggle(this, key, sessionToggles.get(it.id), it.id)
    }

    /**
     * Reads the stored flag and saves its inverse as a new entry, then shows or hides the text.
     * For example, a stored false becomes true and the text turns VISIBLE with the minus icon; the
     * next click stores false and sets GONE with the plus icon.
     */
    private inline fun toggle(view: DebugStatsView, textView: TextView, toggleView: ImageView, id: Int) {
        val isExpanded = sessionEntries.get(id).value
        sessionEntries.put(id, AbstractMap.SimpleEntry(textView, !isExpanded))
        if (!isExpanded) {
            view.updateToggle(textView, toggleView, View.VISIBLE, true)
        } else {
            view.updateToggle(textView, toggleView, View.GONE, false)
        }
    }
}
