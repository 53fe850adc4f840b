/*
 * Pairs each startup failure with a numeric code and a fixed message; the constructor stores both,
 * and the getters and toString only read them back, so each constant's code and text never change
 * at runtime.
 */
package com.sysabex.dssgate.model.exception;

public enum DGExceptionType {
    ////////////~~~~~ExceptionType~~~~~///////////
    ERROR_NO_FRAGMENT_ACTIVITY_FOUND(101,"Activity or Fragment is needed to start!"),
    ERROR_NO_APP_ID_FOUND(102,"App Id is needed to start!");


    private String errorMessage;
    private Integer errorCode;


    DGExceptionType(Integer errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;

    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "DGExceptionType{" +
                "errorMessage='" + errorMessage + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
