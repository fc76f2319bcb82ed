/*
 * Bottom navigation view that keeps two flags, a live tag for the video tab and a badge for the
 * profile icon, and calls the listener's onLiveStatusChanged whenever either is set. On attach it
 * seeds the live tag from the first cached video-hub item and refreshes notification read status.
 * It then subscribes to cache updates and to unread counts, both passed through
 * IoToMainTransformer. On detach both subscriptions are disposed.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet

import coil.size.j

import com.google.android.gms.ads.internal.client.IoToMainTransformer
import com.yahoo.doubleplay.common.util.Disposables
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.notifications.domain.NotificationsReadStatusService
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.videohub.VideoHubStreamCache

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber

import javax.inject.Inject

class YNewsBottomNavigationView(context: Context, attrs: AttributeSet?) :
    StreamBaseView(context, attrs) {

    companion object {
        enum class Tab {
            FOR_YOU, LOCAL, HOME, VIDEO, PROFILE
        }
    }

    var shouldDrawVideoLiveTag: Boolean = false
    var shouldDrawProfileIconBadge: Boolean = false

    @Inject
    internal lateinit var videoHubStreamCache: VideoHubStreamCache

    @Inject
    internal lateinit var notificationsReadStatusService: NotificationsReadStatusService

    @Inject
    internal lateinit var logging: Logger

    /**
     * Both subscriptions are created in onAttachedToWindow and disposed in onDetachedFromWindow.
     */
    private lateinit var videoStreamCacheSubscription: LambdaSubscriber<*>
    private lateinit var readStatusSubscription: Disposable
    var listener: StreamListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val streamItems = videoHubStreamCache.items
        val liveedItem =
            if (j.C(streamItems)) null else streamItems[0]

        notificationsReadStatusService.refresh()

        // Only a LiveStreamItem carries isLive; any other first item leaves the tag as it was.
        if (liveedItem != null && liveedItem is LiveStreamItem) {
            shouldDrawVideoLiveTag = liveedItem.isLive
            listener?.onLiveStatusChanged()
        }

        // Later cache updates change the tag the same way. BUFFER keeps every update instead of
        // dropping any when the subscriber lags. The cast gives the field its concrete subscriber
        // type.
        videoStreamCacheSubscription = videoHubStreamCache.updates.compose(IoToMainTransformer())
            .toFlowable(BackpressureStrategy.BUFFER)
            .subscribe(
                {
                    if (it is LiveStreamItem) {
                        shouldDrawVideoLiveTag = it.isLive
                        listener?.onLiveStatusChanged()
                    }
                },
                {
                    // An error ends this subscription after logging, and the tag keeps its last
                    // value.
                    logging.log(IllegalStateException("Failed to get live status", it))
                }
            ) as LambdaSubscriber<*>

        // Once an unread notification shows up, draw the badge and stop observing.
        readStatusSubscription = notificationsReadStatusService.unreadCounts
            .compose(IoToMainTransformer())
            .filter(PositiveCountPredicate)
            .subscribe(
                {
                    shouldDrawProfileIconBadge = true
                    listener?.onLiveStatusChanged()
                    // Disposing from inside onNext sets the badge at most once per attach. Nothing
                    // in this class clears shouldDrawProfileIconBadge again.
                    Disposables.dispose(readStatusSubscription)
                },
                {
                    logging.log(
                            Throwable("Error occurred observing notification read status changes", it)
                    )
                }
            )
    }

    override fun onDetachedFromWindow() {
        // Both streams are disposed before super.onDetachedFromWindow, so no further update
        // reaches the listener after detach.
        Disposables.dispose(videoStreamCacheSubscription)
        Disposables.dispose(readStatusSubscription)
        super.onDetachedFromWindow()
    }
}
