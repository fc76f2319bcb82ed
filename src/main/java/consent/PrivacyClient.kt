package consent

/** The component type that the sell and share consent sheet's base injects from. */
interface PrivacyClient
