package com.yahoo.mobile.client.share.account.challenge;

/**
 * Stand-in for the sign-in SDK's challenge record of a session (a sign-in service is not rebuilt):
 * the second challenge that the server sent, none here.
 */
public final class ChallengeInfo {
    public SecondChallenge getChallenge() {
        return null;
    }
}
