// Stand-in for the consent platform SDK's callback type (the SDK is not served).
package io.didomi.sdk.functionalinterfaces;

/** A callback the SDK runs once it is ready, or once it failed. */
public interface DidomiCallable {
    void call() throws Exception;
}
