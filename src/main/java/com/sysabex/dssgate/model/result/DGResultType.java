/*
 * Lists the kinds of outcome a DGResult can carry, each with a numeric code and a default message
 * that DGResult copies when it is built without a detail message.
 */
package com.sysabex.dssgate.model.result;

/**
 * Result objects
 */
public enum DGResultType {
    SUCCESS_LOGIN(0,"Login Successful"),
    SUCCESS_NO_LOGIN(100,"No Login Info Found"),
    ERROR_USER_QUIT(200,"User quit"),
    ERROR_SESSION_LOST(300,"Session lost"),
    ERROR_APPLICATON(400,"Application error"),


    /**
     * This lone semicolon ends the constant list, so new constants go above it, each followed by a
     * comma.
     */
    ;


    private String resultMessage;
    private Integer resultCode;


    DGResultType(Integer resultCode,String resultMessage) {
        this.resultMessage = resultMessage;
        this.resultCode = resultCode;

    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public String toString() {
        return "DGResultType{" +
                "resultMessage='" + resultMessage + '\'' +
                ", resultCode=" + resultCode +
                '}';
    }
}
