/*
 * Empty class with only a public no-argument constructor and no state.
 */
package com.norvelin.legacy.pcc;

public class DataBindingInfo {
    public DataBindingInfo () {
    }
}
