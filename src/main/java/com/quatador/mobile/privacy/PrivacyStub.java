/*
 * Declares an empty final class with no fields or methods.
 */
package com.quatador.mobile.privacy;

public final class PrivacyStub {
}
