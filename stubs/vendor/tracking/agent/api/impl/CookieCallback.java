// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: reads the web session into the caller's slot.
package vendor.tracking.agent.api.impl;

import vendor.tracking.agent.api.WebSessionInfo;

public final class CookieCallback implements Runnable {
    private final WebState webState;
    private final WebSessionInfo[] result;

    public CookieCallback(WebState webState, WebSessionInfo[] result) {
        this.webState = webState;
        this.result = result;
    }

    @Override
    public void run() {
        result[0] = webState.sessionInfo;
    }
}
