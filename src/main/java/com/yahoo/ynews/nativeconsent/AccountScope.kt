/*
 * Holds an optional account GUID and forced identity, printed as a Scope(...) string.
 */
package com.yahoo.ynews.nativeconsent

public data class AccountScope(
  val accountGuid: String?,
  val forceIdentity: String?,
) {
  override fun toString(): String = "Scope(accountGuid=$accountGuid, forceIdentity=$forceIdentity)"
}
