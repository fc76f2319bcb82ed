package runtime

/** The composer that a screen's compiled content takes, as the screens that name it `Composer` say. */
typealias Composer = ComposeComposer
