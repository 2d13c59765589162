package com.norvelin.pcc.view.fragment

import androidx.fragment.app.Fragment

/**
 * Base fragment for pages; subclasses may override [onPageSelected] as required.
 */
abstract class PageFragment : Fragment() {

    /**
     * Called when this page is selected. Does nothing by default.
     */
    open fun onPageSelected() {}
}
