package expo.modules

/**
 * The state that ModeSwitchFunction's second constructor takes and ignores (it always builds kind
 * 0); no file of the first commit holds it or builds one, so it has no members.
 */
class PipSessionState
