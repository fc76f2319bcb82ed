package com.yahoo.mobile.client.share.account.challenge;

/**
 * Stand-in for the sign-in SDK's second challenge (a sign-in service is not rebuilt): what the
 * sign-in server asks of an account after its password. No server sends one here, so no session
 * holds one.
 */
public interface SecondChallenge {
    ChallengeState getState();

    void setState(ChallengeState state);

    /** The screen that the challenge's state leads to. */
    ChallengeState resolveState();

    String getQuestion();

    String getDestination();

    String[] getCodes();

    String[] getLabels();

    int getCodeCount();

    int getAnswerCount();

    int getErrorCode();

    String getMobileMethod();

    String getPresetChannel();

    ChannelType getChannelType();

    boolean canResendCode(String destination);

    boolean canResendEmailCode(String destination);

    void selectChannel(ChannelType type, String channelId, String method);
}
