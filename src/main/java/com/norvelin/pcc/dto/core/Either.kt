/*
 * Holds one of two values: here Left carries results and Right carries errors.
 */
package com.norvelin.pcc.dto.core

sealed class Either<out A, out B> {
    class Left<out A, out B>(val left: A) : Either<A, B>()
    class Right<out A, out B>(val right: B) : Either<A, B>()
}
