/*
 * Holds the single data binding id, _all, whose value is 0.
 */
package com.norvelin.legacy.pcc;

public class BR {
  public static final int _all = 0;
}
