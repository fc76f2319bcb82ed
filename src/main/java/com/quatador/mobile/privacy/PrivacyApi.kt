package com.quatador.mobile.privacy

/** The privacy SDK's consent API, as other SDKs hold it. */
interface PrivacyApi
