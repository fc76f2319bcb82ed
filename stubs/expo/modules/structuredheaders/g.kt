package expo.modules.structuredheaders

/**
 * Stand-in for a structured header item of Expo's structured headers (expo-updates, npm only;
 * RFC 8941): a value with its parameters ([getParams], serialized as `;key=value` each).
 */
interface g : l {
    fun getParams(): l
}
