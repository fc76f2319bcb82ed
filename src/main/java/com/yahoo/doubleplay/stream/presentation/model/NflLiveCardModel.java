package com.yahoo.doubleplay.stream.presentation.model;

/** A live NFL card: what it says, its button's text, and the stream it requests. */
public class NflLiveCardModel {
    public final Content content;
    public final StreamRequest streamRequest;

    public NflLiveCardModel(Content content, StreamRequest streamRequest) {
        this.content = content;
        this.streamRequest = streamRequest;
    }

    /** The card's texts. */
    public static class Content {
        public final CharSequence summary;
        public final String buttonText;

        public Content(CharSequence summary, String buttonText) {
            this.summary = summary;
            this.buttonText = buttonText;
        }
    }

    /** The live stream that the card's button asks for. */
    public static class StreamRequest {
        public final String id;

        public StreamRequest(String id) {
            this.id = id;
        }
    }
}
