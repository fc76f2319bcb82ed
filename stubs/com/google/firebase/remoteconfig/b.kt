// Stand-in for Firebase Remote Config's config update listener (firebase-config is not served), under
// its shrunk name: androidx.savedstate.f kind 14 removes one from its holder's set. No member is called.
package com.google.firebase.remoteconfig

interface b
