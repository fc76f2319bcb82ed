package confirm

/** The component type that the e-mail confirmation screen's base injects from. */
interface EmailConfirmFragmentEntryPoint
