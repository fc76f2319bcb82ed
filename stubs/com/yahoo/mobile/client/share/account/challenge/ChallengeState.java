package com.yahoo.mobile.client.share.account.challenge;

/**
 * Stand-in for the sign-in SDK's states of a second sign-in challenge (a sign-in service is not
 * rebuilt): started, choosing a channel, verifying a code or a security answer, and its ends.
 */
public enum ChallengeState {
    SECOND_START,
    SECOND_CHOOSE_AEA_SMS,
    SECOND_ONLY_AEA,
    SECOND_SQ_VERIFY,
    SECOND_AEA_CODE_VERIFY,
    SECOND_SMS_CODE_VERIFY,
    SECOND_VOICE_CODE_VERIFY,
    SECOND_SUSPEND,
    SECOND_EXPIRED,
    SECOND_ABORT,
    SECOND_FAILED,
    SECOND_END
}
