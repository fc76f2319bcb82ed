package B2

/** The place suggestions of the location picker sheet; the sheet reads none of them. */
class x_2

/** The location picker sheet's pending place requests; the sheet makes none. */
class u_2
