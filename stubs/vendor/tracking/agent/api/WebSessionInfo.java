// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: the cookie that joins a tracked web view to the app's session.
package vendor.tracking.agent.api;

import java.net.HttpCookie;

public final class WebSessionInfo {
    public final HttpCookie wvCookie;

    public WebSessionInfo(HttpCookie wvCookie) {
        this.wvCookie = wvCookie;
    }
}
