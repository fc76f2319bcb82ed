package com.yahoo.android.cards.cards.sports.model;

/**
 * A team of a game on the sports card: its name and whether it won.
 */
public class TeamInfo {
    private final String name;
    private final boolean winner;

    public TeamInfo(String name, boolean winner) {
        this.name = name;
        this.winner = winner;
    }

    public String getName() {
        return name;
    }

    public boolean isWinner() {
        return winner;
    }
}
