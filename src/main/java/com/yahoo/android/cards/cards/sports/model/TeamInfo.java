package com.yahoo.android.cards.cards.sports.model;

/**
 * A team of a game on the sports card: its name, whether it won, its logo's address (empty when
 * it has none), its score and its second score (-1 when there is none, as for a penalty shoot-out
 * that did not happen).
 */
public class TeamInfo {
    private final String name;
    private final boolean winner;
    private final String logoUrl;
    private final int score;
    private final int secondaryScore;

    public TeamInfo(String name, boolean winner, String logoUrl, int score, int secondaryScore) {
        this.name = name;
        this.winner = winner;
        this.logoUrl = logoUrl;
        this.score = score;
        this.secondaryScore = secondaryScore;
    }

    public String getName() {
        return name;
    }

    public boolean isWinner() {
        return winner;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getScore() {
        return score;
    }

    public int getSecondaryScore() {
        return secondaryScore;
    }
}
