package bravelio

/*
 * The behaviour graph under the names the ad identity manager gives it: the graph is kind 1 of
 * material.shape.l, the extent, state and moment are com.valsatec.bravelio's Extent, State and Moment (README).
 */
typealias k = com.google.android.material.shape.l
typealias g = com.valsatec.bravelio.Extent
typealias q<T> = com.valsatec.bravelio.State<T>
typealias t<T> = com.valsatec.bravelio.Moment<T>
typealias n = com.valsatec.bravelio.Moment<Any?>
