/*
 * Supplies one value or side effect per case index: 0 builds a new ConsentStore, 1 runs the
 * sign-in hook if one is set, 2 registers the Didomi listeners, and any other index returns a new
 * main-looper Handler.
 */
package com.yahoo.ynews.nativeconsent;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchedSupplier implements Function0 {
    public final int caseIndex;

    public SwitchedSupplier(int i) {
        this.caseIndex = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return new ConsentStore(new ConsentCallbackContinuation(), new ConsentUiStateStoreSharedEventLogger(), new ConsentUiStateStoreSharedSinkFailureLogger());
            case 1:
                ModuleTaskLambda moduleTaskLambda = ConsentUiUtil.trapSignInHook;
                if (moduleTaskLambda != null) {
                    moduleTaskLambda.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                // LinkageError is an Error and would bypass the Exception handler, so it is caught
                // separately. Both kinds of failure are logged and swallowed, so a registration
                // failure never propagates.
                try {
                    DidomiListenerRegistry.register();
                } catch (LinkageError e) {
                    ConsentUiUtil.logListenerError(e);
                } catch (Exception e2) {
                    ConsentUiUtil.logListenerError(e2);
                }
                return Unit.INSTANCE;
            default:
                return new Handler(Looper.getMainLooper());
        }
    }
}
