/*
 * Lifecycle states handed to BlueToothWorker.updateStatus during a scanner connection.
 */
package com.norvelin.legacy.bluetooth;

public enum Status {

    OFF,
    ON,
    DISCOVERING,
    DISCOVERED,
    SEARCHING,
    SEARCHED,
    SELECTED,
    CONNECTING,
    CONNECTED,
    CLOSING,
    SCANNERCLOSING,
    CLOSED,
    FAILURE,
    ;
}
