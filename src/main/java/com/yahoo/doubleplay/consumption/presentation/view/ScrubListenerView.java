/*
 * Turns horizontal drags across this view into seeks on a video player. The player is reached
 * through the PlayerSeekController held by the listener, which must be a ScrubCallback because
 * every branch casts to it. On down, the view pauses the player and records the start position in
 * the controller. On move, it maps the drag onto an offset from that start and shows it on the
 * seek bar. On up or cancel, it resumes playback, seeks, and schedules the controller's delayed
 * runnable. A scrubStartPosition of -1 marks a gesture begun without a player, and the move and up
 * steps then skip the player calls.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.VideoController;

import app.shared.core.video.player.controls.PlayerSeekController;
import app.shared.core.video.player.controls.PlayerSeekController.ScrubCallback;
import lib.news.app.ViewUtils;

public class  ScrubListenerView extends View {
    public float touchStartX;
    /**
     * Scales the drag. At 1.0, a drag across the full view width moves the position by the full
     * video length.
     */
    public float scrubSensitivity = 1.0f;
    public ScrubListener scrubListener;

    public ScrubListenerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrubListenerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would divide by zero in the move step. Returning false here also means this
        // view receives no more events of the gesture.
        if (scrubListener == null || getWidth() == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                PlayerSeekController controller = ((ScrubCallback) scrubListener).controller;
                VideoController player = controller.getPlayer();
                if (player != null) {
                    player.pause();
                    controller.scrubStartPosition = (int) player.getCurrentPlayTime();
                    // With fewer than two sections, the time display is refreshed and the scrub
                    // info is shown, and any pending delayed runnable is removed so it cannot act
                    // on the shown info while scrubbing. With sections, the info is hidden.
                    if (controller.seekBar.getSectionSize() < 2) {
                        if (controller.getPlayer() != null) {
                            controller.updateTimeDisplay(controller.getPlayer().getCurrentPlayTime(),
                                    controller.getPlayer().getMaxPlayTime());
                        }
                        controller.handler.removeCallbacks(controller.delayedRunnable);
                        ViewUtils.setVisible(controller.scrubInfoView, true);
                    } else {
                        ViewUtils.setVisible(controller.scrubInfoView, false);
                    }
                } else {
                    controller.scrubStartPosition = -1;
                }
                // Keeps the parent from taking over the drag once scrubbing has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStartX = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: width 1000, drag 250 px right, sensitivity 1 gives 0.25. With a 60000
                // ms video and a start of 10000, the position becomes 25000. A drag of -800 px
                // gives -0.8 and -38000, which the next step clamps to 0.
                float percentPos = Math.min(Math.max((event.getX() - touchStartX) / getWidth() * scrubSensitivity, -1), 1);
                PlayerSeekController controller = ((ScrubCallback) scrubListener).controller;
                VideoController player = controller.getPlayer();
                if (player != null && controller.scrubStartPosition != -1) {
                    // offset from the position where scrubbing started, clamped to the video length
                    int maxPlayTime = (int) player.getMaxPlayTime();
                    int position = Math.min(Math.max((int) (percentPos * maxPlayTime + controller.scrubStartPosition), 0), maxPlayTime);
                    controller.seekBar.setProgress(position);
                    controller.updateTimeDisplay(position, maxPlayTime);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                PlayerSeekController controller = ((ScrubCallback) scrubListener).controller;
                VideoController player = controller.getPlayer();
                if (player != null && controller.scrubStartPosition != -1) {
                    player.play();
                    // seeking close to the end restarts from the beginning
                    player.seekTo(controller.seekBar.getProgress() > player.getMaxPlayTime() - 300L ? 0L
                            : controller.seekBar.getProgress());
                }
                // The removal comes first so that only one delayed runnable is pending. It is
                // rescheduled after every gesture, including ones without a player.
                controller.handler.removeCallbacks(controller.delayedRunnable);
                controller.handler.postDelayed(controller.delayedRunnable, 2000L);
                // Resetting here makes later move events ignored until the next down event records
                // a new start.
                controller.scrubStartPosition = -1;
                break;
            }
            default:
                break;
        }

        // Every event is consumed once a listener and a width exist, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    public void setScrubListener(ScrubListener listener) {
        scrubListener = listener;
    }

    public void setScrubSensitivity(float scrubSensitivity) {
        this.scrubSensitivity = scrubSensitivity;
    }

    /**
     * Declares no methods. The view only uses it through the ScrubCallback cast to reach its
     * controller.
     */
    public interface ScrubListener {
    }
}
