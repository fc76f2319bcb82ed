package profileactions

/** The profile rows' handler under the name that the footer row gives it. */
typealias ProfileActionHandler = com.yahoo.doubleplay.profile.actionhandler.ProfileActionHandler
