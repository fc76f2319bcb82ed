/*
 * Live badge control that tracks whether the seek position is at the live edge, measured in
 * wall-clock seconds. Clicking it seeks the bound player to the current time and asks sibling
 * views to reset through reflection. bind refreshes the live-scrubbing flag and the event start
 * time from the current media item and registers the scrub listener with the shared SeekTracker.
 * The SeekTracker callbacks then update atLiveEdge as the user scrubs.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.widget.SeekTracker;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * SeekBarLiveBadge shows "LIVE" badge only when scrubber is in live position
 */
public class SeekBarLiveBadgeControlView extends LiveBadgeControlView {

    public final SeekBarScrubListener seekBarScrubListener;
    public final SeekTracker seekTracker;
    /**
     * Set only in bind from the current media item; it is false when there is no player or no
     * media item.
     */
    public boolean liveScrubbingAllowed;
    /**
     * Event start in seconds, used as the base for scrub positions. It keeps its previous value
     * when bind finds no live, scrub-enabled item.
     */
    public long eventStartTime;

    public SeekBarLiveBadgeControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SeekBarLiveBadgeControlView(Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seekBarScrubListener = new SeekBarScrubListener();
        seekTracker = SeekTracker.INSTANCE;
        liveScrubbingAllowed = false;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                if(player == null){
                    return;
                }

                long lastClockedSeconds = getCurrentSystemTimeInSec();
                // The wall-clock seconds are multiplied by 1000, so the seek target is the current
                // time in milliseconds, truncated to a whole second.
                player.seek(lastClockedSeconds * 1000);
                atLiveEdge = true;

                // Ask every sibling (and every child of a sibling toolbar) that has a resetPlay method to reset
                ViewGroup viewGroup = ((ViewGroup)v.getParent());
                // Assumes the clicked view's parent is a ViewGroup. getDeclaredMethod finds only a
                // no-argument resetPlay declared on the child's own class, not an inherited one.
                // Every lookup or call failure is ignored, so the loop moves on to the next child.
                for(int i = 0 ; i<viewGroup.getChildCount() ; i++ ){

                    final View tempView = viewGroup.getChildAt(i);

                    // Toolbars are searched one level down instead of being called themselves.
                    if(tempView instanceof Toolbar){
                        Toolbar toolbar = (Toolbar)tempView;
                        for(int j = 0 ; j<toolbar.getChildCount() ; j++ ){
                            final View childView = toolbar.getChildAt(j);

                            Class<?> clazz = childView.getClass();
                            try {
                                Method method = clazz.getDeclaredMethod("resetPlay");
                                method.invoke(childView);
                            }
                            catch (           NoSuchMethodException
                                            | SecurityException
                                            | IllegalAccessException
                                            | IllegalArgumentException
                                            | InvocationTargetException error) {
                            }
                        }
                    } else {
                        Class<?> clazz = tempView.getClass();
                        try {
                            Method method = clazz.getDeclaredMethod("resetPlay");
                            method.invoke(tempView);
                        }
                        catch (           NoSuchMethodException
                                        | SecurityException
                                        | IllegalAccessException
                                        | IllegalArgumentException
                                        | InvocationTargetException error) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void bind(VDMSPlayer player) {
        super.bind(player);

        if (player != null) {
            seekTracker.removeScrubListener(this.player, seekBarScrubListener);
        }

        if( this.player != null){

            MediaItem mediaItem = this.player.getCurrentMediaItem();
            liveScrubbingAllowed = mediaItem != null && mediaItem.isLiveScrubbingAllowed();

            // mediaItem is non-null here because liveScrubbingAllowed can only be true when it is.
            if( this.player.isLive() && liveScrubbingAllowed ){
                eventStartTime = mediaItem.getEventStart();
            }
        }

        seekTracker.addScrubListener(this.player, seekBarScrubListener);
    }

    @Override
    public final boolean shouldShowBadge(boolean isLive) {
        // The non-short-circuit & gives the same result as && here; atLiveEdge plays no part in
        // this decision.
        return isLive & badgeEnabled;
    }

    public final class SeekBarScrubListener implements SeekTracker.ScrubListener {
        @Override
        public final void onScrubStart(long position, long knownDuration) {
            // Both the start and the end of a scrub clear the live state; only onScrubMove can set
            // it.
            atLiveEdge = false;
        }

        @Override
        public final void onScrubEnd(long position, long duration) {
            atLiveEdge = false;
        }

        @Override
        public final void onScrubMove(long position, long duration) {
            // Counts as live while the scrub position is within 4 seconds of the current time
            long currentSystemTimeInSec = getCurrentSystemTimeInSec();
            long scrubPositionInSec = eventStartTime + position;
            // Example: with a current time of 10,000, eventStartTime 9,000 and position 997, the
            // gap is 3 and counts as live. Position 996 gives a gap of 4 and does not, because the
            // test is strict.
            atLiveEdge = Math.abs(currentSystemTimeInSec - scrubPositionInSec ) < 4;
        }
    };

    private long getCurrentSystemTimeInSec() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis()/1000L;
    }
}
