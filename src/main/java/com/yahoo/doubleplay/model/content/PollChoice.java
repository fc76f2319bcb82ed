/*
 * One answer option in a poll: its id, text and vote count from JSON, plus a rank that is set only
 * in code.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PollChoice {
    @JsonField(name = "vote_count")
    private int voteCount;

    @JsonField(name = "choice_id")
    private int choiceId;

    @JsonField(name = "choice_text")
    private String choiceText;

    /**
     * Not a JSON field, so a choice parsed from JSON keeps rank 0; only the three-argument
     * constructor sets it.
     */
    private int rank;

    /**
     * Needed by logansquare to be able to map back.
     */
    public PollChoice() {

    }

    /**
     * Builds a choice in code; voteCount stays 0 until setVoteCount is called.
     */
    public PollChoice(int rank, int choiceId, String choiceText) {
        this.rank = rank;
        this.choiceId = choiceId;
        this.choiceText = choiceText;
    }

    public int getRank() {
        return rank;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getChoiceText() {
        return choiceText;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setChoiceText(String choiceText) {
        this.choiceText = choiceText;
    }
}
