/*
 * Fetches the Firebase installation ID and settles the promise, resolving it with the ID string or
 * rejecting it with ERR_INSTALLATION_ID; args is never read.
 */
package com.yahoo.ynews.nativeinappmessaging

import com.google.firebase.installations.FirebaseInstallations

import expo.modules.kotlin.Promise

class InstallationIdFetcher : (Array<Any?>, Promise) -> Unit {
    override fun invoke(args: Array<Any?>, promise: Promise) {
        val installations = FirebaseInstallations.getInstance()
        val fis = installations.id
        val command = PromiseResolver(promise, 0)
        fis.addOnSuccessListener { command(it) }
        fis.addOnFailureListener { error -> promise.reject("ERR_INSTALLATION_ID", error.message, error) }
    }
}
