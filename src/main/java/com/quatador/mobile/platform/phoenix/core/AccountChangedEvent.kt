package com.quatador.mobile.platform.phoenix.core

/** The app's current account changed from [previousUser] to [currentUser] (user names; null is none). */
class AccountChangedEvent(val previousUser: String?, val currentUser: String?)
