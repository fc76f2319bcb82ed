// Stand-in for expo-modules-core's error for an enum value JavaScript sent that the enum lacks
// (npm-only, see README).
package expo.modules.kotlin.exception

class EnumNoSuchValueException(message: String) : CodedException("ERR_ENUM_NO_SUCH_VALUE", message, null)
