package io.didomi.sdk.config.ui

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement as h
import com.google.gson.JsonObject as j
import io.didomi.sdk.StyleValue

/**
 * A sealed class hierarchy representing the different UI components that can appear
 * in a notice. Each subclass defines the component type, an identifier, and
 * component-specific options.
 *
 * This model supports rendering various UI components such as buttons, containers,
 * layers, text blocks, and lists of purposes/vendors.
 */
sealed class ComponentConfig {
    /**
     * The identifier of the component.
     */
    abstract val componentId: String

    /**
     * The type of the component.
     */
    abstract val componentType: String

    /**
     * Component options.
     */
    abstract val options: StyledOptions

    /**
     * Every component's options expose a style map through this interface, so shared styling code
     * can read options.style without knowing the concrete component type. Each Options class below
     * supplies an empty map as its default. Because every constructor parameter has a default,
     * Kotlin also generates a no-argument constructor, so an absent "style" key still yields an
     * empty map rather than null.
     */
    interface StyledOptions {
        /**
         * Keys are style property names and values are StyleValue entries. An empty map means the
         * component has no style of its own.
         */
        val style: Map<String, StyleValue>
    }

    /**
     * Represents the "vendor-list" component type.
     * It displays a list of vendors with configurable UI elements.
     */
    data class VendorList(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "vendor-list",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the vendors list.
         */
        data class Options(
            /**
             * Optional header for the list (localized).
             */
            @SerializedName("header")
            val header: Map<String, String>? = null,
            /**
             * Whether or not the search bar is displayed.
             * Default value is false.
             */
            @SerializedName("showSearchBar")
            val showSearchBar: Boolean = false,
            /**
             * Whether or not the consent toggle is displayed.
             * Default value is false.
             */
            @SerializedName("showConsentToggle")
            val showConsentToggle: Boolean = false,
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty and holds no state. It exists so that extension functions
         * declared on it can be called on the type name, as in VendorList.someExtension().
         */
        companion object
    }

    /**
     * Represents the "purpose-list" component type.
     * It displays a list of purposes with configurable expandable and vendors variants.
     */
    data class PurposeList(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "purpose-list",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the purpose list.
         */
        data class Options(
            /**
             * Variant for vendors.
             */
            @SerializedName("vendorsVariant")
            val vendorsVariant: String? = null,
            /**
             * Variant for expandable.
             */
            @SerializedName("expandableVariant")
            val expandableVariant: String? = null,
            /**Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions


        /**
         * This companion is empty; it only gives PurposeList a receiver for companion extension
         * functions.
         */
        companion object
    }

    /**
     * Represents the "text" component type.
     */
    data class Text(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "text",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the text.
         */
        data class Options(
            /**
             * Text content (localized).
             */
            @SerializedName("content")
            val content: Map<String, h>? = null,
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives Text a receiver for companion extension
         * functions. Unlike Heading, Text stores its localized content with values of type h
         * rather than plain strings.
         */
        companion object
    }

    /**
     * Represents the "heading" component type.
     * It defines a text heading.
     */
    data class Heading(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "heading",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the heading.
         */
        data class Options(
            /**
             * Heading level.
             * Default value is 1.
             */
            @SerializedName("level")
            val level: Int = 1,
            /**
             * Text content (localized).
             */
            @SerializedName("content")
            val content: Map<String, String>? = null,
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives Heading a receiver for companion extension
         * functions. The level field defaults to 1 when the key is absent, and the code applies no
         * range check to it.
         */
        companion object
    }

    /**
     * Represents the "container" component type.
     * It defines a container that holds a list of other components.
     */
    data class Container(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "container",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the container.
         */
        data class Options(
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives Container a receiver for companion extension
         * functions. Container carries nothing but style in its options.
         */
        companion object
    }

    /**
     * Represents the "row" component type.
     * It places its content into a single row (horizontal line)
     */
    data class Row(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "row",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the row.
         */
        data class Options(
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives Row a receiver for companion extension functions.
         * Its Options class has the same shape as those of Container and Column, but each is a
         * distinct type, so they never compare as equal across components.
         */
        companion object
    }

    /**
     * Represents the "column" component type.
     * It places its content into a single column (vertical line)
     */
    data class Column(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "column",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the column.
         */
        data class Options(
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives Column a receiver for companion extension
         * functions.
         */
        companion object
    }

    /**
     * Represents the "popin-layer" component type.
     * It acts as a container for components displayed within a popin.
     */
    data class PopinLayer(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "popin-layer",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the popin layer.
         */
        data class Options(
            /**
             * Layer name (optional).
             */
            @SerializedName("layerName")
            val layerName: String? = null,
            /**
             * Layer role (optional).
             */
            @SerializedName("layerRole")
            val layerRole: String? = null,
            /**
             * Whether or not the close button is displayed.
             * Default value is false.
             */
            @SerializedName("showClose")
            val showClose: Boolean = false,
            /**
             * Whether or not the popin layer should be dismissed on back navigation.
             * Default value is true.
             */
            @SerializedName("dismissOnBack")
            val dismissOnBack: Boolean = true,
            /**
             * Whether or not the backdrop is displayed.
             * Default value is false.
             */
            @SerializedName("showBackdrop")
            val showBackdrop: Boolean = false,
            /**
             * Width of the pop in (optional)
             */
            @SerializedName("overlayWidth")
            val overlayWidth: Int? = null,
            /**
             * Height of the pop in (optional)
             */
            @SerializedName("overlayHeight")
            val overlayHeight: Int? = null,
            /**
             * Source URL for the close icon (optional).
             */
            @SerializedName("closeIconSrc")
            val closeIconSrc: String? = null,
            /**
             * Style properties for the backdrop.
             */
            @SerializedName("styleBackdrop")
            val styleBackdrop: Map<String, StyleValue> = emptyMap(),
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives PopinLayer a receiver for companion extension
         * functions. Note that dismissOnBack is the only flag here that defaults to true; every
         * other Boolean defaults to false. overlayWidth and overlayHeight stay null when absent,
         * so callers must handle a missing size.
         */
        companion object
    }

    /**
     * Represents the "fullscreen-layer" component type.
     * It acts as a container for components displayed within the full screen.
     */
    data class FullscreenLayer(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "fullscreen-layer",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the fullscreen layer.
         */
        data class Options(
            /**
             * Layer name (optional).
             */
            @SerializedName("layerName")
            val layerName: String? = null,
            /**
             * Layer role (optional).
             */
            @SerializedName("layerRole")
            val layerRole: String? = null,
            /**
             * Whether or not the close button is displayed.
             * Default value is false.
             */
            @SerializedName("showClose")
            val showClose: Boolean = false,
            /**
             * Whether or not the fullscreen layer should be dismissed on back navigation.
             * Default value is true.
             */
            @SerializedName("dismissOnBack")
            val dismissOnBack: Boolean = true,
            /**
             * Source URL for the close icon (optional).
             */
            @SerializedName("closeIconSrc")
            val closeIconSrc: String? = null,
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives FullscreenLayer a receiver for companion
         * extension functions. This layer has no backdrop or overlay size fields, unlike
         * PopinLayer.
         */
        companion object
    }

    /**
     * Base class for button components.
     * Each button type defines its specific options.
     */
    sealed class Button : ComponentConfig() {
        /**
         * Specific options for the button.
         */
        abstract val buttonOptions: ButtonOptions

        /**
         * This interface holds the fields common to every button's Options, and buttonOptions
         * returns options typed as this interface. Fields that only some buttons have are not part
         * of it: variant exists on RejectAll, Save, CustomAction, Redirect and SwitchLayer;
         * targetUrl exists only on Redirect; targetLayer exists only on SwitchLayer. Reading any
         * of those requires the concrete subtype. Adding a member here forces every button's
         * Options class to implement it.
         */
        interface ButtonOptions : StyledOptions {
            /**
             * Source of the icon.
             */
            val iconSrc: String?

            /**
             * State of the button
             */
            val state: Boolean

            /**
             *  Button label
             */
            val content: Map<String, String>?

            /**
             * Button description
             */
            val description: String?

            /**
             * Position of the icon relative to button label.
             */
            val iconPosition: String?

            /**
             * Style properties when selected.
             */
            val styleSelected: Map<String, StyleValue>
        }

        /**
         * Default button configuration.
         */
        data class Default(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),
            ) : ButtonOptions
        }

        /**
         * Represents an "accept-all-button" component.
         */
        data class AcceptAll(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "accept-all-button",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),
            ) : ButtonOptions

            /**
             * This companion is empty; it only gives AcceptAll a receiver for companion extension
             * functions. AcceptAll's options have no variant field, unlike the other specific
             * buttons.
             */
            companion object
        }

        /**
         * Represents a "reject-all-button" component.
         */
        data class RejectAll(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "reject-all-button",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,
                /**
                 * Button variant
                 */
                @SerializedName("variant")
                val variant: String? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),
            ) : ButtonOptions

            /**
             * This companion is empty; it only gives RejectAll a receiver for companion extension
             * functions.
             */
            companion object
        }

        /**
         * Represents a "save-button" component.
         */
        data class Save(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "save-button",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,
                /**
                 * Button variant
                 */
                @SerializedName("variant")
                val variant: String? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),
            ) : ButtonOptions

            /**
             * This companion is empty; it only gives Save a receiver for companion extension
             * functions.
             */
            companion object
        }

        /**
         * Represents a "custom-action-button" component.
         */
        data class CustomAction(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "custom-action-button",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,
                /**
                 * Button variant
                 */
                @SerializedName("variant")
                val variant: String? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),
            ) : ButtonOptions

            /**
             * This companion is empty; it only gives CustomAction a receiver for companion
             * extension functions.
             */
            companion object
        }

