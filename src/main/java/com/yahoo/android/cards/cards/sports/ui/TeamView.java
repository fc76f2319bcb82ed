/*
 * One team's row: name, winner mark, logo, and either a score or a start time. bind picks one of
 * three layouts from which of score and time are null, and GameView passes a score for games that
 * have started and a time only to a scheduled game's away row. onFinishInflate must run before
 * bind or getTeamLogoImageView, since it looks up the child views.
 */
package com.yahoo.android.cards.cards.sports.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.cards.sports.model.TeamInfo;

public class TeamView extends LinearLayout {
    private TextView nameView;
    private TextView scoreView;
    private TextView timeView;
    private ImageView logoView;
    private ImageView winnerView;

    public TeamView(Context context) {
        super(context);
    }

    public TeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public TeamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.nameView = TextView.class.cast(this.findViewById(IdResources.sports_card_team_name_textview));
        this.timeView = TextView.class.cast(this.findViewById(IdResources.sports_card_team_time_textview));
        this.scoreView = TextView.class.cast(this.findViewById(IdResources.sports_card_team_score_textview));
        this.logoView = ImageView.class.cast(this.findViewById(IdResources.sports_card_team_logo_imageview));
        this.winnerView = ImageView.class.cast(this.findViewById(IdResources.sports_card_team_winner_imageview));
    }

    public void bind(final TeamInfo teamInfo, String score, String time) {
        // A null teamInfo leaves the row showing whatever it showed before.
        if (teamInfo != null) {
            this.nameView.setText(teamInfo.getName());
            // This is overridden to GONE in both branches without a score, so the winner mark can
            // appear only next to a score.
            this.winnerView.setVisibility(teamInfo.isWinner() ? View.VISIBLE : View.INVISIBLE);
            // With neither value, the time view gets placeholder text but stays INVISIBLE. It
            // keeps its space, so a scheduled game's home row stays aligned with the away row that
            // shows the time.
            if (score == null && time == null) {
                this.scoreView.setVisibility(View.GONE);
                this.winnerView.setVisibility(View.GONE);
                this.timeView.setText("0:00 AM");
                this.timeView.setVisibility(View.INVISIBLE);
            } else if (score != null) {
                this.scoreView.setText(score);
                this.scoreView.setVisibility(View.VISIBLE);
                this.timeView.setVisibility(View.GONE);
            } else {
                this.scoreView.setVisibility(View.GONE);
                this.winnerView.setVisibility(View.GONE);
                this.timeView.setText(time);
                this.timeView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * GameView uses this view to clear logos and to load them from the image cache.
     */
    public ImageView getTeamLogoImageView() {
        return this.logoView;
    }

}
