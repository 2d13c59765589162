/*
 * Checked exception with no fields or constructors of its own.
 */
package com.norvelin.legacy.pcc;

public class IdNotFoundException extends Exception {

}
