package com.quatador.mobile.platform.phoenix.core

/** The sign-in SDK's account manager as the app sees it. */
interface IAccountManager
