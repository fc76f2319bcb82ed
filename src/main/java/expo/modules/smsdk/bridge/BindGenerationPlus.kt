package expo.modules.smsdk.bridge

// Int::plus, used by SMAdBridgeImpl.setSMAdPlacement to combine bind generations.
internal object BindGenerationPlus : (Int, Int) -> Int {
    /**
     * Plain Int addition. Overflow wraps, so Int.MAX_VALUE + 1 gives Int.MIN_VALUE.
     */
    override fun invoke(p1: Int, p2: Int): Int = p1 + p2
}
