package com.yahoo.doubleplay.stream.presentation.presenter;

/** What the user does on the entry point that creates a vibe. */
public interface VibeCreationActionHandler {
    VibeCreationActionHandler NO_OP = () -> { };

    void onCreateVibeClicked();
}
