/*
 * Groups named int values under theme and style names for error dialogs, privacy settings, lists,
 * toolbars and buttons. The fields are static but not final, so each read fetches the current
 * value and any reassignment is seen by every reader.
 */
package com.quatador.mobile.privacy.links;

public abstract class PrivacyLinkStyles {
    /**
     * Base_ entries sit alongside entries of the same name without the prefix, such as
     * Base_Theme_ErrorDialog and Theme_ErrorDialog. Each is a separate field, so changing one
     * leaves the other unchanged.
     */
    public static int Base_Theme_ErrorDialog = 2131951712;
    public static int Base_Theme_ErrorDialog_Button = 2131951713;
    public static int Base_Theme_ErrorDialog_Message = 2131951714;
    public static int Base_Theme_ErrorDialog_Title = 2131951715;
    public static int Base_Theme_Privacy_Settings = 2131951747;
    public static int Base_Theme_Privacy_Settings_Dark = 2131951748;
    public static int Base_Widget_Privacy_Settings_ListView = 2131951923;
    public static int Base_Widget_Privacy_Settings_Toolbar = 2131951924;
    public static int Base_Widget_Privacy_Settings_Toolbar_Dark = 2131951925;
    public static int FujiFontStyleSubheading = 2131952042;
    public static int TextAppearance_Privacy_Settings = 2131952418;
    public static int Theme_ErrorDialog = 2131952460;
    public static int Theme_ErrorDialog_Button = 2131952461;
    public static int Theme_ErrorDialog_Message = 2131952462;
    public static int Theme_ErrorDialog_Title = 2131952463;
    public static int Theme_Privacy_Settings = 2131952547;
    public static int Theme_Privacy_Transparent = 2131952548;
    public static int Widget_Fuji_Button = 2131952768;
    public static int Widget_Privacy_Settings_ListView = 2131953096;
    public static int Widget_Privacy_Settings_Toolbar = 2131953097;
    public static int privacyDialogButtonStyle = 2131953102;
}
