/*
 * Renders one game as a status label above away and home TeamView rows, filled from a GameInfo by
 * setGame. setGame sets the label text and color from the game status, builds each team's score
 * text, puts a scheduled game's start time on the away row only, binds both rows, and shows or
 * hides every child. Logos are handled in two steps: prefetchLogos clears both logo images and
 * asks CardManager to prefetch the URLs, and loadLogos later loads them into the views; bindTeam
 * also starts a load whenever a logo URL is present. onFinishInflate must run before setGame,
 * because it looks up the label and team views.
 */
package com.yahoo.android.cards.cards.sports.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.cards.sports.SportsCard;
import com.yahoo.android.cards.cards.sports.model.GameInfo;
import com.yahoo.android.cards.cards.sports.model.TeamInfo;
import com.yahoo.android.cards.util.CardUtil;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.text.DateFormat;
import java.util.Calendar;

public class GameView extends LinearLayout {
    private TeamView awayTeamView;
    private TextView label;
    private TeamView homeTeamView;
    /**
     * Set together with card by setGame; both are null when this row is shown empty.
     */
    GameInfo game;
    SportsCard card;

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.label = TextView.class.cast(this.findViewById(IdResources.sports_card_game_label_textview));
        this.homeTeamView = TeamView.class.cast(this.findViewById(IdResources.sports_card_hometeam_view));
        this.awayTeamView = TeamView.class.cast(this.findViewById(IdResources.sports_card_awayteam_view));
        // The click listener gets this whole view, so the entire game row is one tap target.
        this.setOnClickListener(new GameClickListener(this));
    }

    /**
     * teamInfo must be non-null, since its logo URL is read here; setGame passes each team from
     * the game without a null check.
     */
    private void bindTeam(final TeamView teamView, final TeamInfo teamInfo, final String score, final String time) {
        teamView.bind(teamInfo, score, time);
        if (StringUtils.isEmpty(teamInfo.getLogoUrl()) == false) {
            loadTeamLogo(teamInfo, teamView);
        }
    }

    /**
     * Scheduled games start from the "today" text and change only when the start falls on a
     * different day of the year and lies in the future. It becomes "tomorrow" for the next day, or
     * for day 1 when today is December 31 (month 11, because Calendar months start at 0).
     * Otherwise it becomes a short date. Example: today is December 31 (day 365) and the game is
     * January 1 (day 1), so 1 != 366 fails, the year-end test matches, and the label reads
     * "tomorrow". Any status other than the three named keeps the game's own status text and
     * leaves the label background as it was.
     */
    private void updateStatus() {
        String status = this.game.getStatus();
        String statusText = this.game.getStatusText();
        if ("SCHEDULED".equalsIgnoreCase(status)) {
            final Calendar scheduledCalendar = Calendar.getInstance();
            scheduledCalendar.setTimeInMillis(this.game.getStartTime());
            final int scheduledDayOfYear = scheduledCalendar.get(Calendar.DAY_OF_YEAR);
            final Calendar currentCalendar = Calendar.getInstance();
            final int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
            statusText = this.getContext().getString(StringIds.card_sports_status_scheduled_today);
            if ((scheduledDayOfYear != currentDayOfYear) && (scheduledCalendar.after(currentCalendar))) {
                final boolean isLastDayOfYear = (currentCalendar.get(Calendar.DAY_OF_MONTH) == 31 && currentCalendar.get(Calendar.MONTH) == 11);
                if ((scheduledDayOfYear == currentDayOfYear + 1) || (scheduledDayOfYear == 1 && isLastDayOfYear)) {
                    statusText = this.getContext().getString(StringIds.card_sports_status_scheduled_tomorrow);
                } else {
                    statusText = DateFormat.getDateInstance(DateFormat.SHORT).format(scheduledCalendar.getTime());
                }
            }
            this.label.setBackgroundColor(Color.rgb(162, 162, 162));
        } else if ("STARTED".equalsIgnoreCase(status)) {
            statusText = this.getContext().getString(StringIds.card_sports_status_started);
            this.label.setBackgroundColor(Color.rgb(234, 33, 45));
        } else if ("FINAL".equalsIgnoreCase(status)) {
            statusText = this.getContext().getString(StringIds.card_sports_status_final);
            this.label.setBackgroundColor(Color.rgb(162, 162, 162));
        }

        this.label.setText(statusText);
    }

    /**
     * Returns null for scheduled games, which tells TeamView to hide the score. Otherwise it
     * returns the score, with the secondary score in parentheses unless that is -1. Example: score
     * 3 and secondary 4 give "3(4)"; score 3 and secondary -1 give "3".
     */
    private String getScoreText(final TeamInfo teamInfo) {
        String scoreText = null;
        if ("SCHEDULED".equalsIgnoreCase(this.game.getStatus()) == false) {
            if (teamInfo.getSecondaryScore() != -1) {
                scoreText = Integer.toString(teamInfo.getScore()) + "(" + Integer.toString(teamInfo.getSecondaryScore()) + ")";
            } else {
                scoreText = Integer.toString(teamInfo.getScore());
            }
        }
        return scoreText;
    }

    /**
     * Only scheduled games get a time, formatted as a short time in the default locale; every
     * other status returns null.
     */
    private String getDisplayTimeText() {
        String displayTimeText = null;
        final String status = this.game.getStatus();
        if ("SCHEDULED".equalsIgnoreCase(status)) {
            final Calendar scheduledTime = Calendar.getInstance();
            scheduledTime.setTimeInMillis(this.game.getStartTime());
            displayTimeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(scheduledTime.getTime());
        }
        return displayTimeText;
    }

    public void setGame(final GameInfo game, final SportsCard card) {
        this.game = game;
        this.card = card;
        if (game != null) {
            this.updateStatus();
            // Only the away row gets the time. For a scheduled game the home row therefore
            // receives a null score and a null time, which makes TeamView hide its time while
            // keeping the space.
            this.bindTeam(this.awayTeamView, game.getAwayTeam(), this.getScoreText(game.getAwayTeam()), this.getDisplayTimeText());
            this.bindTeam(this.homeTeamView, game.getHomeTeam(), this.getScoreText(game.getHomeTeam()), null);
            for (int i = 0; i < this.getChildCount(); i++) {
                // Children are set to VISIBLE or INVISIBLE, never GONE, so an empty game row keeps
                // its height in the league page.
                this.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < this.getChildCount(); i++) {
                this.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    // clears the team logos and prefetches them into the image cache
    public void prefetchLogos() {
        // Both logos are cleared before the null checks, so a row with no game or a missing team
        // still ends up with blank logos.
        homeTeamView.getTeamLogoImageView().setImageBitmap(null);
        awayTeamView.getTeamLogoImageView().setImageBitmap(null);
        if (this.game == null ||
                this.game.getHomeTeam() == null ||
                this.game.getAwayTeam() == null) {
            return;
        }
        String homeLogoUrl = this.game.getHomeTeam().getLogoUrl();
        String awayLogoUrl = this.game.getAwayTeam().getLogoUrl();
        // Prefetching happens only when both teams have a non-empty logo URL; if either is empty,
        // neither logo is prefetched.
        if (!StringUtils.isEmpty(homeLogoUrl) && !StringUtils.isEmpty(awayLogoUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ImageRequest request = CardUtil.getImageRequest();
                CardManager.getInstance().prefetchImageWithOptions(Uri.parse(homeLogoUrl), request.getPrefetchOptions());
                CardManager.getInstance().prefetchImageWithOptions(Uri.parse(awayLogoUrl), request.getPrefetchOptions());

            } else {
                CardManager.getInstance().prefetchImage(Uri.parse(homeLogoUrl));
                CardManager.getInstance().prefetchImage(Uri.parse(awayLogoUrl));
            }
        }
    }

    // load logo from image cache
    public void loadLogos() {
        if (this.game != null) {
            // Unlike bindTeam, each team is null-checked here before its logo is loaded.
            if (this.game.getHomeTeam() != null && !StringUtils.isEmpty(this.game.getHomeTeam().getLogoUrl())) {
                loadTeamLogo(this.game.getHomeTeam(), homeTeamView);
            }
            if (this.game.getAwayTeam() != null && !StringUtils.isEmpty(this.game.getAwayTeam().getLogoUrl())) {
                loadTeamLogo(this.game.getAwayTeam(), awayTeamView);
            }
        }
    }

    /**
     * teamInfo and its logo URL must be non-null; callers check both before calling. Request
     * options are only used from KitKat on.
     */
    private void loadTeamLogo(TeamInfo teamInfo, TeamView teamView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImageRequest request = CardUtil.getImageRequest();
            CardManager.getInstance().loadImageWithRequest(teamView.getTeamLogoImageView(), Uri.parse(teamInfo.getLogoUrl()), request);

        } else {
            CardManager.getInstance().loadImage(teamView.getTeamLogoImageView(), Uri.parse(teamInfo.getLogoUrl()));
        }
    }
}
