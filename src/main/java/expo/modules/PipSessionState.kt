package expo.modules

/**
 * The state that ModeSwitchFunction's second constructor takes and ignores (it always builds kind
 * 0); no file holds it or builds one, so it has no members.
 */
class PipSessionState
