/*
 * Checked exception whose message is the type's error message.
 */
package com.sysabex.dssgate.model.exception;

public class DGException extends Exception {

    public DGException(DGExceptionType type) {
        super(type.getErrorMessage());
    }
}
