package com.valsatec.android.module.modulesdk.config

/** The settings of one module type, handed to the controller that registers it. */
class ModuleConfig
