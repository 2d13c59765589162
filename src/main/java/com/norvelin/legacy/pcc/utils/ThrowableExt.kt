/*
 * Turns a Throwable into a LocalizedThrowable for display. The message first loses the XML-RPC
 * fault prefix and the code-999 suffix. For an XMLRPCFault, the cleaned text is looked up in a
 * mapping string array. On a match, it is replaced by the entry at the same index in a parallel
 * message array, and indexes 0 and 2 also set the PIN access type.
 */
package com.norvelin.legacy.pcc.utils

import android.content.Context

import com.norvelin.legacy.pcc.R
import com.norvelin.license.strategy.PinAccessType

import org.xmlrpc.android.XMLRPCFault

private const val XMLRPCFaultPrefix = "XMLRPC Fault:"
private const val XMLRPCFaultSuffix = "[code 999]"

private fun Throwable.getFriendlyErrorMessage() = message?.removePrefix(XMLRPCFaultPrefix)?.removeSuffix(XMLRPCFaultSuffix)?.trim()

fun Throwable.localizeException(context: Context): LocalizedThrowable {
    var localizedErrorMessage = this.getFriendlyErrorMessage() ?: ""
    var title = context.getString(R.string.an_error_occurred_)
    var pinAccessType: PinAccessType = PinAccessType.Unknown

    if (this is XMLRPCFault) {
        val errorCodesMapping = context.resources.getStringArray(R.array.pin_errors_mapping_array)
        val errorMessages = context.resources.getStringArray(R.array.pin_errors_arrays)
        val position = errorCodesMapping.indexOfFirst { it == localizedErrorMessage }
        // This bound check covers a mapping array that is longer than the message array.
        if (position > -1 && position < errorMessages.size) {
            localizedErrorMessage = errorMessages[position]
            title = "${context.getString(R.string.warning)}!"

            pinAccessType = when (position) {
                0 -> PinAccessType.Blocked
                2 -> PinAccessType.ReadOnly
                else -> PinAccessType.Unknown
            }
        }
    }

    return LocalizedThrowable(title, localizedErrorMessage, pinAccessType)
}
