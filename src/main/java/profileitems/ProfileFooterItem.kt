package profileitems

/** The footer row of a profile section, such as the notification settings link. */
class ProfileFooterItem
