package profileitems

/** The header row of a profile section. */
class ProfileHeaderItem
