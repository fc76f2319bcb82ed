// Stand-in for a shrunk listener of expo's sensor modules (npm-only, see README): it hands sensor
// events to the module ([module], weakly held) that the kind names.
package expo.modules.linking

import java.lang.ref.WeakReference

class a(@JvmField val module: WeakReference<*>, @JvmField val kind: Int)
