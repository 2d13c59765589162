/*
 * Checked exception that carries only a message string.
 */
package com.norvelin.legacy.pcc;

public class ProfanityException extends Exception {
    private static final long serialVersionUID = 1L;

    public ProfanityException(String message){
        super(message);
    }
}
