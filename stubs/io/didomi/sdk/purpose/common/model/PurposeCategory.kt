// Stand-in for the consent platform SDK (not served): its purpose category model, which the ads
// SDK's click listener hands with a click to the SDK's own view (io.didomi.sdk.la, a stand-in too).
package io.didomi.sdk.purpose.common.model

class PurposeCategory
