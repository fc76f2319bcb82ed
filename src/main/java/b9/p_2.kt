package b9

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource

/** Under its shrunk name: a token for a location request that nothing cancels. */
fun p_2(): CancellationToken = CancellationTokenSource().token
