/*
 * Callback for showing a message whose kind is given by an integer type.
 */
package com.norvelin.pcc.view.activity

interface FeedbackListener {
    fun showMessage(message: String, type: Int)
}
