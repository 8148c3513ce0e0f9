/*
 * Lets a fragment keep one inflated root view across view recreation: the first call inflates the
 * layout, and later calls return the cached view.
 */
package com.dalnobex.event.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class BaseNavigationFragment : BaseFragment() {

    private var rootView: View? = null
    var hasInitializedRootView = false
    fun getPersistentView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?,
        layout: Int
    ): View? {
        if (rootView == null) {
            // If the inflater is null, rootView stays null and the next call attempts inflation
            // again.
            rootView = inflater?.inflate(layout, container, false);
        } else {
            val parent: ViewGroup? = if ((rootView) != null) (rootView)?.parent as? ViewGroup else null
            if (parent != null)
                // The cached view is detached from its old parent because Android refuses to add a
                // view that still has a parent to a new container.
                parent.removeView(rootView);
        }
        return rootView
    }
}
