package com.quatador.mobile.platform.phoenix.core

/** The app's view of a sign-in SDK account: the account itself. */
typealias IAccount = Account
