/*
 * Turns taps on the parts of a user-history message row into listener callbacks and analytics
 * events. Each instance is bound to one tapped control and holds a fixed action code and the row's
 * MessageItem. Most branches first call the matching listener method when the needed item field is
 * present. Then, when the item has a message, they build tracking params keyed by that message and
 * log a tap event. The vote branches also change the item's vote and reaction counts in place and
 * copy them onto the message before notifying the listener.
 */
package com.yahoo.canvass.userprofile.ui.widget

import android.view.View
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import lib.canvass.sdk.core.util.Analytics
import lib.canvass.sdk.core.util.MessageUtils
import lib.canvass.sdk.core.util.SessionUtils
import lib.canvass.sdk.ui.stream.item.MessageItem
import lib.tracking.client.event.TrackingAction
import java.net.MalformedURLException
import java.net.URL

/**
 * The item is the same object the row view binds from, so vote changes made here are read by any
 * later bind of that item.
 */
class MessageClickAdapter constructor(
  private val action: Int,
  private val item: MessageItem
) : View.OnClickListener {

    /**
     * Codes passed by the row view; a code outside 0 to 7 matches no branch, so the click is
     * ignored.
     */
    companion object {
        const val ACTION_AUTHOR = 1
        const val ACTION_MORE_OPTIONS = 0
        const val ACTION_MESSAGE = 2
        const val ACTION_LINK = 3
        const val ACTION_IMAGE = 4
        const val ACTION_UP_VOTE = 5
        const val ACTION_DOWN_VOTE = 6
        const val ACTION_REPLY = 7
    }

    override fun onClick(v: View) {
        when (action) {
            // The callback needs the author and the event needs the message, so either can happen
            // without the other.
            ACTION_AUTHOR -> {
                item.author?.let {
                    item.listener.get()?.onAuthorClick(it)
                }
                item.message?.let { message ->
                    val params = Analytics.buildModeParams(Analytics.Mode.STAYING, MessageUtils.getMessageKey(message),
                        "cmmt_user", "open user messages")
                    Analytics.addMessageParams(message, params, item.source)

                    Analytics.logEvent("canvass_user_history_avatar_tap", true, TrackingAction.TAP,
                        params)
                }
            }
            ACTION_MESSAGE -> {
                item.message?.let {
                    item.listener.get()?.onMessageClick(it)
                }
                item.message?.let { message ->
                    val params = Analytics.buildParams(MessageUtils.getMessageKey(message), Analytics.Mode.STAYING,
                        "cmmt_msg", "message")
                    Analytics.addMessageParams(message, params, item.source)

                    Analytics.logEvent("canvass_user_history_message_tap", true, TrackingAction.TAP,
                        params)
                }
            }
            // Link taps only call back; no tap event is logged for them.
            ACTION_LINK -> {
                item.linkDetail?.let {
                    item.listener.get()?.onLinkClick(it)
                }
            }
            ACTION_IMAGE -> {
                item.imageDetail?.let {
                    item.listener.get()?.onImageClick(it)
                }
                item.message?.let { message ->
                    val params = Analytics.buildParams(MessageUtils.getMessageKey(message), Analytics.Mode.STAYING,
                        "cmmt_img", "image")
                    Analytics.addMessageParams(message, params, item.source)

                    // Gives 1 only when the image MIME type is exactly image/gif; a missing image
                    // or type gives 0.
                    val isGif = if (item.imageDetail?.imageMessageDetailsImage?.mimeType == "image/gif") 1 else 0
                    params["animated_gif"] = isGif

                    try {
                        val host = URL(item.imageDetail?.imageMessageDetailsImage?.url).host
                        val sub = URL(item.imageDetail?.imageMessageDetailsImage?.url).path
                        params["tar"] = host
                        params["tar_uri"] = sub
                    } catch (e: MalformedURLException) {
                        YCrashManager.logHandledException(e)
                    }
                    Analytics.logEvent("canvass_user_history_image_tap", true, TrackingAction.TAP,
                        params)
                }
            }
            ACTION_MORE_OPTIONS -> {
                item.message?.let {
                    item.listener.get()?.onMoreOptionsClick(it, item.source)
                }
                item.message?.let { message ->
                    val params = Analytics.buildParams(MessageUtils.getMessageKey(message), Analytics.Mode.STAYING,
                        "cmmt_option", "options")
                    Analytics.addMessageParams(message, params, item.source)

                    Analytics.logEvent("canvass_user_history_more_options_tap", true, TrackingAction.TAP,
                        params)
                }
            }
            ACTION_UP_VOTE -> {
                // Without a signed-in session the listener is asked for a login, and the vote is
                // neither changed nor logged.
                if (!SessionUtils.isLoggedIn()) {
                    item.listener.get()?.onLoginRequired()
                    return
                }
                // True when this tap leaves an up vote in place; it picks the analytics label and
                // the upvoted flag.
                var voteUp = false
                val previousVote = item.vote
                // Up acts as a toggle: no vote or NONE becomes UP, UP clears to NONE, and DOWN
                // switches to UP. With 4 up, 2 down and a prior DOWN, the result is UP with 5 up
                // and 1 down. Any other prior string changes nothing. Counts never drop below
                // zero. Null stats stay null, since also runs only on a non-null object and
                // returns that same object.
                when {
                    previousVote == null || previousVote == "NONE" -> {
                        item.vote = "UP"
                        item.reactionStats = item.reactionStats?.also {
                            it.upVoteCount += 1
                        }
                        voteUp = true
                    }
                    previousVote == "UP" -> {
                        item.vote = "NONE"
                        item.reactionStats = item.reactionStats?.also {
                            if (it.upVoteCount > 0) {
                                it.upVoteCount -= 1
                            }
                        }
                    }
                    previousVote == "DOWN" -> {
                        item.vote = "UP"
                        item.reactionStats = item.reactionStats?.also {
                            if (it.downVoteCount > 0) {
                                it.downVoteCount -= 1
                            }
                            it.upVoteCount += 1
                        }
                        voteUp = true
                    }
                }
                // The message gets the new vote and stats before onUpVote runs, while previousVote
                // carries the old state so the listener can tell what changed.
                item.message?.let {
                    it.vote = item.vote
                    it.reactionStats = item.reactionStats
                    item.listener.get()?.onUpVote(it, previousVote)
                }
                item.message?.let { message ->
                    val params = Analytics.buildParams(MessageUtils.getMessageKey(message), Analytics.Mode.STAYING,
                        "cmmt_vote", if (voteUp) "vote up" else "clear vote")
                    Analytics.addMessageParams(message, params, item.source)

                    // For example, clearing an UP from 5 up logs clear vote, upvoted 0 and
                    // upvote_count 4.
                    val voteParam = if (voteUp) 1 else 0
                    params["upvoted"] = voteParam
                    params["upvote_count"] = item.reactionStats?.upVoteCount

                    Analytics.logEvent("canvass_stream_upvote_tap", true, TrackingAction.TAP, params)
                }
            }
            ACTION_DOWN_VOTE -> {
                if (!SessionUtils.isLoggedIn()) {
                    item.listener.get()?.onLoginRequired()
                    return
                }
                var voteDown = false
                val previousVote = item.vote
                // Mirrors the up toggle: no vote or NONE becomes DOWN, UP switches to DOWN, and
                // DOWN clears to NONE. With 3 up, 0 down and a prior UP, the result is DOWN with 2
                // up and 1 down. Counts are floored at zero, and unknown prior values change
                // nothing.
                when {
                    previousVote == null || previousVote == "NONE" -> {
                        item.vote = "DOWN"
                        item.reactionStats = item.reactionStats?.also {
                            it.downVoteCount += 1
                        }
                        voteDown = true
                    }
                    previousVote == "UP" -> {
                        item.vote = "DOWN"
                        item.reactionStats = item.reactionStats?.also {
                            if (it.upVoteCount > 0) {
                                it.upVoteCount -= 1
                            }
                            it.downVoteCount += 1
                        }
                        voteDown = true
                    }
                    previousVote == "DOWN" -> {
                        item.vote = "NONE"
                        item.reactionStats = item.reactionStats?.also {
                            if (it.downVoteCount > 0) {
                                it.downVoteCount -= 1
                            }
                        }
                    }
                }
                // As with up votes, the message is updated first, and the listener also receives
                // the old vote.
                item.message?.let {
                    it.vote = item.vote
                    it.reactionStats = item.reactionStats
                    item.listener.get()?.onDownVote(it, previousVote)
                }

                item.message?.let { message ->
                    val params = Analytics.buildParams(MessageUtils.getMessageKey(message), Analytics.Mode.STAYING,
                        "cmmt_vote", if (voteDown) "vote down" else "clear vote")
                    Analytics.addMessageParams(message, params, item.source)

                    // downvoted is 1 when the tap leaves a down vote and 0 when it cleared one;
                    // downvote_count is null when the item has no stats.
                    val voteParam = if (voteDown) 1 else 0
                    params["downvoted"] = voteParam
                    params["downvote_count"] = item.reactionStats?.downVoteCount

                    Analytics.logEvent("canvass_stream_downvote_tap", true, TrackingAction.TAP,
                        params)
                }
            }
            ACTION_REPLY -> {
                item.message?.let {
                    item.listener.get()?.onReplyClick(it)
                }
                item.message?.let { message ->
                    val params = Analytics.buildModeParams(Analytics.Mode.STAYING, MessageUtils.getMessageKey(message),
                        "cmmt_reply", "open reply")
                    Analytics.addMessageParams(message, params, item.source)

                    // Null when the item has no reaction stats.
                    params["reply_count"] = item.reactionStats?.replyCount
                    Analytics.logEvent("canvass_user_history_reply_tap", true, TrackingAction.TAP,
                            params)
                }
            }
        }
    }
}