        /**
         * Represents a "redirect-button" component.
         */
        data class Redirect(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "redirect-button",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,

                /**
                 * Target URL
                 */
                @SerializedName("targetUrl")
                val targetUrl: String? = null,

                /**
                 * Button variant
                 */
                @SerializedName("variant")
                val variant: String? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),
            ) : ButtonOptions

            /**
             * This companion is empty; it only gives Redirect a receiver for companion extension
             * functions. targetUrl is nullable, so a redirect button can be built without a
             * target.
             */
            companion object
        }

        /**
         * Represents a "switch-layer-button" component.
         */
        data class SwitchLayer(
            @SerializedName("id")
            override val componentId: String = "",
            @SerializedName("type")
            override val componentType: String = "switch-layer-button",
            @SerializedName("options")
            override val options: Options = Options(),
        ) : Button() {
            /**
             * Specific options for the button.
             */
            override val buttonOptions: ButtonOptions
                get() = options

            /**
             * Button options
             */
            data class Options(
                /**
                 *  Button label
                 */
                @SerializedName("content")
                override val content: Map<String, String>? = null,
                /**
                 * Position of the icon relative to button label.
                 */
                @SerializedName("iconPosition")
                override val iconPosition: String? = null,
                /**
                 * Source of the icon.
                 */
                @SerializedName("iconSrc")
                override val iconSrc: String? = null,
                /**
                 * State of the button
                 */
                @SerializedName("state")
                override val state: Boolean = false,
                /**
                 * Button description
                 */
                @SerializedName("description")
                override val description: String? = null,
                /**
                 * Style properties.
                 */
                @SerializedName("style")
                override val style: Map<String, StyleValue> = emptyMap(),
                /**
                 * Style properties when selected.
                 */
                @SerializedName("styleSelected")
                override val styleSelected: Map<String, StyleValue> = emptyMap(),

                /**
                 * Name of the target layer (optional).
                 */
                @SerializedName("targetLayer")
                val targetLayer: String? = null,

                /**
                 * Button variant
                 */
                @SerializedName("variant")
                val variant: String? = null,
            ) : ButtonOptions

            /**
             * This companion is empty; it only gives SwitchLayer a receiver for companion
             * extension functions. targetLayer is nullable and is not checked against any
             * layerName here.
             */
            companion object
        }
    }

    /**
     * Represents the "tab-panel" component type.
     */
    data class TabPanel(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "tab-panel",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the tab panel.
         */
        data class Options(
            /**
             * Tab label (localized)
             */
            @SerializedName("label")
            val label: Map<String, String>? = null,
            /**
             * Style properties for the tab panel.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives TabPanel a receiver for companion extension
         * functions.
         */
        companion object
    }

    /**
     * Represents the "tabs" component type.
     * It organizes content into directional tabs.
     */
    data class Tabs(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "tabs",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the tabs.
         */
        data class Options(
            /**
             * Tabs layout orientation. Default value is "horizontal".
             */
            @SerializedName("orientation")
            val orientation: String = "horizontal",
            /**
             * Style properties for the tabs.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives Tabs a receiver for companion extension
         * functions. orientation defaults to "horizontal" when the key is absent, and any other
         * string is kept as given.
         */
        companion object
    }

    /**
     * Default/fallback component type.
     */
    data class Default(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "",
        @SerializedName("options")
        val rawOptions: j? = null,
    ) : ComponentConfig() {
        /**
         * Placeholder options, excluded from serialization.
         */
        @Transient
        override val options: StyledOptions = object : StyledOptions {
            // The getter returns an empty map on every read, so a Default component never
            // contributes style. The options property is marked @Transient, which makes its
            // backing field transient; Gson skips transient fields, so the "options" key is bound
            // only to rawOptions.
            override val style: Map<String, StyleValue>
                get() = emptyMap()
        }
    }

    /**
     * Represents the "user-info" component type.
     */
    data class UserInfo(
        @SerializedName("id")
        override val componentId: String = "",
        @SerializedName("type")
        override val componentType: String = "user-info",
        @SerializedName("options")
        override val options: Options = Options(),
    ) : ComponentConfig() {
        /**
         * Options for configuring the user-info.
         */
        data class Options(
            /**
             * Style properties.
             */
            @SerializedName("style")
            override val style: Map<String, StyleValue> = emptyMap(),
        ) : StyledOptions

        /**
         * This companion is empty; it only gives UserInfo a receiver for companion extension
         * functions.
         */
        companion object
    }
}
