/*
 * Attaches a lifecycle observer to the weakly held fragment so its pop views follow its lifecycle;
 * once the fragment is collected, attach does nothing.
 */
package app.popview

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import ui.popview.PopViewManager

class FragmentPopViewsContainer(
    private val fragment: WeakReference<Fragment>
) : PopViewsContainer {

    override fun attach(popViewController: PopViewManager) {
        fragment.get()?.lifecycle?.addObserver(
            PopViewLifecycleObserver(
                popViewController,
                this
            )
        )
    }
}
