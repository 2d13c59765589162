/*
 * Detects a "++" or "--" anywhere in a string, strips it, and tests for digits only.
 */
package com.norvelin.pcc.extensions

const val POST_INCREMENT_OPERATOR = "++"
const val POST_DECREMENT_OPERATOR = "--"

fun String.isIncrementOperator() = this.contains(POST_INCREMENT_OPERATOR)

fun String.isDecrementOperator() = this.contains(POST_DECREMENT_OPERATOR)

fun String.getValueFromExpression(): String = when {
    // Cuts at the first "++", so "12++" gives "12". "++" is checked before "--".
    isIncrementOperator() -> substring(0, indexOf(POST_INCREMENT_OPERATOR))
    isDecrementOperator() -> substring(0, indexOf(POST_DECREMENT_OPERATOR))
    else -> this
}

fun String.containOnlyDigits() = this.matches(Regex("[0-9]+"))
