/*
 * Holds one regex allowing 1 to 64 letters, digits, underscores or hyphens.
 */
package com.quatador.mobile.privacy;

import kotlin.text.Regex;

public abstract class PrivacyPatterns {

    public static final Regex idPattern = new Regex("[A-Za-z0-9_-]{1,64}");

}
