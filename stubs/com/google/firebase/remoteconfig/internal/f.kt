// Stand-in for Firebase Remote Config's fetch answer (firebase-config is not served, see README),
// under its shrunk name: a continuation hands it on once the fetched configs are stored; no member
// of it is called.
package com.google.firebase.remoteconfig.internal

class f
