package com.norvelin.pcc.helper

import org.junit.Assert.assertEquals
import org.junit.Test

class CommandCounterHelperTest {
    @Test
    fun countsOnlyWithAnOperator() {
        val counter = CommandCounterHelper(usePreOperation = true)
        assertEquals("file10", counter.updateCounter("file09++", 1))
        assertEquals("file11", counter.nextValueToUse)
        assertEquals("file09", counter.updateCounter("file09", 1))
        assertEquals("file09", counter.nextValueToUse)
    }
}
