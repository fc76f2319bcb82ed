package com.yahoo.uda.yi13n.internal;

/**
 * The tracker's upload files' states, as the transfer manager moves a file along: waiting to be
 * sent, being sent, sent, failed, or to be removed.
 */
public final class YI13NFileState {
    private YI13NFileState() {}

    public enum State {
        Waiting,
        InProgress,
        Done,
        Error,
        Remove
    }
}
