package com.yahoo.android.cards.cards.sports.model;

import java.util.List;

/**
 * A league's page of the sports card: its games.
 */
public class LeagueInfo {
    private final List<GameInfo> games;

    public LeagueInfo(List<GameInfo> games) {
        this.games = games;
    }

    public List<GameInfo> getGames() {
        return games;
    }
}
