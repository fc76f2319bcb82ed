package app.shared.core.video.player.controls;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.yahoo.doubleplay.consumption.presentation.view.ScrubListenerView;
import com.yahoo.doubleplay.consumption.presentation.view.SectionedSeekBar;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;

import lib.news.app.ViewUtils;

/**
 * Seeks a consumption video by scrubbing: the seek bar follows the scrub, and the time display
 * shows the scrubbed position until its delayed hide runs.
 */
public class PlayerSeekController {
    public final SectionedSeekBar seekBar;
    public final TextView scrubInfoView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Hides the time display. */
    public final Runnable delayedRunnable;
    /** The play time where the scrub started, -1 when no scrub is running. */
    public int scrubStartPosition = -1;
    private final VideoController player;

    public PlayerSeekController(VideoController player, SectionedSeekBar seekBar, TextView scrubInfoView) {
        this.player = player;
        this.seekBar = seekBar;
        this.scrubInfoView = scrubInfoView;
        delayedRunnable = () -> ViewUtils.setVisible(scrubInfoView, false);
    }

    public VideoController getPlayer() {
        return player;
    }

    /** Shows the position and the length of the video, both in milliseconds, as "m:ss / m:ss". */
    public void updateTimeDisplay(long position, long max) {
        scrubInfoView.setText(DateUtils.formatElapsedTime(position / 1000) + " / "
                + DateUtils.formatElapsedTime(max / 1000));
    }

    /** The scrub listener of a ScrubListenerView that seeks through this controller. */
    public static class ScrubCallback implements ScrubListenerView.ScrubListener {
        public final PlayerSeekController controller;

        public ScrubCallback(PlayerSeekController controller) {
            this.controller = controller;
        }
    }
}
