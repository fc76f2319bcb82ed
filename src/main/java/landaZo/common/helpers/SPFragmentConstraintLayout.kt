/*
 * Constraint layout that inflates a fixed layout resource into itself at construction and carries
 * a fragment manager and a fragment for callers to assign.
 */
package landaZo.common.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import resources.LayoutIds

class SPFragmentConstraintLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both are lateinit, so reading either before it is assigned throws.
     */
    lateinit var fragmentManager: FragmentManager
    lateinit var landaZoFragment: Fragment

    init {
        View.inflate(context, LayoutIds.landazo_common_layout_fragment_container, this)
    }

}
