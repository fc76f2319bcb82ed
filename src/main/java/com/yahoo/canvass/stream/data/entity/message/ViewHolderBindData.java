/*
 * Carries what a message row needs when it is bound: the message, action listener, adapter
 * position, CanvassParams, background color and presence. Values are set with chained calls on the
 * nested Builder and copied into a new holder by build. Any value never set stays null or 0.
 */
package com.yahoo.canvass.stream.data.entity.message;

import com.yahoo.canvass.stream.data.entity.presence.MessagePresence;

import internal.sdk.comments.stream.ui.view.listeners.ActionIconsClickedListener;
import internal.sdk.comments.stream.setup.params.CanvassParams;

public class ViewHolderBindData {
    public Message mMessage;
    public ActionIconsClickedListener mActionIconsClickedListener;
    /**
     * Defaults to 0, the first row, when position is never called on the builder.
     */
    public int mPosition;
    public CanvassParams mCanvassParams;
    /**
     * Color int from the builder's backgroundColor call; 0 when it is not set.
     */
    public int mColor;
    public MessagePresence mMessagePresence;

    /**
     * Copies the builder's values at construction, so later builder changes do not reach an
     * instance already built, and the builder can be reused.
     */
    public ViewHolderBindData(Builder builder) {
        this.mMessage = builder.mMessage;
        this.mActionIconsClickedListener = builder.mActionIconsClickedListener;
        this.mPosition = builder.mPosition;
        this.mCanvassParams = builder.mCanvassParams;
        this.mColor = builder.mColor;
        this.mMessagePresence = builder.mMessagePresence;
    }

    public ActionIconsClickedListener getActionIconsClickedListener() {
        return mActionIconsClickedListener;
    }

    public CanvassParams getCanvassParams() {
        return mCanvassParams;
    }

    public int getColor() {
        return mColor;
    }

    public Message getMessage() {
        return mMessage;
    }

    public MessagePresence getMessagePresence() {
        return mMessagePresence;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Each setter stores its value and returns this so calls can be chained before build; calling
     * a setter twice keeps the last value.
     */
    public static class Builder {
        public Message mMessage;
        public ActionIconsClickedListener mActionIconsClickedListener;
        public int mPosition;
        public CanvassParams mCanvassParams;
        public int mColor;
        public MessagePresence mMessagePresence;

        public Builder message(Message message) {
            mMessage = message;
            return this;
        }

        public Builder actionIconsClickedListener(ActionIconsClickedListener actionIconsClickedListener) {
            mActionIconsClickedListener = actionIconsClickedListener;
            return this;
        }

        public Builder position(int position) {
            mPosition = position;
            return this;
        }

        public Builder canvassParams(CanvassParams canvassParams) {
            mCanvassParams = canvassParams;
            return this;
        }

        public Builder backgroundColor(int color) {
            mColor = color;
            return this;
        }

        public Builder messagePresence(MessagePresence messagePresence) {
            mMessagePresence = messagePresence;
            return this;
        }

        /**
         * Each call makes a new ViewHolderBindData from the builder's current values.
         */
        public ViewHolderBindData build() {
            return new ViewHolderBindData(this);
        }
    }
}
