package compose

/** The composer that screens in Compose's compiled form take, as [runtime.ComposeComposer]. */
typealias ComposeComposer = runtime.ComposeComposer

/** The composer driver of screens in Compose's compiled form, as [runtime.ComposerImpl]. */
typealias ComposerImpl = runtime.ComposerImpl
