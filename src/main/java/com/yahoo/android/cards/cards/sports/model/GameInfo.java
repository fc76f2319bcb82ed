package com.yahoo.android.cards.cards.sports.model;

/**
 * A game on the sports card: its status ("SCHEDULED", "STARTED", "FINAL" or another that the
 * server names) with the server's text for it, its start in milliseconds, its teams and the
 * address of its page.
 */
public class GameInfo {
    private final String status;
    private final String statusText;
    private final long startTime;
    private final TeamInfo awayTeam;
    private final TeamInfo homeTeam;
    private final String url;

    public GameInfo(String status, String statusText, long startTime, TeamInfo awayTeam, TeamInfo homeTeam, String url) {
        this.status = status;
        this.statusText = statusText;
        this.startTime = startTime;
        this.awayTeam = awayTeam;
        this.homeTeam = homeTeam;
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public long getStartTime() {
        return startTime;
    }

    public TeamInfo getAwayTeam() {
        return awayTeam;
    }

    public TeamInfo getHomeTeam() {
        return homeTeam;
    }

    public String getUrl() {
        return url;
    }
}
