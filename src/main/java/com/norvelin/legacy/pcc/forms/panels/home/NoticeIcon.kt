/*
 * Type-use annotation for Int values that are notice icon drawable IDs, listing two known IDs.
 */
package com.norvelin.legacy.pcc.forms.panels.home

import com.norvelin.legacy.pcc.R

@Target(AnnotationTarget.TYPE)
annotation class NoticeIcon {
    companion object {
        const val SystemUpdate = R.drawable.ic_baseline_system_update
        const val Beta = R.drawable.beta
    }
}
