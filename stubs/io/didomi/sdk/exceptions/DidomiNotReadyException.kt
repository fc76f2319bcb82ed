// Stand-in for the consent platform SDK's exception (the SDK is not served).
package io.didomi.sdk.exceptions

/** Thrown when a call needs the SDK to be ready and it is not. */
class DidomiNotReadyException : Exception("Didomi SDK is not ready")
