/*
 * Maps integer codes to PIN access levels, and each constant has a label hook that looks up its
 * string resource. valueOf(Int) scans values() for a matching code and falls back to Unknown: 3
 * yields PocketBreeder, while 7 yields Unknown.
 */
package com.norvelin.license.strategy

import android.content.Context
import com.norvelin.common.R

enum class PinAccessType(val value: Int) {
    ReadWrite(0) {
        override fun toString(context: Context) {
            context.getString(R.string.pin_access_type_read_write)
        }
    },
    ReadOnly(1) {
        override fun toString(context: Context) {
            context.getString(R.string.pin_access_type_read_only)
        }
    },
    Blocked(2) {
        override fun toString(context: Context) {
            context.getString(R.string.pin_access_type_blocked)
        }
    },
    PocketBreeder(3) {
        override fun toString(context: Context) {
            context.getString(R.string.pin_access_type_pocket_breeder)
        }
    },
    /**
     * -1 is Unknown's own code, and it is also what any unmatched code resolves to.
     */
    Unknown(-1) {
        override fun toString(context: Context) {
            context.getString(R.string.pin_unknown)
        }
    };

    abstract fun toString(context: Context)

    companion object {
        // Takes an Int, so it overloads the built-in valueOf(String) rather than replacing it.
        fun valueOf(value: Int) = values().find { it.value == value } ?: Unknown
    }
}
