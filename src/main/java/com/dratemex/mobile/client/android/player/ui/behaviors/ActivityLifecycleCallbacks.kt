/*
 * Forwards Application-wide Activity lifecycle events to one ActivityLifecycleRule that is held
 * only weakly. Started and resumed events both go to handleActivityStarted. Stopped events, and
 * paused events outside picture-in-picture, go to handleActivityStopped. A destroyed event sends a
 * STOP notification action when the destroyed Activity is the one behind the rule's PlayerView.
 * Every callback returns at once if the rule has been collected, so the registered callbacks
 * object never keeps the rule alive.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction
import java.lang.ref.WeakReference

/**
 * Implementation details of [ActivityLifecycleRule]
 *
 * Specifically this ties into onStart, onResume, onPause, onStop and onDestroy of any registered Activity
 * We have a Weakref to the rule for the fields and methods we care about on these events
 */
class ActivityLifecycleCallbacks(rule: ActivityLifecycleRule) :
        ActivityLifecycleCallbacksAdapter() {
    /**
     * The Application's callback list can outlive the view, so it reaches the rule only through
     * this weak reference. After the rule is collected, each event is a no-op.
     */
    val ruleRef = WeakReference(rule)

    override fun onActivityStarted(activity: Activity) {
        val rule = ruleRef.get() ?: return
        val player = rule.player
        SponsoredMomentsLogger.logDebug(
            "ActivityLifecycleRule",
            "onActivityStarted(post24). playerView=${rule.playerView}, player=$player, Activity=$activity"
        )
        ActivityLifecycleRule.handleActivityStarted(rule, activity)
    }

    override fun onActivityResumed(activity: Activity) {
        val rule = ruleRef.get() ?: return
        // Resume runs the same handling as start, so a pending resume is honoured on whichever
        // event arrives first. The second call finds pendingResume already cleared and does not
        // play again.
        ActivityLifecycleRule.handleActivityStarted(rule, activity)
    }

    override fun onActivityStopped(activity: Activity) {
        val rule = ruleRef.get() ?: return
        SponsoredMomentsLogger.logDebug(
            "ActivityLifecycleRule",
            "onActivityStopped(post24). player=${rule.player}, Activity=$activity"
        )
        ActivityLifecycleRule.handleActivityStopped(rule, activity)
    }

    override fun onActivityPaused(activity: Activity) {
        val rule = ruleRef.get() ?: return
        SponsoredMomentsLogger.logDebug(
            "ActivityLifecycleRule",
            "onActivityPaused(post24) player=${rule.player} activity=$activity"
        )
        // In picture-in-picture mode a paused Activity may still show its video, so the pause is
        // skipped. A later onActivityStopped still routes through handleActivityStopped.
        if (!activity.isInPictureInPictureMode) {
            ActivityLifecycleRule.handleActivityStopped(rule, activity)
        } else {
            SponsoredMomentsLogger.logDebug(
                "ActivityLifecycleRule",
                "skipping onActivityStoppedOrPaused since activity=$activity is in PiP mode"
            )
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Resolves the Activity behind the view's context and compares it with the destroyed one.
        // A null view gives false, and so does a context with no Activity.
        fun Activity.isPlayerViewsContextTheSameAsActivity(currentPlayerView: PlayerView?): Boolean {
            val playerViewContext = currentPlayerView?.context ?: return false
            val playerViewsContextAsActivity = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(playerViewContext)
            val result = playerViewsContextAsActivity == activity
            SponsoredMomentsLogger.logDebug(
                "ActivityLifecycleRule",
                "...isPlayerViewsContextTheSameAsActivity(onActivityDestroyed)=$result playerView=$currentPlayerView activity=${activity}"
            )
            return result
        }

        val rule = ruleRef.get() ?: return
        SponsoredMomentsLogger.logDebug(
            "ActivityLifecycleRule",
            "onActivityDestroyed(post24). player=${rule.player}, Activity=$activity"
        )
        val playerView = rule.playerView
        if (activity.isPlayerViewsContextTheSameAsActivity(playerView)) {
            // Only a view that has a behavior attached gets the STOP action. The CAST use case is
            // excluded, so its notification is not stopped by this Activity's destruction.
            playerView?.takeIf { it.playerViewBehavior != null }?.apply {
                val playbackUseCase = playbackUseCase
                if (playbackUseCase != PlaybackUseCase.CAST) {
                    playbackUseCase.dispatchNotificationServiceAction(
                        context,
                        NotificationServiceAction.STOP
                    )
                }
            }
        }
    }
}
