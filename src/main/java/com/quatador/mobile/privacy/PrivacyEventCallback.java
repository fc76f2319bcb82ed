/*
 * Adds an onEvent method receiving a ConsentRecord on top of what MultiRoleHelper declares.
 */
package com.quatador.mobile.privacy;

public interface PrivacyEventCallback extends MultiRoleHelper {
    void onEvent(ConsentRecord consentRecord);
}
