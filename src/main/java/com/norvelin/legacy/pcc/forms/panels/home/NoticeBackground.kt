/*
 * Type-use annotation for Int values that are notice background drawable IDs, listing two known
 * IDs.
 */
package com.norvelin.legacy.pcc.forms.panels.home

import com.norvelin.legacy.pcc.R

@Target(AnnotationTarget.TYPE)
annotation class NoticeBackground {
    companion object {
        const val GreenToDark = R.drawable.beta_notice_background
        const val DarkKnight = R.drawable.notice_background
    }
}
