/*
 * One poll: its id, title and list of choices as read from JSON, with helpers that pick the first
 * two choices.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class PollData {
    @JsonField(name = "poll_id")
    private String pollId;

    @JsonField(name = "title")
    private String title;

    @JsonField(name = "choices")
    private List<PollChoice> choices;

    public List<PollChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<PollChoice> choices) {
        this.choices = choices;
    }


    public String getPollId() {
        return pollId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    /**
     * Both pickers return null instead of throwing when the list is null or too short. With a
     * single choice, getFirstChoice returns it and getSecondChoice returns null.
     */
    public PollChoice getFirstChoice(){
        return choices != null && choices.size() > 0 ? choices.get(0) : null;
    }

    public PollChoice getSecondChoice(){
        return choices != null && choices.size() > 1 ? choices.get(1) : null;
    }

    /**
     * Stores the given list itself, so later changes to it show through getChoices.
     */
    public PollData(String pollId, String title,  List<PollChoice> choices) {
        this.pollId = pollId;
        this.title = title;
        this.choices = choices;
    }

    public PollData() {
    }
}
