/*
 * Defines the runtime exception raised for setup mistakes in the host app. Its message pairs an
 * error type with a readme section anchor. The caller chooses the type and the section
 * independently; the constructor only joins them with a fixed repository address.
 */
package com.quatador.mobile.platform.phoenix.core

/**
 * The message is the type's name, then a space and the fixed address, then the section's toString.
 * Example: DCR_MODULE_MISSING with DCR_SECTION gives "DCR_MODULE_MISSING", a space, the address,
 * and "#dynamic-client-registration" with no further separator.
 */
@SuppressWarnings("LongParameterList")
internal class PhoenixIntegrationException(
    exceptionType: PhoenixIntegrationExceptionTypes,
    readMeDocSection: ReadMeDocSections
) : RuntimeException(
    "$exceptionType${" https://git.example/mobile-platforms/phoenix-android"}${readMeDocSection}"
) {

    companion object {

        /**
         * A compile-time constant, inlined wherever it is referenced.
         */
        const val PERMISSION_ASDK = "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP"

    }

    /**
     * Each toString gives the readme anchor, with its leading "#", appended to the message.
     */
    internal enum class ReadMeDocSections {
        ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION {
            override fun toString(): String {
                return "#3-account-type-for-your-namespace"
            }
        },
        AUTH_CONFIG_XML_SECTION {
            override fun toString(): String {
                return "#4-auth_configxml"
            }
        },
        ANDROID_MANIFEST_SECTION {
            override fun toString(): String {
                return "#5-androidmanifestxml"
            }
        },
        PHOENIX_INIT_SECTION {
            override fun toString(): String {
                return "#7-initialize-phoenixversion-700-and-above"
            }
        },
        ATTESTATION_KEY_SECTION {
            override fun toString(): String {
                return "#device-attestation-service"
            }
        },
        YAK_MODULE_SECTION {
            override fun toString(): String {
                return "#account-key-integration"
            }
        },
        QR_MODULE_SECTION {
            override fun toString(): String {
                return "#qr-account-recovery"
            }
        },
        APP_LINKS_MODULE_SECTION {
            override fun toString(): String {
                return "#use-https-scheme-redirect-uri-version-8120-and-above"
            }
        },
        ACCOUNT_KEY_NOTIFICATION_ICON_SECTION {
            override fun toString(): String {
                return "#account-key-notification-icon"
            }
        },
        DCR_SECTION {
            override fun toString(): String {
                return "#dynamic-client-registration"
            }
        }
    }

    /**
     * These constants use the default enum toString. Each message therefore starts with the
     * constant's exact name, and renaming a constant changes the message text.
     */
    internal enum class PhoenixIntegrationExceptionTypes {
        ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY,
        ACCOUNT_TYPE_MISMATCH,
        ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY,
        CLIENT_ID_SHOULD_NOT_BE_EMPTY,
        OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY,
        REDIRECT_URI_SHOULD_NOT_BE_EMPTY,
        NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION,
        PHOENIX_INIT_SHOULD_BE_CALLED_FIRST,
        ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY,
        YAK_MODULE_MISSING,
        QR_CORE_MODULE_MISSING,
        DCR_MODULE_MISSING,
        APP_LINKS_MODULE_MISSING,
        YAK_MISUSING,
        ACCOUNT_KEY_NOTIFICATION_ICON_MISSING
    }
}
