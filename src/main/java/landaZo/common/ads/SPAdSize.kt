package landaZo.common.ads

/** A banner ad size, in dp. */
data class SPAdSize(val width: Int, val height: Int)
