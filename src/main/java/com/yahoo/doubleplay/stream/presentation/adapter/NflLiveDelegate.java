package com.yahoo.doubleplay.stream.presentation.adapter;

/** The live NFL cards of a stream. */
public final class NflLiveDelegate {

    private NflLiveDelegate() {
    }

    /** What the user does on a live NFL card. */
    public interface ActionHandler {
        ActionHandler NO_OP = (streamRequestId, position) -> { };

        void onNflLiveStreamRequestActionButtonClicked(String streamRequestId, int position);
    }
}
