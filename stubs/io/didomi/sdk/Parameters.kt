// Stand-in for the consent platform SDK (not served): the parameter types and enums the app
// passes to the SDK.
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams

/** The privacy laws the SDK can apply; NONE when no law covers the user. */
enum class Regulation {
    GDPR, CCPA, CPRA, CPA, CTDPA, DPDPA, FDBR, ICDPA, INCDPA, KCDPA, MCDPA, MNCDPA, MODPA, NDPA,
    NHPA, NJDPA, OCPA, RIDTPPA, TDPSA, TIPA, UCPA, VCDPA, NONE,
}

class DidomiInitializeParameters(
    val apiKey: String,
    val languageCode: String? = null,
    val noticeId: String? = null,
    val countryCode: String? = null,
    val regionCode: String? = null,
    val isUnderage: Boolean = false,
)

/** One user whose stored choices are read. */
open class DidomiUserParameters(val userAuth: UserAuthParams)

/** The current user, the user the consent tokens are signed for, and users kept in sync. */
class DidomiMultiUserParameters(
    userAuth: UserAuthParams,
    val dcsUserAuth: UserAuthParams?,
    val synchronizedUsers: Array<UserAuthParams>?,
    val activity: android.app.Activity?,
    val isUnderage: Boolean,
    val forceSync: Boolean,
) : DidomiUserParameters(userAuth)
