/*
 * When the Didomi SDK calls this callback, it posts a case-0 DidomiActionLambda, wrapped in a
 * DeferredAction, to the main thread through ConsentUiUtil.
 */
package com.yahoo.ynews.nativeconsent;

import io.didomi.sdk.functionalinterfaces.DidomiCallable;

public final class ConsentStateRefresher implements DidomiCallable {
    @Override // io.didomi.sdk.functionalinterfaces.DidomiCallable
    public final void call() {
        ConsentUiUtil.runOnMainThread(new DeferredAction(new DidomiActionLambda(0), 0));
    }
}
