package com.quatador.mobile.platform.phoenix.core

import androidx.appcompat.app.AppCompatActivity

/** Base of the sign-in SDK's screens. */
open class PhoenixBaseActivity : AppCompatActivity()
