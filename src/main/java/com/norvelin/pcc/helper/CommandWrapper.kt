/*
 * Holds a command as three strings so that its trailing number can be moved up or down while the
 * rest stays as it was. The constructor splits the text once, the two perform methods rewrite only
 * the trailing digits, and assembledCommand joins the parts again on each read, so it shows every
 * earlier move.
 */
package com.norvelin.pcc.helper

/**
 * Splits a command into leading digits, everything between them, and trailing digits, and only
 * the trailing digits are counted. For example, "12ab34" gives "12", "ab" and "34".
 */
class CommandWrapper(command: String) {

    //numberXXX
    private var numericFirstPart: String

    // everything between the leading and trailing digits
    private var alphabeticPart: String

    //XXXnumber
    private var numericLastPart: String

    /**
     * An all-digit or empty command is a bare number, so "007" becomes trailing digits alone and
     * the other parsers never see it.
     */
    init {
        val isrNumericOnly = "^[0-9]*$"
        if (
            command.matches(isrNumericOnly.toRegex())
        ) {
            numericFirstPart = ""
            alphabeticPart = ""
            numericLastPart = command
        } else {
            numericFirstPart = parseFirstNumericPart(command)

            alphabeticPart = parseAlphabeticPart(command)

            numericLastPart = parseLastNumericPart(command)
        }
    }

    private fun parseFirstNumericPart(command: String): String {
        val isIgnorableIndex = command.isBlank() || command[0].isDigit()

        return if (isIgnorableIndex) {
            var resultsString = command
            for (i in command.indices) {
                if (!command[i].isDigit()) {
                    resultsString = command.substring(0, i)
                    break
                }
            }
            resultsString
        } else {
            ""
        }
    }

    /**
     * Reached only for text with a non-digit, so indexOfFirst never returns -1; in "a1b" the inner
     * "1" stays in this part.
     */
    private fun parseAlphabeticPart(command: String): String {
        return command.substring(
            command.indexOfFirst { !it.isDigit() },
            command.indexOfLast { !it.isDigit() } + 1
        )
    }

    private fun parseLastNumericPart(command: String): String {
        return if (command.isBlank() || command[command.lastIndex].isDigit()) {
            var resultsString = command

            for (i in command.lastIndex downTo 0) {
                if (!command[i].isDigit()) {
                    resultsString = command.substring(i.inc())
                    break
                }
            }

            resultsString
        } else {
            ""
        }
    }

    val assembledCommand
        get() = numericFirstPart + alphabeticPart + numericLastPart

    fun performPostIncrement(step: Int = 1) {
        val toInt = numericLastPart.safeToInt()
        val numericLastPartStr = if (toInt >= 0) {
            (numericLastPart.safeToInt() + step)
                .toString()
        } else {
            ""
        }

        // The old width is kept while the old value fits it, so "09" plus 1 gives "10" and "99"
        // gives "100"; with no trailing digits counting starts at zero unpadded, so "ab" becomes
        // "ab1".
        val nextIncrementedValue = if (toInt.toString().length <= numericLastPart.length) {
            numericLastPartStr.padStart(numericLastPart.length, padChar = '0')
        } else {
            numericLastPartStr
        }

        numericLastPart = nextIncrementedValue
    }

    fun performPostDecrement(step: Int = 1) {
        val toInt = numericLastPart.safeToInt()
        val numericLastPartStr = if (toInt > 0) {
            (numericLastPart.toInt() - step)
                .toString()
        } else {
            ""
        }

        // A zero or empty value is not decremented and is refilled with zeros to its old width, so
        // "00" stays "00", while "10" minus 1 gives "09".
        numericLastPart = numericLastPartStr.padStart(numericLastPart.length, padChar = '0')
    }
}
