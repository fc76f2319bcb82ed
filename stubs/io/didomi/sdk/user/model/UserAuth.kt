// Stand-in for the consent platform SDK's user models (the SDK is not served).
package io.didomi.sdk.user.model

/** A user as the SDK knows it: the organization's id for the user. */
open class UserAuth(val id: String)

/** A user with the signature fields that let the SDK trust the id. */
open class UserAuthParams(id: String, val algorithm: String, val secretId: String) : UserAuth(id)

class UserAuthWithHashParams(id: String, algorithm: String, secretId: String, val digest: String) :
    UserAuthParams(id, algorithm, secretId)

class UserAuthWithEncryptionParams(id: String, algorithm: String, secretId: String, val initializationVector: String) :
    UserAuthParams(id, algorithm, secretId)
