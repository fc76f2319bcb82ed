/*
 * Abstract and empty, so it has no members and cannot be instantiated directly.
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme;

public abstract class AdFeedbackDimensions {
}
