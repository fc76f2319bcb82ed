package loginflow

/** The sign-in flow's state, given to its screens. */
class SignInState
