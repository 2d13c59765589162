/*
 * Turns a counter command holding an increment or decrement operator into the value to use now,
 * and keeps the value after it in nextValueToUse. updateCounter notes the operator in
 * lastOperation, wraps the operator-free value in a CommandWrapper, then moves its trailing digits
 * twice on that same wrapper: first by step (by zero unless usePreOperation is set) for the
 * result, then by one for the next value.
 */
package com.norvelin.pcc.helper

import com.norvelin.pcc.extensions.getValueFromExpression
import com.norvelin.pcc.extensions.isDecrementOperator
import com.norvelin.pcc.extensions.isIncrementOperator

class CommandCounterHelper(private val usePreOperation: Boolean = false) {
    var lastOperation: String = ""
    var nextValueToUse: String = ""

    fun updateCounter(counterCommand: String, step: Int): String {
        val isIncrementOperation: Boolean
        when {
            counterCommand.isIncrementOperator() -> {
                lastOperation = "++"
                isIncrementOperation = true
            }
            counterCommand.isDecrementOperator() -> {
                lastOperation = "--"
                isIncrementOperation = false
            }
            else -> {
                // No operator: nothing to count, so the command is used as it is, now and next.
                lastOperation = ""
                nextValueToUse = counterCommand
                return counterCommand
            }
        }
        val counterExpression = counterCommand.getValueFromExpression()
        val counter = CommandWrapper(counterExpression)

        // For a value of "a09" with usePreOperation false, the zero step only keeps the padding,
        // so the result is "a09" and next is "a10"; with it true and step 3 they are "a12" and
        // "a13".
        val result = if(isIncrementOperation) {
            counter.performPostIncrement(
                if (usePreOperation) {
                    step
                } else {
                    0
                },
            )
            counter.assembledCommand
        } else {
            counter.performPostDecrement(
                if (usePreOperation) {
                    step
                } else {
                    0
                },
            )
            counter.assembledCommand
        }

        nextValueToUse = if(isIncrementOperation) {
            counter.performPostIncrement()
            counter.assembledCommand
        } else {
            counter.performPostDecrement()
            counter.assembledCommand
        }

        return result
    }
}
