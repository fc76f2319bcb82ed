package runtime

/**
 * The composer as the screens that name it `Composer` take it in their compiled content;
 * [ComposerImpl] is one.
 */
interface Composer
