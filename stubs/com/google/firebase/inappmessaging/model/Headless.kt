// Stand-in for Firebase In-App Messaging's headless models (not served, see README), under their
// shrunk names: [n] a message with the event that triggered it, [b] a rate limit.
package com.google.firebase.inappmessaging.model

class n(@JvmField val a: InAppMessage, @JvmField val b: String?)

class b
