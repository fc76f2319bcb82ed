package promo

import androidx.fragment.app.Fragment

/** The ids of the writers that [fragment]'s promo offers to claim: its `writer_ids` argument, none when absent. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ArgumentLambda(kind: Int, fragment: Fragment): () -> Any? = {
    fragment.arguments?.getStringArrayList("writer_ids").orEmpty()
}
